/*
 * Builds a system overlay that shows cleanup progress, and offers static package queries for user
 * apps, all apps and per-app traffic. showFloatView inflates the view, adds it through
 * WindowManager and starts OptimizeThread, which runs ProcessCleaner.cleanAll and reports through
 * FloatHandler. FloatHandler, FloatTouchListener and StartAnimationTask share this instance and
 * use its package-private fields directly. info carries the cleanup result, hidden and stopped
 * track removal, animation marks a live overlay, and prefs holds FloatViewStatus.
 */
package com.brirovo.mobilemanager.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.net.TrafficStats;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.base.ContextHolder;
import com.brirovo.mobilemanager.model.AppInfo;
import com.brirovo.mobilemanager.entity.UsageStat;
import com.brirovo.mobilemanager.util.DeviceUtils;
import com.brirovo.mobilemanager.util.PackageQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class FloatWindow extends ContextHolder {

	ProcessCleaner processCleaner;
	/**
	 * Cleanup result as 'count;megabytes', written by OptimizeThread and parsed by FloatHandler;
	 * an empty string means there is no result.
	 */
	String info;
	SharedPreferences prefs;
	AnimationDrawable animation;
	/**
	 * Set once the view has been removed; FloatHandler then stops resizing it.
	 */
	boolean hidden;
	Context context;
	/**
	 * These defaults hold until showFloatView reads the display metrics.
	 */
	int screenWidth;
	int screenHeight;
	/**
	 * True only while showFloatView is inside its build block.
	 */
	boolean building;
	boolean stopped;
	WindowManager.LayoutParams layoutParams;
	View floatView;
	WindowManager windowManager;

	public FloatWindow(Context context) {
		super(context);
		processCleaner = null;
		info = "";
		hidden = false;
		screenWidth = 250;
		screenHeight = 300;
		building = false;
		stopped = false;
		layoutParams = null;
		floatView = null;
		windowManager = null;
		this.context = context;
	}

	/**
	 * Returns an AppInfo for each non-system app and each updated system app. Size holds the APK
	 * file size in bytes.
	 */
	public static List getUserApps(Context context) {
		List user = new ArrayList();
		List packages = PackageQuery.getInstalledPackages(context);
		PackageManager packageManager = context.getPackageManager();
		Iterator iterator = packages.iterator();
		// The loop ends when the iterator is exhausted; each continue moves on to the next
		// package.
		do {
			if (!iterator.hasNext())
				break;
			PackageInfo info = (PackageInfo) iterator.next();
			// The app's own package is never listed.
			if (info.packageName.equals("com.brirovo.mobilemanager"))
				continue;
			// FLAG_SYSTEM is a single bit, so the masked value is 0 for user apps.
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				AppInfo appinfo = new AppInfo();
				ApplicationInfo app = info.applicationInfo;
				appinfo.setIcon(app.loadIcon(packageManager));
				appinfo.setLabel(app.loadLabel(packageManager).toString());
				appinfo.setPackageName(app.packageName);
				appinfo.setVersionName(info.versionName);
				// File.length returns 0 when the APK path cannot be read, so such apps get size
				// 0.0.
				appinfo.setSize(Double.valueOf((new File(app.publicSourceDir))
						.length()));
				user.add(appinfo);
				continue;
			}
			// System apps are listed only when updated; untouched system apps are skipped.
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)
				continue;
			AppInfo appinfo = new AppInfo();
			ApplicationInfo app = info.applicationInfo;
			appinfo.setIcon(app.loadIcon(packageManager));
			appinfo.setLabel(app.loadLabel(packageManager).toString());
			appinfo.setPackageName(app.packageName);
			appinfo.setVersionName(info.versionName);
			appinfo.setSize(Double.valueOf((new File(app.publicSourceDir))
					.length()));
			user.add(appinfo);
		} while (true);
		return user;
	}

	/**
	 * Returns one AppInfo for each installed package except the two excluded names, system apps
	 * included. Status is 2 for user apps and 1 for system apps. Timestamp holds the APK file size
	 * in bytes, priority holds the versionCode, and count is 2 for apps on external storage and 1
	 * otherwise.
	 */
	public static List getAllApps(Context context) {
		List appList = new ArrayList();
		List packages = PackageQuery.getInstalledPackages(context);
		PackageManager pm = context.getPackageManager();
		Iterator iterator = packages.iterator();
		do {
			if (!iterator.hasNext())
				break;
			PackageInfo pi = (PackageInfo) iterator.next();
			// The two branches below test FLAG_SYSTEM with opposite results, so each kept package
			// adds exactly one entry.
			if (!pi.packageName.equals("com.brirovo.mobilemanager") && !pi.packageName.equals("com.updrv.MobileManager")) {
				if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					AppInfo appInfo = new AppInfo();
					ApplicationInfo ai = pi.applicationInfo;
					appInfo.setIcon(ai.loadIcon(pm));
					appInfo.setLabel(ai.loadLabel(pm).toString());
					appInfo.setPackageName(ai.packageName);
					appInfo.setVersionName(pi.versionName);
					// A missing versionName becomes "1".
					if (appInfo.getVersionName() == null) {
						appInfo.setVersionName("1");
					}
					appInfo.setPriority(pi.versionCode);
					appInfo.setTimestamp(new File(ai.publicSourceDir).length());
					appInfo.setPath(ai.publicSourceDir);
					appInfo.setStatus(2);
					try {
						PackageInfo pInfo = pm.getPackageInfo(ai.packageName, PackageManager.GET_PERMISSIONS);
						// requestedPermissions is null for a package that requests none. A
						// NameNotFoundException, such as for a package removed in the meantime,
						// leaves permissions unset.
						String[] pers = pInfo.requestedPermissions;
						appInfo.setPermissions(pers);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if ((ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
						appInfo.setCount(2);
					} else {
						appInfo.setCount(1);
					}
					appList.add(appInfo);
				}
				if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					AppInfo appInfo = new AppInfo();
					ApplicationInfo ai = pi.applicationInfo;
					appInfo.setIcon(ai.loadIcon(pm));
					appInfo.setLabel(ai.loadLabel(pm).toString());
					appInfo.setPackageName(ai.packageName);
					appInfo.setVersionName(pi.versionName);
					if (appInfo.getVersionName() == null) {
						appInfo.setVersionName("1");
					}
					appInfo.setPriority(pi.versionCode);
					appInfo.setTimestamp(new File(ai.publicSourceDir).length());
					appInfo.setStatus(1);
					appInfo.setPath(ai.publicSourceDir);
					try {
						PackageInfo pInfo = pm.getPackageInfo(ai.packageName, PackageManager.GET_PERMISSIONS);
						String[] pers = pInfo.requestedPermissions;
						appInfo.setPermissions(pers);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if ((ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
						appInfo.setCount(2);
					} else {
						appInfo.setCount(1);
					}
					appList.add(appInfo);
				}
			}
		} while (true);
		return appList;
	}

	/**
	 * Returns one UsageStat for each package with internet permission. Uid holds the uid,
	 * txCounter the bytes sent, and rxCounter the bytes received.
	 */
	public static List getAppTraffic(Context context){
		List appList = new ArrayList();
		List packages = PackageQuery.getInstalledPackages(context);
		Iterator iterator = packages.iterator();
		while (iterator.hasNext()) {
			PackageInfo info = (PackageInfo) iterator.next();
			ApplicationInfo app = info.applicationInfo;
			String pkg = app.packageName;
			if (DeviceUtils.hasInternetPermission(context, pkg)) {
				UsageStat stat = new UsageStat();
				stat.setUid(app.uid);
				stat.setPackageName(pkg);
				stat.setDate(new Date());
				// Uploaded and downloaded start at 0; only the raw TrafficStats counters, which
				// count since boot, are filled in.
				stat.setUploaded(0L);
				stat.setDownloaded(0L);
				// TrafficStats returns a negative value when per-uid counts are unavailable, and
				// that case is stored as 0.
				stat.setTxCounter(TrafficStats.getUidTxBytes(app.uid) < 0 ? 0 : TrafficStats.getUidTxBytes(app.uid));
				stat.setRxCounter(TrafficStats.getUidRxBytes(app.uid) < 0 ? 0 : TrafficStats.getUidRxBytes(app.uid));
				stat.setCount(1);
				appList.add(stat);
			}
		}
		return appList;
	}

	/**
	 * Records FloatViewStatus as true, builds the overlay and starts the cleanup thread. It
	 * returns stopped, which is cleared on entry and is set only by FloatHandler once the view is
	 * removed. FloatViewStatus goes back to false when the overlay cannot be added.
	 */
	public final synchronized boolean showFloatView(Context context) {
		stopped = false;
		prefs = context.getSharedPreferences("wgw", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("FloatViewStatus", true);
		editor.commit();
		// While building is true, a repeat call only rewrites the preference and returns.
		if (!building) {
			building = true;
			windowManager = null;
			// info is reset so that a result from an earlier run is never shown before
			// OptimizeThread writes the new one.
			info = "";
			hidden = false;
			screenWidth = 250;
			screenHeight = 300;
			// The initial overlay width comes from DeviceUtils.dipToPx; codes 3 and 4 later resize
			// the overlay relative to the smaller screen side.
			int width = DeviceUtils.dipToPx(context);
			floatView = LayoutInflater.from(context)
					.inflate(R.layout.float_view, null);
			if (processCleaner == null)
				processCleaner = new ProcessCleaner(context);
			TextView textView = (TextView) floatView
					.findViewById(R.id.tv_Float);
			textView.setText("正在加速");
			ImageView imageView = (ImageView) floatView
					.findViewById(R.id.iv_FloatIcon);
			imageView.setBackgroundResource(R.anim.animation_list);
			animation = (AnimationDrawable) imageView.getBackground();
			// Posting defers the animation start until the view's queue runs the task, and
			// FloatHandler codes 2 and 4 do nothing until then.
			imageView.post(new StartAnimationTask(this));
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			layoutParams = new WindowManager.LayoutParams();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
			// TYPE_SYSTEM_ERROR places the overlay above other apps, and FLAG_NOT_FOCUSABLE lets
			// key input go to the window beneath.
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.x = 0;
			layoutParams.y = 0;
			layoutParams.width = width;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.format = PixelFormat.RGBA_8888;
			try {
				windowManager.addView(floatView, layoutParams);
			} catch (Exception e) {
				// After a failed add, windowManager is null. Every FloatHandler branch checks it,
				// so the handler then changes no window. A view that never got attached is not
				// removed, and FloatViewStatus goes back to false since nothing is shown.
				if (floatView.getParent() != null)
					windowManager.removeView(floatView);
				windowManager = null;
				editor.putBoolean("FloatViewStatus", false);
				editor.commit();
			}
			// The smaller screen side, so the resize widths fit either orientation; 720x1280 gives
			// 720.
			int value = Math.min(screenWidth, screenHeight);
			// FloatHandler binds to the calling thread's Looper, so this method must run on a
			// thread that has one, normally the main thread.
			FloatHandler handler = new FloatHandler(this, context, value,
					textView);
			// The thread starts whether or not addView succeeded, and it relies on processCleaner
			// being set above.
			OptimizeThread thread = new OptimizeThread(this, handler);
			thread.start();
			// Any touch on the overlay queues its removal through code 2.
			floatView.setOnTouchListener(new FloatTouchListener(this, handler));
			building = false;
		}
		return stopped;
	}

}
