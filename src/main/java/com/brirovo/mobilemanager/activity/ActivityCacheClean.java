/*
 * Lists installed apps for cache cleaning and does the scan and the clean on background threads.
 * onCreate binds the views, creates one progress dialog that is reused for every clean,
 * initializes AppPreferences and starts a CacheScanTask thread that is given this activity. The
 * clean button shows the dialog and starts a CacheCleanTask thread in the same way. The list, size
 * and package fields are package-visible, so those tasks and CacheCleanHandler, which also receive
 * this activity, can reach them. Tapping a row opens that app's details page, and queryPackageSize
 * asks PackageManager for an app's sizes through reflection.
 */
package com.brirovo.mobilemanager.activity;

import android.app.ProgressDialog;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.model.AppEntry;
import com.brirovo.mobilemanager.util.AppPreferences;
import com.brirovo.mobilemanager.util.DeviceUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ActivityCacheClean extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {
	ListView appList;
	private TextView cleanButton;
	private TextView titleView;
	private TextView backButton;
	private TextView settingButton;
	TextView cacheSizeText;
	LinearLayout progressLayout;
	RelativeLayout listLayout;
	ProgressDialog progressDialog;
	long totalSize;
	List installedPackages;
	int selectedCount = 0;
	List appItems = null;
	public List cacheInfos = new ArrayList();
	final Handler handler = new CacheCleanHandler(this);

	// 利用java反射获得应用程序缓存的基本信息
	public final void queryPackageSize(String pkgName,
			IPackageStatsObserver.Stub observer) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		// A null package name makes the call do nothing, so the observer is never called back for
		// it.
		if (pkgName != null) {
			PackageManager pMgt = getPackageManager();
			try {
				// getPackageSizeInfo is not public PackageManager API, so it is found by
				// reflection. getMethod also finds it where PackageManager, a superclass of the
				// runtime class returned by getPackageManager, declares it.
				Method method = pMgt.getClass().getMethod(
						"getPackageSizeInfo",
						new Class[] { String.class, IPackageStatsObserver.class });
				// The invoked method returns nothing useful here; the sizes reach the caller only
				// through the observer's callback.
				method.invoke(pMgt, new Object[] { pkgName, observer });
			} catch (Exception e) {
				e.printStackTrace();
				// The failure is logged and then rethrown so callers still see it; precise rethrow
				// lets this compile against the checked types in the throws clause.
				throw e;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cache_clean:
			progressDialog.setMessage("正在清理……");
			progressDialog.show();
			// The dialog is shown before the thread starts, so it is already on screen while
			// cleaning runs in the background.
			new Thread(new CacheCleanTask(this)).start();
			break;
		case R.id.common_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cache_clean_activity);
		appList = (ListView) findViewById(R.id.listapp_cache);
		cleanButton = (TextView) findViewById(R.id.btn_cache_clean);
		titleView = (TextView) findViewById(R.id.common_title);
		backButton = (TextView) findViewById(R.id.common_back);
		settingButton = (TextView) findViewById(R.id.common_setting);
		cacheSizeText = (TextView) findViewById(R.id.text_cache_size);
		listLayout = (RelativeLayout) findViewById(R.id.list_layout);
		progressLayout = (LinearLayout) findViewById(R.id.app_progress);

		titleView.setText("缓存清理");
		appItems = new ArrayList();
		settingButton.setVisibility(View.GONE);
		progressDialog = new ProgressDialog(ActivityCacheClean.this);

		AppPreferences.initialize(this);

		// The scan runs on its own thread, and the listeners below are attached right after it
		// starts, while appItems may still be empty.
		new Thread(new CacheScanTask(this)).start();

		backButton.setOnClickListener(this);
		appList.setOnItemClickListener(this);
		cleanButton.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 获得点击项的pkg
		String pkgName = ((AppEntry) appItems.get(position)).getAppInfo().packageName;
		// position indexes appItems directly, so that list must stay in the same order as the rows
		// the ListView shows.
		try {
			// Each listed exception from opening the details page is only logged, and the screen
			// stays as it is.
			DeviceUtils.openAppDetails(this, pkgName);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
