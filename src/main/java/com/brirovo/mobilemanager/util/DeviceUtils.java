/*
 * Stateless static helpers for size and version formatting, package queries, process counts and
 * shell commands, network type, and reads and writes of system settings, audio, Bluetooth, mobile
 * data and sync. Most methods take a Context only to reach a system service or the content
 * resolver. Package lookups and the root command return fallback values ("", 0, -1, false) instead
 * of throwing. Settings reads supply defaults for missing keys: 255 brightness, 30000 ms timeout,
 * vibration on.
 */
package com.brirovo.mobilemanager.util;

import java.io.DataOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.brirovo.mobilemanager.R;

/**
 * 设备相关的工具方法：格式化、应用信息、进程、网络、系统设置（亮度、超时、铃声、震动、蓝牙、数据、同步）
 */
public final class DeviceUtils {
	// 旧版本的包名
	private static final String OLD_PACKAGE = "com.brirovo.mobilebox";

	/*
	 * 格式化
	 */
	// 字节数转成B/KB/MB/GB
	public static String formatSize(double bytes) {
		// Values of 1024 and above get two decimals: 1536 gives 1.50KB and 5*1024*1024 gives
		// 5.00MB. Below 1024 the value is truncated, so 1023.9 gives 1023B.
		DecimalFormat format = new DecimalFormat("0.00");
		if (bytes < 1024)
			return (long) bytes + "B";
		if (bytes < 1024 * 1024)
			return format.format(bytes / 1024) + "KB";
		if (bytes < 1024 * 1024 * 1024)
			return format.format(bytes / 1024 / 1024) + "MB";
		// Exactly 1024^3 fails the MB test and prints 1.00GB.
		return format.format(bytes / 1024 / 1024 / 1024) + "GB";
	}

	// 摄像头像素（万像素）取到常见的档位：100万以下取整十，以上取整百，如799取800
	public static int snapToLevel(int tenThousandPixels) {
		int step = tenThousandPixels < 100 ? 10 : 100;
		// Adding half a step rounds to the nearest level: 45 gives 50, 149 gives 100, and 150
		// gives 200.
		return (tenThousandPixels + step / 2) / step * step;
	}

	// 悬浮窗宽度：250dip换算成像素
	public static int dipToPx(Context context) {
		// Adding 0.5 before the cast rounds to nearest: density 1.5 gives 375.5, then 375, and
		// density 2 gives 500.
		return (int) (250 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// other比cur新时返回true
	public static boolean isNewerVersion(String cur, String other, String sepRegex) {
		// sepRegex is a regular expression, so a literal dot must be passed escaped.
		String[] curParts = cur.trim().split(sepRegex);
		String[] otherParts = other.trim().split(sepRegex);
		// The shorter version is padded with zeros. 1.0 against 1 compares equal and returns
		// false, while 1.2 against 1.10 compares 2 with 10 and returns true.
		int n = Math.max(curParts.length, otherParts.length);
		for (int i = 0; i < n; i++) {
			int c = versionPart(curParts, i);
			int o = versionPart(otherParts, i);
			if (o != c)
				return o > c;
		}
		return false;
	}

	private static int versionPart(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			// A non-numeric part such as 2b counts as 0.
			return 0;
		}
	}

	/*
	 * 应用、渠道
	 */
	// 渠道号：清单里的meta-data "channel"，没有时为0
	public static int getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing meta-data bundle, a missing key or a failed lookup all give 0.
			return info.metaData == null ? 0 : info.metaData.getInt("channel", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		return getPackageVersion(context, context.getPackageName());
	}

	// 其他应用的版本名，未安装时为""
	public static String getPackageVersion(Context context, String pkg) {
		try {
			String name = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
			// A package with no versionName also returns empty, so callers cannot tell it apart
			// from an uninstalled one.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean hasInternetPermission(Context context, String pkg) {
		// Checks whether pkg holds the INTERNET permission, not whether the calling app does.
		return context.getPackageManager().checkPermission(
				android.Manifest.permission.INTERNET, pkg) == PackageManager.PERMISSION_GRANTED;
	}

	public static int getAppUid(Context context, String pkg) {
		try {
			return context.getPackageManager().getApplicationInfo(pkg, 0).uid;
		} catch (PackageManager.NameNotFoundException e) {
			// -1 marks an uninstalled package, since real uids are never negative.
			return -1;
		}
	}

	// 打开系统的应用详情（可在那里清除缓存）
	public static void openAppDetails(Context context, String pkg) throws NoSuchMethodException,
			ClassNotFoundException, IllegalAccessException, InvocationTargetException,
			InstantiationException {
		// The throws clause lists reflective exceptions, so callers must catch or declare them.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + pkg));
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// 桌面快捷方式，标题与ActivityMain.hasShortcut查找的一致
	public static void createShortcut(Context context, Class<?> target) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(context, target);
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		// Asks the launcher not to add a second icon when one with this title already exists.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		// The shortcut uses the app's own launcher icon.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
				.fromContext(context, context.getApplicationInfo().icon));
		context.sendBroadcast(shortcut);
	}

	// 提示卸载旧版本的通知（id 33），点击后卸载旧版本
	public static void showUninstallNotification(Context context) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.notice_icon, "请卸载旧版本",
				System.currentTimeMillis());
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + OLD_PACKAGE));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification.setLatestEventInfo(context, context.getString(R.string.app_name),
				"因为兼容问题，请卸载旧版本", pendingIntent);
		// The id is fixed, so repeated calls replace the notification instead of stacking new
		// ones.
		manager.notify(33, notification);
	}

	// 已开始安装新版本：今天不再提示更新
	public static void markUpdateChecked(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("wgw",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("notice_exit", false);
		// Writes to the same wgw file as ActivityDialog and UserUploadService. commit writes
		// synchronously.
		editor.commit();
	}

	// 前台应用的包名
	public static String getTopPackage(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the most recent. A null or empty answer, or one with no top
		// activity, gives an empty string.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null)
			return "";
		return tasks.get(0).topActivity.getPackageName();
	}

	/*
	 * 进程
	 */
	public static void restartAppProcesses(Context context, String pkg) {
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(pkg);
	}

	public static int countRunningServices(Context context, String pkg) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int count = 0;
		// Only the first 100 running services are examined, so counts beyond that can come out
		// low.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(100)) {
			if (info.service != null && pkg.equals(info.service.getPackageName()))
				count++;
		}
		return count;
	}

	public static int countProcesses(Context context, String pkg) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		int count = 0;
		if (processes == null)
			return 0;
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.pkgList != null) {
				for (String name : info.pkgList) {
					if (pkg.equals(name)) {
						count++;
						// The break counts a process once even if pkg appears twice in its package
						// list.
						break;
					}
				}
			}
		}
		return count;
	}

	// 用su执行命令，成功说明已root
	public static boolean runRootCommand(String cmd) {
		try {
			// Starting su throws when it is absent, and the catch turns that into false.
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			// The trailing exit ends the su shell. Without it, waitFor would wait on a shell still
			// reading its input.
			os.writeBytes(cmd + "\nexit\n");
			os.flush();
			// waitFor blocks the calling thread until su exits. Only exit code 0 counts as
			// success.
			return process.waitFor() == 0;
		} catch (Exception e) {
			return false;
		}
	}

	public static void execCommand(String cmd) {
		try {
			// exec(String) splits the command on whitespace and runs no shell, so pipes and
			// redirects are not interpreted. The call blocks until the command ends.
			Runtime.getRuntime().exec(cmd).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 网络
	 */
	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network that is still connecting counts as no network.
		return info != null && info.isConnected() ? info : null;
	}

	// 当前网络是移动网络时为true（调用方据此记录移动流量）
	public static boolean isMobileNetwork(Context context) {
		return getActiveNetworkType(context) == 2;
	}

	// 0 无网络，1 WiFi，2 移动网络
	public static int getActiveNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null)
			return 0;
		// Any connected type other than WiFi, Ethernet for example, is reported as 2, so
		// isMobileNetwork is true for it as well.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null)
			return "none";
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return "wifi";
		// Subtype names come from the radio, such as LTE. An empty or null name falls back to
		// mobile.
		return info.getSubtypeName() == null || info.getSubtypeName().length() == 0 ? "mobile"
				: info.getSubtypeName();
	}

	/*
	 * 亮度、屏幕超时
	 */
	public static boolean isAutoBrightness(Context context) {
		// A missing setting reads as 0, which is manual mode.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	public static void setAutoBrightness(Context context) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	public static void setManualBrightness(Context context) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static int getScreenBrightness(Context context) {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	// 0-255；传入界面时当前窗口也立即生效
	public static void setScreenBrightness(int brightness, Context context) {
		// Writes the system setting first, so the level outlasts this window.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
				brightness);
		if (context instanceof Activity) {
			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			// Window brightness is a fraction from 0 to 1: 255 gives 1.0 and 127 gives about 0.5.
			lp.screenBrightness = brightness / 255f;
			((Activity) context).getWindow().setAttributes(lp);
		}
	}

	public static int getScreenOffTimeout(Context context) {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 30000);
	}

	public static void setScreenOffTimeout(int millis, Context context) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
				millis);
	}

	/*
	 * 铃声、震动
	 */
	private static AudioManager audio(Context context) {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static boolean isNormalMode(Context context) {
		return audio(context).getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}

	public static void setNormalMode(Context context) {
		audio(context).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	}

	// 静音
	public static void setMuteMode(Context context) {
		audio(context).setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	// 震动始终开启
	public static void setSilentMode(Context context) {
		// Turns vibration on but leaves the ringer mode unchanged.
		setVibrateEnabled(context, true);
	}

	// 震动设置存于系统设置vibrate_on
	public static boolean isVibrateOn(Context context) {
		// A missing setting counts as on, and any nonzero value is on.
		return Settings.System.getInt(context.getContentResolver(), "vibrate_on", 1) != 0;
	}

	public static void setVibrateEnabled(Context context, boolean enabled) {
		Settings.System.putInt(context.getContentResolver(), "vibrate_on", enabled ? 1 : 0);
	}

	// 低电量提醒：响铃
	public static void playRingtone(Context context) {
		Ringtone ringtone = RingtoneManager.getRingtone(context,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// With no default notification sound, the ringtone is null and nothing plays.
		if (ringtone != null)
			ringtone.play();
	}

	// 低电量提醒：震动
	public static void vibrate(Context context) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] {
				100, 400, 100, 400 }, -1);
	}

	/*
	 * 蓝牙、移动数据、同步、GPS
	 */
	public static boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter is null on devices without Bluetooth, which reads as disabled.
		return adapter != null && adapter.isEnabled();
	}

	public static void enableBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// enable and disable return before the radio has switched, so isBluetoothEnabled can
		// briefly report the old state.
		if (adapter != null)
			adapter.enable();
	}

	public static void disableBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null)
			adapter.disable();
	}

	public static boolean isMobileDataEnabled(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.isDataEnabled();
	}

	public static void setMobileDataEnabled(Context context, boolean enabled) {
		((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.setDataEnabled(enabled);
	}

	// 自动同步：0 开启，1 关闭
	public static int getAutoSyncState(Context context) {
		// Reads the master switch that covers all accounts.
		return ContentResolver.getMasterSyncAutomatically() ? 0 : 1;
	}

	// enable为要设成的状态
	public static void setAutoSync(Context context, boolean fromUi, boolean enable) {
		// Sets the master auto-sync switch, which applies to every account.
		ContentResolver.setMasterSyncAutomatically(enable);
	}

	public static boolean isGpsEnabled(Context context) {
		// Checks only the GPS provider. Network-based location is not considered.
		return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static void openLocationSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// As in openAppDetails, a non-Activity context needs a new task.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/*
	 * 屏幕、锁屏
	 */
	public static boolean isScreenOn(Context context) {
		return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
	}

	public static boolean isDeviceUnlocked(Context context) {
		// inKeyguardRestrictedInputMode is true while the lock screen is shown, so this returns
		// false in that state.
		return !((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE))
				.inKeyguardRestrictedInputMode();
	}
}
