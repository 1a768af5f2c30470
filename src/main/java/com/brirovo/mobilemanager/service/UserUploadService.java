/*
 * Started-only service, since onBind returns null. onCreate sets up shake detection with
 * ShakeTrigger, a daemon Timer running UpdateChecker immediately and then hourly, and a
 * dynamically registered ScreenReceiver. onDestroy stops the detector and unregisters the
 * receiver. Each onStart refreshes topPackage. prefs opens the same wgw preferences file that
 * ActivityDialog uses.
 */
package com.brirovo.mobilemanager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;

import com.brirovo.mobilemanager.floatwindow.FloatWindow;
import com.brirovo.mobilemanager.receiver.ScreenReceiver;
import com.brirovo.mobilemanager.receiver.ShakeDetector;
import com.brirovo.mobilemanager.util.DeviceUtils;
import com.brirovo.mobilemanager.util.UpdateChecker;

import java.util.Timer;

/**
 * 后台常驻服务：摇一摇加速（ShakeDetector + ShakeTrigger）和锁屏清理（ScreenReceiver）。
 * 由 StartupTask 和 AlarmReceiver 的定时广播启动。
 */
public class UserUploadService extends Service {
	/** 悬浮窗清理完成后 FloatHandler 置为 9 */
	public static int eventCode;
	/** 摇一摇开关，触发后关闭，12秒后由 ShakeResetTask 重新打开 */
	boolean notifyEnabled;
	SharedPreferences prefs;
	/** 前台应用的包名 */
	Object topPackage;
	Vibrator vibrator;
	/** 摇一摇时显示的加速悬浮窗 */
	FloatWindow floatWindow;
	private ShakeDetector shakeDetector;
	private ScreenReceiver screenReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences("wgw", Context.MODE_PRIVATE);
		// Shake handling starts enabled for each new service instance.
		notifyEnabled = true;
		topPackage = DeviceUtils.getTopPackage(this);
		floatWindow = new FloatWindow(getApplicationContext());
		shakeDetector = new ShakeDetector(this);
		shakeDetector.setListener(new ShakeTrigger(this));
		// 每小时检测一次新版本
		new Timer(true).schedule(new UpdateChecker(this), 0, 60 * 60 * 1000L);
		// 锁屏广播只送给动态注册的接收者
		screenReceiver = new ScreenReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(screenReceiver, filter);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// 定时广播每秒启动一次服务，借此刷新前台应用
		topPackage = DeviceUtils.getTopPackage(this);
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		shakeDetector.stop();
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}
}
