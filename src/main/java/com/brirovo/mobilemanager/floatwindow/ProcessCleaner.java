/*
 * Lists launcher apps, either only those with a live process or every installed one, leaving out
 * home launchers, this app's own packages and system apps under com.android other than store,
 * browser, music or media ones. getRunningApps also measures each app's PSS in MB, and both list
 * builders fill the shared checkedMap with one Boolean per list index, true unless the package is
 * in the SQLite white-app table. killProcesses reads that map by the same index, kills the checked
 * apps and records the unchecked ones in the table. runningProcesses is refilled before each scan
 * and emptied as pids are claimed, so every scan reloads it first. Other methods report memory
 * use, package size and storage freeing, the last two through PackageManager methods reached by
 * reflection.
 */
package com.brirovo.mobilemanager.floatwindow;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import com.brirovo.mobilemanager.base.ContextHolder;
import com.brirovo.mobilemanager.database.sqlitedal.SQLiteWhiteApps;
import com.brirovo.mobilemanager.model.AppInfo;
import com.brirovo.mobilemanager.util.DescendingValueComparator;
import com.brirovo.mobilemanager.util.DeviceUtils;
import com.brirovo.mobilemanager.util.ProcessUtils;
import com.brirovo.mobilemanager.util.SystemStats;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Utility for cleaning Android processes.
 * 
 * 排除桌面程序、本应用和系统应用，统计并杀死正在运行的应用进程
 */
public final class ProcessCleaner extends ContextHolder
{
	
	
	/**
	 * Snapshot of ActivityManager.RunningAppProcessInfo entries taken at the start of each scan;
	 * takeProcessPid removes entries as it matches them, so the list must be reloaded before the
	 * next scan.
	 */
	private List runningProcesses = null;
	private Context context;
	private PackageManager packageManager;
	
	// Point as the decimal separator whatever the locale, so its text parses back as a double.
	DecimalFormat sizeFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
	// 已经分析后需要选中的应用程序
	public HashMap checkedMap = new HashMap();
	
	/**
	 * Root shell from "su", opened by killProcesses; it stays null when exec throws IOException,
	 * and then every kill goes through ActivityManager instead.
	 */
	Process rootShell = null;
	private SQLiteWhiteApps whiteAppsDal;
	/**
	 * Packages that answer the HOME intent, filled lazily and kept out of every list and count.
	 */
	List homePackages;
	
	public ProcessCleaner(Context context) {
		super(context);
		this.context = context;
		whiteAppsDal = new SQLiteWhiteApps(context);
		packageManager = context.getPackageManager();
		context.getPackageManager();
		
		if( homePackages == null || homePackages.size() <= 0 )
		{
			homePackages = getHomePackages(context);
		}
	}
	
	/**
	 * The result is the total PSS of the one pid as ActivityManager reports it, in kB, which
	 * callers divide by 1024 to get MB.
	 */
	private double getProcessPss(int pid) {
		int[] pids = new int[] { pid };
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final android.os.Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pids);
		return memoryInfoArray[0].getTotalPss();
	}
	
	/**
	 * Posts a Message whose what is the type (1 per killed app, 2 when done), carrying the running
	 * count under "kCount" and the app label under "pacName".
	 */
	private static void sendProgress(int type, Handler handler, int count, String pacName) {
		Message msg = new Message();
		msg.what = type;
		Bundle bundle = new Bundle();
		bundle.putInt("kCount", count);
		bundle.putString("pacName", pacName);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote so the package name stays one SQL literal, e.g. a'b becomes
		// a''b.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 获取进程名对应的进程ID，找到后从列表中删除该记录
	 * @param name
	 * @return 找不到返回-1
	 */
	private int takeProcessPid(String name) {
		// Linear search that removes the matched entry, so a second launcher activity in the same
		// process gets -1 and that app is counted only once.
		int pid = -1;
		for( int i = 0; i < runningProcesses.size(); i++ )
		{
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) runningProcesses.get(i);
			if( info.processName.equals(name) )
			{
				pid = info.pid;
				runningProcesses.remove(i);
				break;
			}
		}
		return pid;
	}
	
	/**
	 * Several launchers can answer the HOME intent, so the result holds every matching package and
	 * may repeat one.
	 */
	private static List getHomePackages(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		final List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(homeIntent, 0);
		List<String> homePackages = null;
		if( resolveInfo.size() != 0 )
		{
			homePackages = new ArrayList<String>();
		}
		// 获取默认的Launcher程序 有时会有多个
		for( int i = 0; i < resolveInfo.size(); i++ )
		{
			homePackages.add(resolveInfo.get(i).activityInfo.packageName);
		}
		return homePackages;
	}
	
	// /ignore-----------------------------------------------------------------------------
	/**
	 * 查询与条件匹配的White的包名作为白名单
	 * @param whereClause
	 * @return
	 */
	private List queryPackageNames(String whereClause) {
		// The where-clause goes to SQLiteWhiteApps as given; only the package names of the rows it
		// returns are kept.
		List<AppInfo> apps = whiteAppsDal.queryWhere(whereClause);
		List<String> packageNames = new ArrayList<String>();
		for( AppInfo app : apps )
		{
			packageNames.add(app.getPackageName());
		}
		return packageNames;
	}
	/**
	 * 保存应用到白名单
	 * @param app
	 * @return
	 */
	public final Boolean saveWhiteApp(AppInfo app) {
		return whiteAppsDal.insertRecord(app);
	}
	/**
	 * 按包名从白名单删除
	 * @param packageName
	 */
	public final Boolean removeWhiteApp(String packageName) {
		// The package name is escaped before it goes into the quoted literal, so a quote in it
		// cannot end the clause early.
		return whiteAppsDal.deleteWhere("packageName='" + escapeSql(packageName) + "'");
	}
	
	// ------------------------------------------------------------------------------ kill
	/**
	 * 杀死所有被选中的进程
	 * @return 杀死的进程结果
	 */
	public final String cleanAll() {
		// getRunningApps reloads runningProcesses and rewrites checkedMap with whitelist
		// defaults, so the apps killed here follow the whitelist rather than earlier selections.
		runningProcesses = ProcessUtils.getRunningProcesses(context);
		// The list and the map come from the same getRunningApps call, so index i in the map
		// matches element i of the list.
		return killProcesses(getRunningApps(context), checkedMap, null);
	}
	
	/**
	 * 杀死checkedMap中被选中的进程，没被选中且不在白名单的写到数据库
	 * @return
	 */
	public final String killProcesses(List procAppInfos, HashMap checkedMap, Handler handler) {
		// Precondition: checkedMap must hold a Boolean under every index of procAppInfos; a
		// missing key makes the unboxing cast throw.
		double saveCount = 0.0d;
		int kAppCount = 0;
		// 等待最多10秒获取root shell
		long timeBegin = System.currentTimeMillis();
		long timeEnd = timeBegin;
		double delt = 0;
		Boolean rooted = false;
		// Only IllegalThreadStateException retries, once a second for up to 10 seconds; success
		// and IOException both end the loop, the latter with rootShell unchanged.
		while(delt < 10000 && !rooted) {
			try {
				rootShell = Runtime.getRuntime().exec("su");
				rooted = true;
			} catch (IOException e) {
				e.printStackTrace();
				rooted = true;
			} catch (IllegalThreadStateException e2) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
			timeEnd = System.currentTimeMillis();
			delt = timeEnd - timeBegin;
		}
		// 杀死进程并更新或插入忽略数据
		AppInfo appInfoModel;
		String packageName;
		for( int i = 0, len = procAppInfos.size(); i < len; i++ )
		{
			AppInfo app = (AppInfo) procAppInfos.get(i);
			packageName = app.getPackageName();
			String whereClause = "And packageName ='" + escapeSql(packageName) + "'";
			// A hit means the package is already in the white-app table; the result decides below
			// whether the row is removed or a new one added.
			List<AppInfo> tmpApps = whiteAppsDal.queryWhere(whereClause);
			if( tmpApps.size() > 0 )
			{
				appInfoModel = tmpApps.get(0);
			}
			else
			{
				appInfoModel = null;
			}
			
			if( (Boolean) checkedMap.get(i) ) // 选中的进程需要杀死
			{
				// 杀死进程
				DeviceUtils.restartAppProcesses(context, packageName);
				
				// The root force-stop is used only when a shell exists and the app is not the top
				// activity; the foreground app falls to the ActivityManager path.
				if( rootShell != null
						&& !((ActivityManager) (context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)))
								.getRunningTasks(1).get(0).topActivity.getPackageName().equals(packageName) )
				{
					ProcessUtils.forceStop(rootShell, packageName, context);
				}
				else
				{
					ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					
					// Android 2.2以下使用restartPackage
					int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
					// SDK 8 is FROYO; below it restartPackage is used, from it on
					// killBackgroundProcesses.
					if( sdkVersion < Build.VERSION_CODES.FROYO )
					{
						am.restartPackage(packageName);
					}
					else
					{
						am.killBackgroundProcesses(packageName);
					}
				}
				
				kAppCount += 1; // 总杀死进程数
				
				// Killing an app that has a row in the white-app table removes that row, so the
				// next scan checks it again by default.
				if( appInfoModel != null )
				{
					removeWhiteApp(packageName);
				}
				// Memory holds the app's PSS in MB, so saveCount is the memory freed, e.g. 45.2 +
				// 30.1 gives 75.3.
				saveCount += app.getMemory();
				
				// Without a handler no progress is sent and there is no 250 ms pause between
				// kills.
				if( handler != null )
				{
					sendProgress(1, handler, kAppCount, app.getLabel());
					try
					{
						Thread.sleep(250l);
					}
					catch( InterruptedException e )
					{
						e.printStackTrace();
					}
				}
			}
			else if( appInfoModel == null ) // 未选中且不在白名单时
			{
				// 插入白名单
				whereClause = "And packageName ='" + escapeSql(packageName) + "'";
				tmpApps = whiteAppsDal.queryWhere(whereClause);
				if( (tmpApps.size() > 0 ? tmpApps.get(0) : null) == null )
				{
					app.setInstallDate(new Date());
					saveWhiteApp(app);
				}
			}
		}
		
		if( handler != null )
		{
			// The final message uses type 2 with a count of 100 and an empty name to mark the end.
			sendProgress(2, handler, 100, "");
		}
		
		// The result is "count;MB", e.g. 3 apps freeing 75.3 MB gives "3;75.3".
		String resultStr = new StringBuilder(String.valueOf(kAppCount)).append(";").append(sizeFormat.format(saveCount))
				.toString();
		
		return resultStr;
	}
	
	// -------------------------------------------------------------------------------
	/**
	 * 获取正在运行的可清理应用并排好序
	 * @param context
	 * @return AppInfo列表
	 */
	public final List getRunningApps(Context context) {
		// homePackages may still be empty from an earlier lookup, so it is fetched again here.
		if( homePackages == null || homePackages.size() <= 0 )
		{
			homePackages = getHomePackages(context);
		}
		runningProcesses = ProcessUtils.getRunningProcesses(context);
		final List mobileApps = new ArrayList<AppInfo>();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resInfos = pm.queryIntentActivities(mainIntent, 0);
		
		List existsPackages = new ArrayList();
		for( ResolveInfo info : resInfos )
		{
			ActivityInfo activityInfo = info.activityInfo;
			Long t0 = System.currentTimeMillis();
			int pid = takeProcessPid(activityInfo.processName);
			Long t1 = System.currentTimeMillis();
			Long wasteTime = t1 - t0;
			String packageName = activityInfo.packageName;
				
			// An app is kept only if its process was found, it is not one of this app's own
			// packages or a launcher, it was not added already, and it passes the system-app
			// filter.
			if( -1 != pid )
				if( !packageName.startsWith("com.brirovo.mobilemanager") )
					if( !homePackages.contains(packageName) )
						if( !existsPackages.contains(packageName) )
							if( (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
									|| !packageName.startsWith("com.android") || packageName.startsWith("com.android.vending")
									|| packageName.indexOf("browser") >= 0 || packageName.indexOf("music") >= 0
									|| packageName.indexOf("media") >= 0 )
							{
								double mem = getProcessPss(pid) / 1024.0d;
								// Formatting to one decimal and parsing back rounds the value,
								// e.g. 46284 kB is 45.199 MB and becomes 45.2.
								double memPss = Double.valueOf(sizeFormat.format(mem)); // MB
								// An app whose PSS rounds to 0.0 MB, under about 0.05 MB, is left
								// out of the list.
								if( Double.compare(memPss, 0) != 0 )
								{
									String appLabel = info.loadLabel(pm).toString();
									AppInfo appModel = new AppInfo();
									appModel.setPackageName(packageName);
									appModel.setLabel(appLabel);
									appModel.setIcon(info.loadIcon(pm));
									appModel.setPriority(pid); // 返回的进程ID
									int nServices = DeviceUtils.countRunningServices(context, packageName);
									String serviceDesc = nServices == 0 ? "" : "和" + nServices + "个服务";
									String status = DeviceUtils.countProcesses(context, packageName) + "个进程" + serviceDesc;
									appModel.setSummary(status);
									appModel.setMemory(memPss);
									mobileApps.add(appModel);
									existsPackages.add(packageName);
								}
							}
		}

		// Sorting happens before the map indices are given out, so each checkedMap key is a
		// position in the sorted list.
		Collections.sort(mobileApps, new DescendingValueComparator());
		// 从白名单读取至HashMap放置备查不需要杀死
		List<String> packageNames = queryPackageNames("");
		// 初始默认状态
		int i = 0;
		// Rewrites keys 0 to n-1 only; keys from a longer earlier list stay in checkedMap.
		for( AppInfo model : (List<AppInfo>) mobileApps )
		{
			// 不在白名单默认需要杀死
			checkedMap.put(i++, !packageNames.contains(model.getPackageName()));
		}
		return mobileApps;
	};
	
	/**
	 * 通过反射调用getPackageSizeInfo计算存储
	 * @param pkgName
	 * @param observer
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 */
	public final void getPackageSize(String pkgName, IPackageStatsObserver.Stub observer) throws IllegalAccessException
			, NoSuchMethodException, InvocationTargetException {
		// A null name does nothing; otherwise the sizes arrive later through the observer
		// callback, not as a return value.
		if( pkgName != null )
		{
			PackageManager pm = context.getPackageManager();
			try
			{
				
				// getPackageSizeInfo is looked up by reflection because it is not part of the
				// public PackageManager API.
				Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
				
				method.invoke(pm, pkgName, observer);
			}
			catch( Exception e )
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	// 获取已经使用的内存
	public final long getUsedMemory() {
		// Available memory is divided by 1024 and truncated before it is subtracted from the
		// total.
		double availmem = SystemStats.getAvailableMemory(context) / 1024.0;
		return Long.valueOf(SystemStats.getTotalMemory() - (long) availmem);
	}
	
	/**
	 * 获取可清理的已安装应用
	 */
	public final List getCleanableApps(Context context) {
		if( homePackages == null || homePackages.size() <= 0 )
		{
			homePackages = getHomePackages(context);
		}
		runningProcesses = ProcessUtils.getRunningProcesses(context);
		final List mobileApps = new ArrayList<AppInfo>();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resInfos = pm.queryIntentActivities(mainIntent, 0);
		List existsPackages = new ArrayList();
		for( ResolveInfo info : resInfos )
		{
			String packageName = info.activityInfo.packageName;
				
			// Unlike getRunningApps, this method needs no running process and measures no memory,
			// and it excludes only these two exact names rather than every name with that prefix.
			if( !packageName.equals("com.brirovo.mobilemanager") && !packageName.equals("com.brirovo.mobilemanagerie") )
				if( !homePackages.contains(packageName) )
					if( !existsPackages.contains(packageName) )
						if( (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
								|| !packageName.startsWith("com.android") || packageName.startsWith("com.android.vending")
								|| packageName.indexOf("browser") >= 0 || packageName.indexOf("music") >= 0
								|| packageName.indexOf("media") >= 0 )
						{
							String appLabel = info.loadLabel(pm).toString();
							AppInfo appModel = new AppInfo();
							appModel.setPackageName(packageName);
							appModel.setLabel(appLabel);
							appModel.setIcon(info.loadIcon(pm));
							
							mobileApps.add(appModel);
							existsPackages.add(packageName);
						}
		}

		// 从白名单读取至HashMap放置备查不需要杀死
		List<String> packageNames = queryPackageNames("");
		// 初始默认状态
		int i = 0;
		// checkedMap is rewritten here too, so it matches whichever list was built last.
		for( AppInfo model : (List<AppInfo>) mobileApps )
		{
			// 不在白名单默认需要杀死
			checkedMap.put(i++, !packageNames.contains(model.getPackageName()));
		}
		return mobileApps;
	}
	
	public final int getMemoryUsagePercent() {
		// The percentage rounds half up, e.g. a free fraction of 0.374 gives 62.6, plus 0.5 is
		// 63.1, cast to 63.
		long availmem = SystemStats.getAvailableMemory(context) / 1024L;
		double freeSize = (double) availmem / SystemStats.getTotalMemory();
		double percent = (1.0 - freeSize) * 100.0;
		return (int) ((percent + 0.5) * 10.0 / 10.0);
	}
	
	/**
	 * 计算可KILL进程数
	 * @return
	 */
	public final int countKillableApps() {
		// Runs the same filter and rounding as getRunningApps but only counts, building no AppInfo
		// objects and leaving checkedMap alone.
		List<ResolveInfo> resInfo;
		if( homePackages == null || homePackages.size() <= 0 )
		{
			homePackages = getHomePackages(context);
		}
		runningProcesses = ProcessUtils.getRunningProcesses(context);
		DecimalFormat sizeFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		List added = new ArrayList();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = context.getPackageManager();
		resInfo = pm.queryIntentActivities(mainIntent, 0);
		String pName;
		double memPss;
		int appCount = 0;
		for( ResolveInfo info : resInfo )
		{
			ActivityInfo activityInfo = info.activityInfo;
			pName = activityInfo.packageName;
				
			int pid = takeProcessPid(activityInfo.processName);
			if( -1 != pid )
				if( !pName.startsWith("com.brirovo.mobilemanager") )
					if( !homePackages.contains(pName) )
						if( !added.contains(pName) )
							if( (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
									|| !pName.startsWith("com.android") || pName.startsWith("com.android.vending")
									|| pName.indexOf("browser") >= 0 || pName.indexOf("music") >= 0
									|| pName.indexOf("media") >= 0 )
							{
								memPss = Double.valueOf(sizeFormat.format(getProcessPss(pid) / 1024.0d)).doubleValue();
								if( Double.compare(memPss, 0) != 0 )
								{
									added.add(pName);
									appCount++;
								}
							}
		}
		// The snapshot is dropped here, so any later lookup needs a fresh scan first.
		runningProcesses = null;
		return appCount;
	}
	
	public final void freeStorage() {
		PackageManager pm = context.getPackageManager();
		try
		{
			Long neededSpace = null;
			
			// freeStorageAndNotify is reached by reflection; any reflection failure is printed and
			// swallowed, so the call never throws these errors.
			Method freeStorageAndNotify = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
			
			String path = Environment.getDataDirectory().getPath();
			StatFs statFs = new StatFs(path);
			long blocSize = statFs.getBlockSize();
			// Because blocSize is a long the product is computed in long; the request is the data
			// partition's full size less one byte.
			neededSpace = (statFs.getBlockCount() * blocSize) - 1;
			
			Object[] args = { neededSpace, new StorageFreeObserver(this) };
			freeStorageAndNotify.invoke(pm, args);
		}
		catch( SecurityException e )
		{
			e.printStackTrace();
		}
		catch( NoSuchMethodException e )
		{
			e.printStackTrace();
		}
		catch( IllegalArgumentException e )
		{
			e.printStackTrace();
		}
		catch( IllegalAccessException e )
		{
			e.printStackTrace();
		}
		catch( InvocationTargetException e )
		{
			e.printStackTrace();
		}
	}
}
