/*
 * Exercises the app's background parts inside Robolectric. Phone state is faked through shadows,
 * then system broadcasts are sent, scheduled alarms fired and services started. Each test then
 * checks notifications, alarms, started services, overlay windows, toasts and vibration. setUp
 * clears the database singletons and captures the application, its "wgw" switch preferences and
 * the default time zone. tearDown restores the zone, joins worker threads that are still running
 * and drains the main looper, so no work carries into the next test.
 */
package com.brirovo.mobilemanager.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import com.brirovo.mobilemanager.Host;
import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityMain;
import com.brirovo.mobilemanager.model.PublicApplication;
import com.brirovo.mobilemanager.receiver.AlarmDeleteApp;
import com.brirovo.mobilemanager.service.BatteryMonitorService;
import com.brirovo.mobilemanager.service.EchoServer;
import com.brirovo.mobilemanager.service.PackageNetConnInfoService;
import com.brirovo.mobilemanager.service.UserUploadService;
import com.brirovo.mobilemanager.entity.UsageStat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * 后台部分：广播、定时器、常驻服务、悬浮窗、锁屏清理、回显服务。
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobsTest.PhoneActivityManager.class)
public class BackgroundJobsTest {
	/**
	 * GAME is the running, launchable package that the cleaning tests expect to be killed or
	 * counted; READER only sits on top of the task list as the foreground app.
	 */
	private static final String GAME = "com.example.game";
	private static final String READER = "com.example.reader";

	private Application app;
	/**
	 * Holds the app's switch preferences. Tests write them with commit(), which is synchronous, so
	 * the values are stored before the broadcast that reads them.
	 */
	private SharedPreferences wgw;
	/**
	 * Holds the default time zone from setUp. tearDown puts it back because the alarm test changes
	 * the JVM-wide default.
	 */
	private TimeZone zone;

	/** Robolectric 的 ActivityManager 不给进程内存：手机上每个进程占 30 MB（PSS） */
	@Implements(ActivityManager.class)
	public static class PhoneActivityManager extends ShadowActivityManager {
		/**
		 * Returns one MemoryInfo per pid, in order, each with dalvikPss 30 * 1024 = 30720 KB. For
		 * the single running process this is the 30.0M that the German-locale float window test
		 * expects.
		 */
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				infos[i].dalvikPss = 30 * 1024;
			}
			return infos;
		}
	}

	/** 没给悬浮窗权限的手机：系统拒绝加上系统级窗口，和真机一样抛出 BadTokenException */
	@Implements(value = WindowManagerImpl.class, isInAndroidSdk = false)
	public static class OverlayPermissionWindowManager extends ShadowWindowManagerImpl {
		@Implementation
		@Override
		public void addView(View view, ViewGroup.LayoutParams params) {
			// Only window types at or above FIRST_SYSTEM_WINDOW need the overlay permission.
			// Ordinary windows, and system windows once the permission is granted, reach the
			// parent shadow, which records them for windowViews().
			if (((WindowManager.LayoutParams) params).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW
					&& RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)
							!= PackageManager.PERMISSION_GRANTED)
				throw new WindowManager.BadTokenException("Unable to add window -- permission denied for window type "
						+ ((WindowManager.LayoutParams) params).type);
			super.addView(view, params);
		}
	}

	@Before
	public void setUp() {
		// 每个测试如同新启动的进程：应用的数据库单例重新打开本次测试的数据库
		Host.freshDatabase();
		app = RuntimeEnvironment.getApplication();
		wgw = app.getSharedPreferences("wgw", Context.MODE_PRIVATE);
		zone = TimeZone.getDefault();
	}

	@After
	public void tearDown() throws Exception {
		// Restored first, so the next test starts in the original zone even if joining the threads
		// below is interrupted.
		TimeZone.setDefault(zone);
		// 悬浮窗的清理线程睡眠5秒后才结束
		waitForThreads("OptimizeThread");
		waitForThreads("UserStatThread");
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- 手机状态

	/** 一个可启动、正在运行的应用，桌面程序，以及前台的另一个应用 */
	private void givePhoneRunningApp() {
		// The single process, pid 4321, is what cleaning finds to kill, and the memory shadow
		// sizes it at 30 MB.
		PackageManager pm = app.getPackageManager();
		shadowOf(pm).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolveInfo(GAME));
		shadowOf(pm).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), resolveInfo("com.example.launcher"));
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo(GAME, 4321,
				new String[] { GAME });
		shadowOf(am).setProcesses(Arrays.asList(proc));
		giveTopPackage(READER);
	}

	private static ResolveInfo resolveInfo(String pkg) {
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = pkg + ".Main";
		ri.activityInfo.processName = pkg;
		ri.activityInfo.applicationInfo = new ApplicationInfo();
		ri.activityInfo.applicationInfo.packageName = pkg;
		// Setting nonLocalizedLabel lets loadLabel return the package name without any string
		// resource.
		ri.nonLocalizedLabel = pkg;
		return ri;
	}

	private void giveTopPackage(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		// Replaces the whole task list, so pkg becomes the only task and therefore the top one.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	private void installWithInternet(String pkg) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		// The uid is derived from the name length; for example, com.example.chat has 16 characters
		// and gets uid 10016.
		pi.applicationInfo.uid = 10000 + pkg.length();
		pi.requestedPermissions = new String[] { Manifest.permission.INTERNET };
		// INTERNET is both requested and marked granted, the trait the traffic resync is expected
		// to pick up.
		pi.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		shadowOf(app.getPackageManager()).installPackage(pi);
	}

	private void giveNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Passing true gives an active Wi-Fi network, which the stats request reports as
		// type=wifi; passing false leaves no active network at all.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** The alarm the app set whose broadcast has this action or goes to this receiver class. */
	private ShadowAlarmManager.ScheduledAlarm alarm(String name) {
		// Scans the alarms in scheduling order and returns the first one whose saved intent
		// matches by action or by explicit class. It returns null when none matches, so a caller
		// that reads .interval or .operation then throws NullPointerException.
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			Intent sent = shadowOf(a.operation).getSavedIntent();
			if (name.equals(sent.getAction()) || sent.getComponent() != null && name.equals(sent.getComponent().getClassName()))
				return a;
		}
		return null;
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Receivers run on the main looper, so idling it delivers the broadcast before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForThreads(String simpleName) throws InterruptedException {
		// Matches on the thread's class name, not its thread name, and waits at most 20 seconds
		// per thread. A thread that has already finished is no longer listed, so nothing waits for
		// it.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getSimpleName().equals(simpleName))
				t.join(20000);
	}

	private List<View> windowViews() {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		// Returns the views currently added through the window manager. The overlay shadow extends
		// the same class, so this works with either shadow.
		return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The phone gets an accelerometer and its screen on; UserUploadService starts and watches it. */
	private Sensor startShakeWatch() {
		givePhoneRunningApp();
		// The accelerometer is added and the screen made interactive before the service starts, so
		// both are in place when it begins watching.
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accel);
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
		Robolectric.buildService(UserUploadService.class, new Intent(app, UserUploadService.class)).create()
				.startCommand(0, 1);
		return accel;
	}

	private void shake(Sensor sensor) throws InterruptedException {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Thread.sleep(100); // the detector drops samples under 78 ms after the last one it took
		// The first sample is at rest, with gravity on the z axis only.
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { 0f, 0f, 9.8f }).build());
		Thread.sleep(100);
		// The second sample jumps by 2000 on x and 1500 on y, a change of magnitude sqrt(2000² +
		// 1500²) = 2500 from the first.
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { 2000f, 1500f, 9.8f }).build());
	}

	// ---- 1. PWReceiver

	@Test
	public void bootPostsNotificationSetsAlarmStartsBatteryServiceAndUnlockShowsFloatWindow() throws Exception {
		// The switches are stored before boot so the receivers see them.
		wgw.edit().putBoolean("open_key", true).putBoolean("User_exit", false).commit();
		givePhoneRunningApp();

		broadcast(Intent.ACTION_BOOT_COMPLETED);
		Notification ongoing = shadowOf(notifications()).getNotification(0);
		assertNotNull(ongoing);
		// The boot notification must be ongoing, so the user cannot swipe it away, and its content
		// intent must carry isNotifa=true.
		assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertTrue(shadowOf(ongoing.contentIntent).getSavedIntent().getBooleanExtra("isNotifa", false));
		assertEquals(1000L, alarm("arui.alarm.action").interval);
		assertEquals(BatteryMonitorService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(windowViews().isEmpty());

		broadcast(Intent.ACTION_USER_PRESENT);
		assertEquals(1, windowViews().size());
		// FloatViewStatus records that the window is showing; the removal tests expect it to be
		// false again afterwards.
		assertTrue(wgw.getBoolean("FloatViewStatus", false));
	}

	// ---- 2. AlarmReceiver

	@Test
	public void alarmStartsServicesAndResyncsTrafficOncePerNewDay() throws Exception {
		// This action makes the app schedule its alarms. The PendingIntent is kept so the same
		// alarm can be fired repeatedly, and started services are cleared so only the alarm's own
		// starts are counted.
		broadcast("com.updrv.firstcomming.action");
		android.app.PendingIntent operation = alarm("arui.alarm.action").operation;
		shadowOf(app).clearStartedServices();

		// Under the POSIX sign convention, Etc/GMT+12 is UTC−12 and Etc/GMT-14 is UTC+14. They are
		// 26 hours apart, so switching always moves the local date forward: 10:00 UTC reads as
		// 22:00 of the previous day, then as 00:00 of the next day.
		TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
		fireAlarm(operation);
		// 两次启动用的是同一个 Intent（先 PackageNetConnInfoService 后 UserUploadService），Robolectric 记下的是它本身
		List<Intent> started = shadowOf(app).getAllStartedServices();
		assertEquals(2, started.size());
		assertEquals(UserUploadService.class.getName(), started.get(1).getComponent().getClassName());

		// Installed after the first sync, so it appears in the records only if a later alarm
		// resyncs.
		installWithInternet("com.example.chat");
		fireAlarm(operation); // 同一天：不重新同步
		assertFalse(hasTrafficRecord("com.example.chat"));

		TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14")); // 本地日期进入新的一天
		fireAlarm(operation);
		assertTrue(hasTrafficRecord("com.example.chat"));

		installWithInternet("com.example.mail");
		fireAlarm(operation); // 新的一天已记下，不再同步
		assertFalse(hasTrafficRecord("com.example.mail"));
	}

	private void fireAlarm(android.app.PendingIntent operation) throws Exception {
		operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean hasTrafficRecord(String pkg) {
		// Reads the service's static record list directly; a null list counts as no record.
		if (PackageNetConnInfoService.appRecords == null)
			return false;
		for (UsageStat s : PackageNetConnInfoService.appRecords)
			if (pkg.equals(s.getPackageName()))
				return true;
		return false;
	}

	// ---- 3. DateChangedReceiver

	@Test
	public void dateChangeSendsStatsRequestAndTimeSetPassesCleanBroadcast() throws Exception {
		giveNetwork(true);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		File root = Files.createTempDirectory("stats").toFile();
		// Port 80 stays taken until stop() runs in the finally block, which also happens when an
		// assertion fails.
		StubServer server = StubServer.start(80, root);
		try {
			broadcast(Intent.ACTION_DATE_CHANGED);
			waitForThreads("UserStatThread");
			// 只看统计服务器收到的请求：别的测试留下的更新检查线程也可能访问这台机器
			List<String> requests = new ArrayList<String>();
			for (String r : server.requests())
				if (r.contains(" stats.example "))
					requests.add(r);
			assertEquals(1, requests.size());
			String req = requests.get(0);
			assertTrue(req, req.startsWith("GET stats.example /sj/userstatrequest.ashx?imei=860000000000001&version=1.0.0&unionid="));
			assertTrue(req, req.contains("&os=android:") && req.contains("&model=") && req.endsWith("&type=wifi"));
		} finally {
			server.stop();
		}

		broadcast(Intent.ACTION_TIME_CHANGED);
		boolean passed = false;
		// Passes if any broadcast sent so far carries the clean action; the list is not cleared
		// between the two halves of the test.
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			passed |= "com.brirovo.mobilemanager.WIFI_3G_CLEAN_0".equals(sent.getAction());
		assertTrue(passed);
	}

	// ---- 4. UserUploadService：摇一摇

	@Test
	public void shakeShowsFloatWindowVibratesAndRearmsAfter12s() throws Exception {
		wgw.edit().putBoolean("shake_key", true).putBoolean("shake_back_key", true).commit();
		Sensor accel = startShakeWatch();

		shake(accel);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, windowViews().size());
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern passed to vibrate alternates off and on: 100 ms off, 100 on, 100 off, 50 on.
		assertArrayEquals(new long[] { 100L, 100L, 100L, 50L }, shadowOf(vibrator).getPattern());

		// Advances the main-looper clock by 12 seconds without real waiting, running every task
		// that is due by then.
		ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS); // ShakeResetTask
		assertTrue(shadowOf(vibrator).isCancelled());
	}

	// 没给悬浮窗权限：摇一摇不显示也不出错；给了权限后再摇一次照常显示
	@Test
	@Config(shadows = { PhoneActivityManager.class, OverlayPermissionWindowManager.class })
	public void shakeWithoutOverlayPermissionShowsNothingAndLaterShakeShowsFloatWindow() throws Exception {
		// Here shake_back_key is false, and the overlay shadow refuses system windows until
		// SYSTEM_ALERT_WINDOW is granted.
		wgw.edit().putBoolean("shake_key", true).putBoolean("shake_back_key", false).commit();
		Sensor accel = startShakeWatch();

		shake(accel);
		shadowOf(Looper.getMainLooper()).idle();
		// The refused window leaves no view behind, and the exception does not reach the test.
		assertTrue(windowViews().isEmpty());

		shadowOf(app).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
		// The next shake is taken only after the 12-second reset has run.
		ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS); // ShakeResetTask
		shake(accel);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, windowViews().size());
	}

	// ---- 5. 悬浮窗

	@Test
	public void floatWindowCleansShowsResultPostsNoticeAndRemovesItself() throws Exception {
		wgw.edit().putBoolean("open_key", true).commit();
		givePhoneRunningApp();
		// Unlocking while another app is in front shows the float window, whose text reads 正在加速
		// while cleaning runs.
		broadcast(Intent.ACTION_USER_PRESENT);
		View floatView = windowViews().get(0);
		TextView text = (TextView) floatView.findViewById(R.id.tv_Float);
		assertEquals("正在加速", text.getText().toString());

		waitForThreads("OptimizeThread");
		shadowOf(Looper.getMainLooper()).idle();
		// The pattern allows any dot-separated amount; the one cleaned app is the single GAME
		// process.
		assertTrue(text.getText().toString(), text.getText().toString().matches("加速完成！ 清理了1个应用;释放[0-9.]+M内存"));
		Notification notice = shadowOf(notifications()).getNotification(0);
		assertEquals(R.layout.notice_up, notice.contentView.getLayoutId());
		assertTrue(windowViews().isEmpty());
		assertFalse(wgw.getBoolean("FloatViewStatus", true));
	}

	// 小数点是逗号的手机(德语)：悬浮窗照样清理并报告结果
	@Test
	@Config(qualifiers = "de-rDE")
	public void floatWindowReportsResultInDecimalCommaLocale() throws Exception {
		wgw.edit().putBoolean("open_key", true).commit();
		givePhoneRunningApp();
		broadcast(Intent.ACTION_USER_PRESENT);
		TextView text = (TextView) windowViews().get(0).findViewById(R.id.tv_Float);
		waitForThreads("OptimizeThread");
		shadowOf(Looper.getMainLooper()).idle();
		// The text must match exactly: 30.0 comes from the 30 MB memory shadow and keeps its dot,
		// although de-DE writes decimals with a comma.
		assertEquals("加速完成！ 清理了1个应用;释放30.0M内存", text.getText().toString());
	}

	@Test
	public void touchRemovesFloatWindow() throws Exception {
		wgw.edit().putBoolean("open_key", true).commit();
		givePhoneRunningApp();
		broadcast(Intent.ACTION_USER_PRESENT);
		View floatView = windowViews().get(0);
		// A down event at (5, 5), sent straight to the window's root view, is enough to dismiss
		// it.
		floatView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5f, 5f, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(windowViews().isEmpty());
		assertFalse(wgw.getBoolean("FloatViewStatus", true));
	}

	// ---- 6. 锁屏清理

	@Test
	public void screenOffWithCleanSettingKillsBackgroundAppsAndToasts() {
		// clean_key 未存过：按设置界面显示的默认值（勾选）清理
		givePhoneRunningApp();
		Robolectric.buildService(UserUploadService.class, new Intent(app, UserUploadService.class)).create()
				.startCommand(0, 1);

		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals("加速完成", ShadowToast.getTextOfLatestToast());
		// getBackgroundPackage holds the last package passed to killBackgroundProcesses, so GAME
		// must be the one that was killed.
		assertEquals(GAME, shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.getBackgroundPackage());
	}

	// ---- 7. PublicApplication 跟随屏幕

	@Test
	public void applicationActiveFollowsScreen() {
		// The Robolectric application is the app's own PublicApplication class, so its active flag
		// can be read directly.
		PublicApplication publicApp = (PublicApplication) app;
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertFalse(publicApp.active);
		broadcast(Intent.ACTION_SCREEN_ON);
		assertTrue(publicApp.active);
	}

	// ---- 8. AlarmDeleteApp

	@Test
	public void alarmDeleteAppNotifiesToUninstallOldPackage() throws Exception {
		PackageInfo old = new PackageInfo();
		old.packageName = "com.brirovo.mobilebox";
		// Only the package name is set; the package merely being installed is what the uninstall
		// notice depends on.
		shadowOf(app.getPackageManager()).installPackage(old);

		// 应用启动时 PWReceiver 定下的闹钟
		broadcast("com.updrv.firstcomming.action");
		fireAlarm(alarm(AlarmDeleteApp.class.getName()).operation);
		Notification n = shadowOf(notifications()).getNotification(33);
		assertNotNull(n);
		// The content intent must open the system uninstall screen for that package: ACTION_DELETE
		// with a package: URI.
		Intent delete = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.brirovo.mobilebox", delete.getDataString());
	}

	// ---- 9. EchoServer

	@Test
	public void echoServerSendsBackWhatClientSends() throws Exception {
		// 从桌面启动应用：StartupTask 请求启动回显服务，Robolectric 按这个请求建起服务
		Host.allowLocalActivities();
		Robolectric.buildActivity(ActivityMain.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
				.setup();
		Intent echo = null;
		// Polls the started services for up to 10 seconds, sleeping 20 ms whenever none is queued.
		// Each call consumes one entry, and entries for other services are dropped.
		for (long end = System.currentTimeMillis() + 10000; echo == null && System.currentTimeMillis() < end;) {
			Intent next = shadowOf(app).getNextStartedService();
			if (next == null)
				Thread.sleep(20);
			else if (EchoServer.class.getName().equals(next.getComponent().getClassName()))
				echo = next;
		}
		assertNotNull("EchoServer was not started", echo);
		// Creating the service is expected to open the listening socket on port 10086 that the
		// client connects to.
		Robolectric.buildService(EchoServer.class, echo).create();
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), 10086);
		try {
			socket.setSoTimeout(5000);
			OutputStream out = socket.getOutputStream();
			// The line is 13 bytes in UTF-8: 3 bytes for each of the two Chinese characters and 7
			// for the space, digits and newline.
			out.write("你好 10086\n".getBytes("UTF-8"));
			out.flush();
			byte[] expected = "你好 10086\n".getBytes("UTF-8");
			byte[] got = new byte[expected.length];
			InputStream in = socket.getInputStream();
			// read can return fewer bytes than asked for, so it repeats until all 13 have arrived.
			// The 5-second timeout ends a silent wait with SocketTimeoutException.
			for (int n = 0; n < got.length;)
				n += in.read(got, n, got.length - n);
			assertArrayEquals(expected, got);
		} finally {
			socket.close();
		}
	}

	// ---- 各项工作的前提

	@Test
	public void gatesKeepJobsQuiet() throws Exception {
		// Shake and screen-off cleaning are off while the float window switch is on, so each gate
		// below is the only thing keeping its job quiet.
		wgw.edit().putBoolean("shake_key", false).putBoolean("clean_key", false).putBoolean("open_key", true).commit();
		Sensor accel = startShakeWatch();

		// 摇一摇关闭：不显示悬浮窗、不振动
		shake(accel);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(windowViews().isEmpty());
		assertNull(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

		// 锁屏清理关闭：不清理、不提示
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertNull(ShadowToast.getTextOfLatestToast());

		// 前台是本应用：解锁不显示悬浮窗
		giveTopPackage("com.brirovo.mobilemanager");
		broadcast(Intent.ACTION_USER_PRESENT);
		assertTrue(windowViews().isEmpty());

		// 旧版本不存在：闹钟到时不提示卸载
		fireAlarm(alarm(AlarmDeleteApp.class.getName()).operation);
		assertNull(shadowOf(notifications()).getNotification(33));
	}
}
