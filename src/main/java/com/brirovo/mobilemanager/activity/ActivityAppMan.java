/*
 * Lists installed apps and opens the system uninstall screen for the row the user taps. onCreate
 * wires the back link and item clicks, registers AppChangeReceiver for package added and removed
 * broadcasts, and starts AppManThread to fill appList in the background. onItemClick reads that
 * list by the tapped position. The receiver registered here is unregistered in onDestroy.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.AppListAdapter;
import com.brirovo.mobilemanager.floatwindow.FloatWindow;
import com.brirovo.mobilemanager.model.AppInfo;

import java.util.List;

// 软件管理: 列出用户安装的程序, 点击一行卸载该程序
public class ActivityAppMan extends ActivityBase implements AdapterView.OnItemClickListener
{
	List appList = null;
	AppListAdapter adapter = null;
	// 正在卸载的行, -1表示没有
	int removedPosition = -1;
	FloatWindow floatWindow = null;
	Context context = this;
	Handler handler = new AppManHandler(this);
	ListView appListView;
	View loadingView;
	private TextView backView;
	private AppChangeReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_manager);
		backView = (TextView) findViewById(R.id.appman_back);
		appListView = (ListView) findViewById(R.id.appman_list);
		loadingView = findViewById(R.id.appman_loading);
		backView.setOnClickListener(new AppManFinishClickListener(this));
		appListView.setOnItemClickListener(this);
		floatWindow = new FloatWindow(this);

		// 监听程序安装和卸载
		receiver = new AppChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI as their data, so without this scheme the filter
		// would match none of them.
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);

		// 加载用户程序列表
		new AppManThread(this).start();
	}

	// 卸载点击的程序, 卸载广播到来时AppChangeReceiver删除这一行
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Stored before the uninstall screen opens, because the outcome only arrives later as a
		// package broadcast.
		removedPosition = position;
		AppInfo appInfo = (AppInfo) appList.get(position);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
				Uri.parse("package:" + appInfo.getPackageName()));
		startActivity(uninstallIntent);
	}

	@Override
	protected void onDestroy()
	{
		// Unregistered before super.onDestroy so the receiver does not outlive the activity that
		// registered it.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
