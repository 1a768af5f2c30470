/*
 * Shows the white-list screen: onCreate opens a loading dialog and posts loadRunnable on a
 * main-thread handler after 100 ms. initViews reads appManager.checkedMap and whiteApps into a
 * WhiteListAdapter, bindListeners attaches the return and item-click listeners, and refreshList
 * sets the adapter on the list and closes the loading dialog. So appManager and whiteApps must be
 * set before initViews, and initViews must run before the other two.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.WhiteListAdapter;
import com.brirovo.mobilemanager.floatwindow.ProcessCleaner;

import java.util.HashMap;
import java.util.List;

// 白名单界面
public class ActivityWhite extends ActivityBase
{
	List whiteApps = null;
	/**
	 * initViews dereferences this, so it must be assigned before initViews is called.
	 */
	ProcessCleaner appManager = null;
	private AlertDialog loadingDialog;
	private WhiteListAdapter whiteAdapter = null;
	private ListView whiteList = null;
	private View loadingView = null;
	/** 返回按钮 */
	private TextView returnButton = null;
	private TextView loadingText = null;
	HashMap whiteMap = null;

	final Runnable loadRunnable = new WhiteInitRunnable(this);

	public final void initViews()
	{
		this.returnButton = ((TextView) findViewById(R.id.tvRet));
		this.whiteList = ((ListView) findViewById(R.id.listwhiteapp));
		// 获得勾选内存集合
		this.whiteMap = this.appManager.checkedMap;
		// The adapter gets the application context rather than the activity.
		this.whiteAdapter = new WhiteListAdapter(this.getApplicationContext(),
				whiteApps, whiteMap);
	}

	public final void bindListeners()
	{
		// 完成
		this.returnButton
				.setOnClickListener(new WhiteFinishClickListener(this));
		// 点击开关
		this.whiteList.setOnItemClickListener(new WhiteItemClickListener(this));
	}

	public final void refreshList()
	{
		this.whiteList.setAdapter(this.whiteAdapter);
		// Closes the dialog opened in onCreate only once the list has its adapter.
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
	}

	public Handler whiteListHandler = new WhiteMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.white_layout);
		// A Handler created without a looper binds to the main thread, so loadRunnable runs on the
		// UI thread after onCreate returns and the dialog is up.
		Handler handler = new Handler();
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
		loadingDialog = new AlertDialog.Builder(this).create();
		loadingDialog.show();
		this.loadingView = LayoutInflater.from(this).inflate(R.layout.loading,
				null);
		loadingText = (TextView) loadingView.findViewById(R.id.loadtx);
		loadingText.setText("加载数据");
		loadingDialog.getWindow().setContentView(loadingView);
		loadingDialog.setCanceledOnTouchOutside(false);
		// 延迟加载数据
		handler.postDelayed(loadRunnable, 100);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
