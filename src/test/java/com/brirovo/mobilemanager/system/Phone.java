/*
 * Plays a phone for the tests. It installs apps backed by APK files of a chosen size, keeps the
 * list of running processes with a per-pid PSS figure that a custom ActivityManager shadow
 * reports, and sets one foreground task showing this app's main screen. A new Phone resets the
 * app's database and the PSS table, installs a launcher and starts this app's own process, so
 * every test begins from the same state. Static helpers run the main looper and the app's threads
 * until a condition holds, start the activity another one just requested, and reach or click list
 * rows.
 */
package com.brirovo.mobilemanager.system;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import com.brirovo.mobilemanager.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 测试里扮演手机: 桌面程序和安装的程序(及其APK文件)、运行的进程和它们占用的内存(PSS)、前台任务。
 */
final class Phone {

	/**
	 * Package of the app under test, used for its own process and as the top activity's package.
	 */
	static final String SELF = "com.brirovo.mobilemanager";

	/** Robolectric 的 ActivityManager 没有 getProcessMemoryInfo 的数据: 这里按 pid 给出 PSS(KB)。 */
	@Implements(ActivityManager.class)
	public static class PhoneActivityManager extends ShadowActivityManager {
		/**
		 * Static, so it is shared by every shadow instance and lasts across tests until the Phone
		 * constructor clears it; keyed by pid, with values in KB.
		 */
		static final Map<Integer, Integer> PSS_KB = new HashMap<Integer, Integer>();

		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			// Returns one MemoryInfo per requested pid, in the same order. Only dalvikPss is
			// filled, and a pid without an entry reports 0; for example, a process run with 200 MB
			// reports 204800.
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				Integer kb = PSS_KB.get(pids[i]);
				infos[i].dalvikPss = kb == null ? 0 : kb;
			}
			return infos;
		}

		/** 和真机一样每次给出新的列表(程序会从中删除已处理的进程)。 */
		@Implementation
		protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
			List<ActivityManager.RunningAppProcessInfo> list = super.getRunningAppProcesses();
			// Hands out a copy, so a caller that removes entries leaves the stored list untouched;
			// null passes through as null.
			return list == null ? null : new ArrayList<ActivityManager.RunningAppProcessInfo>(list);
		}

		/** 被杀的程序的进程从手机上消失。 */
		@Implementation
		protected void killBackgroundProcesses(String pkg) {
			super.killBackgroundProcesses(pkg);
			List<ActivityManager.RunningAppProcessInfo> list = super.getRunningAppProcesses();
			// Walks backwards so a removal never shifts an index still to be visited; starting at
			// -1 skips the loop when there is no list.
			for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--)
				if (list.get(i).processName.equals(pkg))
					list.remove(i);
		}
	}

	/**
	 * Pids count up from 2000, one per run call, so each process gets its own key in PSS_KB.
	 */
	private int nextPid = 2000;

	Phone() {
		// 每个测试如同新启动的进程: 应用的数据库单例重新打开本次测试的数据库
		Host.freshDatabase();
		PhoneActivityManager.PSS_KB.clear();
		// The launcher is a system app with a 10-byte APK whose main activity answers both HOME
		// and LAUNCHER.
		install("com.example.launcher", "Launcher", ApplicationInfo.FLAG_SYSTEM, 10, Intent.CATEGORY_HOME, Intent.CATEGORY_LAUNCHER);
		// This app runs first, so it gets pid 2000 and 200 * 1024 = 204800 KB of PSS.
		run(SELF, 200);
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(SELF, SELF + ".activity.ActivityMain");
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		tasks.add(top);
		am().setTasks(tasks);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// Available memory in bytes: 512 * 1024 * 1024 = 536870912, computed as long because of
		// the L suffix.
		memory.availMem = 512L * 1024 * 1024;
		am().setMemoryInfo(memory);
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private static ShadowActivityManager am() {
		return shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE));
	}

	/** 安装一个程序; categories 为其主界面的 MAIN 分类(LAUNCHER、HOME), 没有则不可启动。 */
	Phone install(String pkg, String label, int flags, int apkBytes, String... categories) {
		// The APK is apkBytes bytes of zeros in the cache directory, so its size on disk equals
		// apkBytes.
		File apk = new File(context().getCacheDir(), pkg + ".apk");
		try {
			FileOutputStream out = new FileOutputStream(apk);
			out.write(new byte[apkBytes]);
			out.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		ApplicationInfo app = new ApplicationInfo();
		app.packageName = pkg;
		app.processName = pkg;
		app.nonLocalizedLabel = label;
		app.flags = flags;
		app.sourceDir = app.publicSourceDir = apk.getPath();
		ActivityInfo main = new ActivityInfo();
		main.packageName = pkg;
		main.name = pkg + ".Main";
		main.processName = pkg;
		main.applicationInfo = app;
		main.exported = true;
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// versionName is "1." plus the label's length; for example, "Launcher" gives 1.8.
		info.versionName = "1." + label.length();
		info.applicationInfo = app;
		shadowOf(context().getPackageManager()).installPackage(info);
		shadowOf(context().getPackageManager()).addOrUpdateActivity(main);
		// With no categories, no MAIN filter is added for the main activity.
		if (categories.length > 0) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			for (String category : categories)
				filter.addCategory(category);
			shadowOf(context().getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, main.name), filter);
		}
		return this;
	}

	/** 程序 pkg 的进程在运行, 占用 pssMb MB 内存。 */
	Phone run(String pkg, int pssMb) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg, nextPid++, new String[] { pkg });
		// Reads the current list through the manager, which returns a copy, appends the new
		// process, records its PSS and stores the whole list back.
		List<ActivityManager.RunningAppProcessInfo> list = processes();
		list.add(process);
		PhoneActivityManager.PSS_KB.put(process.pid, pssMb * 1024);
		am().setProcesses(list);
		return this;
	}

	/** 程序 pkg 的进程结束。 */
	Phone stop(String pkg) {
		List<ActivityManager.RunningAppProcessInfo> list = processes();
		// Removes every process with that name, walking backwards so the indexes stay valid.
		for (int i = list.size() - 1; i >= 0; i--)
			if (list.get(i).processName.equals(pkg))
				list.remove(i);
		am().setProcesses(list);
		return this;
	}

	private static List<ActivityManager.RunningAppProcessInfo> processes() {
		List<ActivityManager.RunningAppProcessInfo> list = ((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		// A null answer becomes a new empty list, so run and stop can always add to it or remove
		// from it.
		return list == null ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : list;
	}

	/** 手机上正在运行的进程名。 */
	static List<String> running() {
		List<String> names = new ArrayList<String>();
		for (ActivityManager.RunningAppProcessInfo process : processes())
			names.add(process.processName);
		return names;
	}

	/** 手机卸载程序 pkg 并发出 PACKAGE_REMOVED 广播。 */
	void uninstall(String pkg) {
		// The process is stopped before the package is deleted, and the removal broadcast carries
		// a package: URI naming it.
		stop(pkg);
		shadowOf(context().getPackageManager()).deletePackage(pkg);
		context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:" + pkg)));
	}

	/** 启动 from 刚刚发出的 Activity 意图。 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity also consumes the intent it returns. The test fails unless that
		// intent exists and names the expected class.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
			fail("expected " + type.getSimpleName() + " to be started, got " + intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** 让主线程和程序自己的线程运行, 直到条件成立(最多60秒)。 */
	static void await(Callable<Boolean> condition) {
		// Polls for up to 60 s; each round advances the main looper by 50 ms and then sleeps 20 ms
		// so the app's own threads can progress.
		long end = System.currentTimeMillis() + 60000;
		try {
			while (!condition.call()) {
				// fail throws an AssertionError, which is not an Exception, so the timeout escapes
				// the catch below unwrapped.
				if (System.currentTimeMillis() > end)
					fail("timed out");
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// A last 50 ms idle runs whatever was posted just as the condition became true.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** 第 position 行的视图(列表已排好版时取现成的子视图)。 */
	static android.view.View row(ListView list, int position) {
		// getChildAt counts only laid-out children, so the position is shifted by the first
		// visible one; when no child exists, the adapter builds a fresh view.
		android.view.View child = list.getChildAt(position - list.getFirstVisiblePosition());
		return child != null ? child : list.getAdapter().getView(position, null, list);
	}

	static void tap(ListView list, int position) {
		// The position also serves as the item id, and the idle runs anything the click posted.
		list.performItemClick(row(list, position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
