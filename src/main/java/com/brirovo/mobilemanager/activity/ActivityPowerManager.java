/*
 * Shows the power-saving screen: battery widgets, a charging animation, the current power-saving
 * mode name and a row of toggle tiles for WiFi, brightness, mobile data, GPS, ring, vibration,
 * Bluetooth and sync. onCreate binds the views, initializes AppPreferences and the helpers, and
 * paints every tile's colour from the live device state through initBottonColor(2). A tap in
 * onClick may set clickViewTags, may start PowerModeRunnable on a new thread, updates that tile
 * and its toast, and posts a mode message to PowerModeHandler. The WiFi receiver is registered in
 * onResume and removed in onPause; the charging receiver lives from onCreate to onDestroy, but
 * only when share.status is true.
 */
package com.brirovo.mobilemanager.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.floatwindow.PowerModeController;
import com.brirovo.mobilemanager.model.PublicApplication;
import com.brirovo.mobilemanager.model.TaskInfo;
import com.brirovo.mobilemanager.service.BatteryMonitorService;
import com.brirovo.mobilemanager.util.AppPreferences;
import com.brirovo.mobilemanager.util.DeviceUtils;
import com.brirovo.mobilemanager.util.ScreenMonitor;
import com.brirovo.mobilemanager.util.ChargeTracker;
import com.brirovo.mobilemanager.util.WifiHelper;

import java.util.List;

/**
 * 省电管理界面
 * 
 */
public class ActivityPowerManager extends ActivityBase implements
		OnClickListener {

	private TextView man_setting;

	/** 剩余电量 */
	TextView electricityText;
	/** 剩余小时 */
	TextView hoursText;
	/** 剩余分钟 */
	TextView minutesText;
	/** 充电提示 */
	TextView chargingTipText;

	/** 节电模式 */
	private LinearLayout energy_model;
	private TextView common_back;
	TextView energy_modle_tv;
	private ImageView batter_img;

	private ImageView brightness_btn_img;
	/** 快速充电图片 */
	ImageView fast_charging_img;
	/** 快速充电字样 */
	TextView fastChargingText;
	
	TaskInfo batteryInfo;

	boolean charging = false;

	/** 标识点击的UI控件*/
	int clickViewTags;

	boolean wifiEnabled = false;
	LinearLayout wifi_layout;
	private LinearLayout brightness_btn_img_layout;
	private LinearLayout netWork_Layout;
	private LinearLayout GPS_layout;
	private LinearLayout Ring_layout;
	private LinearLayout vibrator_layout;
	private LinearLayout blue_tooth_layout;
	private LinearLayout sync_layout;

	private Toast toast;
	PublicApplication share;
	private ScreenMonitor screenMonitor; 
	/** 充电状态检测处理广播 */
	private BroadcastReceiver chargingReceiver = new PowerManagerBatteryReceiver(this);
	/** 处理节电模式异步操作 */
	Handler handler = new PowerModeHandler(this);
	/** WiFi管理 */
	WifiHelper wifiManagerUtil;
	PowerModeController powerModeController;
	private IntentFilter mWifiStateFilter;
	private BroadcastReceiver mWifiStateReceiver;

	/**
	 * The worker thread starts right after onClick assigns clickViewTags: 1 WiFi, 2 brightness, 3
	 * mobile data, 4 ring, 5 vibration, 6 Bluetooth, 7 sync. Brightness sets tag 2 without
	 * starting the thread, and GPS sets no tag.
	 */
	private void startBackgroundTask() {
		// 开启一条线程去运行后台功能
		new Thread(new PowerModeRunnable(this)).start();
	}

	ChargeTracker chargeTracker;
	/**
	 * Reuses one Toast, so rapid taps replace the text of the visible toast instead of queuing a
	 * new toast for each tap.
	 */
	private void showToast(String str) {
		if (toast == null) {
			toast = Toast.makeText(this, str, 200);
		} else {
			toast.setText(str);
		}
		toast.show();
	}

	/**
	 * 初始化按钮颜色
	 */
	private void initBottonColor(int tag) {
		// 获取屏幕亮度
		int brightness = DeviceUtils.getScreenBrightness(this);
		// A negative system reading falls back to the stored preference. A preference of "-1",
		// written when the cycle reaches auto, stays negative and so matches no manual band.
		if (brightness < 0)
			if (AppPreferences.getScreenBrightnessValue() != null) {
				brightness = Integer.valueOf(AppPreferences
						.getScreenBrightnessValue());
			}
		
		// Auto brightness wins first, then four bands of the 0–255 scale, for example 50 gives a,
		// 100 gives b, 150 gives c and 200 gives d. A value of 0 or below in manual mode leaves
		// the icon unchanged.
		if (DeviceUtils.isAutoBrightness(this)) {
			brightness_btn_img.setImageResource(R.drawable.common_brightness_auto);
        } else if (brightness > 0 && brightness <= 63) {
        	brightness_btn_img.setImageResource(R.drawable.common_brightness_a);
        } else if (brightness > 63 && brightness <= 127) {
        	brightness_btn_img.setImageResource(R.drawable.common_brightness_b);
        } else if (brightness > 127 && brightness <= 191) {
        	brightness_btn_img.setImageResource(R.drawable.common_brightness_c);
        } else if (brightness > 191 && brightness <= 255) {
        	brightness_btn_img.setImageResource(R.drawable.common_brightness_d);
        } else if (DeviceUtils.isAutoBrightness(this)) {
        	brightness_btn_img.setImageResource(R.drawable.common_brightness_auto);
        }
		// Only tag 2 repaints the toggle tiles. onClick passes 1 after a brightness change, so
		// only the brightness icon is refreshed. In each pair battery_common marks the feature as
		// off.
		switch (tag) {
		case 2:
			// WiFi is painted as on when it is connected or when the stored WiFi mode flag is
			// true, so a tile the user switched on still shows as on before a connection exists.
			if (!wifiManagerUtil.isWifiConnected() && !AppPreferences.isWifiStateMode())
				wifi_layout.setBackgroundResource(R.color.battery_common);
			else
				wifi_layout.setBackgroundResource(R.color.charg_wifi_color);
			if (!DeviceUtils.isBluetoothEnabled())
				blue_tooth_layout.setBackgroundResource(R.color.battery_common);
			else
				blue_tooth_layout.setBackgroundResource(R.color.charg_blue_color);
			if (!DeviceUtils.isMobileDataEnabled(this))
				netWork_Layout.setBackgroundResource(R.color.battery_common);
			else
				netWork_Layout.setBackgroundResource(R.color.charg_network_color);
			// This code treats an auto-sync state of 0 as on and any other value as off. The sync
			// click branch uses the same rule.
			if (DeviceUtils.getAutoSyncState(this) != 0)
				sync_layout.setBackgroundResource(R.color.battery_common);
			else
				sync_layout.setBackgroundResource(R.color.charg_sync_color);
			if (!DeviceUtils.isVibrateOn(this))
				vibrator_layout.setBackgroundResource(R.color.battery_common);
			else
				vibrator_layout.setBackgroundResource(R.color.charg_vibrator_color);
			if (!DeviceUtils.isGpsEnabled(this))
				GPS_layout.setBackgroundResource(R.color.battery_common);
			else
				GPS_layout.setBackgroundResource(R.color.charg_gps_color);
			if (!DeviceUtils.isNormalMode(this))
				Ring_layout.setBackgroundResource(R.color.battery_common);
			else
				Ring_layout.setBackgroundResource(R.color.charg_ring_color);
			break;

		default:
			break;
		}
	}

	/**
	 * 更改电池图标
	 * 
	 * @param level 电量百分比
	 */
	public final void updateBatteryIcon(int level) {
		// Five bands of 20 points each: 15 gives a, 55 gives c and 95 gives e. Zero, negative
		// values and anything above 100 also give a.
		if (level <= 0 || level <= 20) {
			batter_img.setBackgroundResource(R.drawable.battery_img_a);
		} else if (level > 20 && level <= 40) {
			batter_img.setBackgroundResource(R.drawable.battery_img_b);
		} else if (level > 40 && level <= 60) {
			batter_img.setBackgroundResource(R.drawable.battery_img_c);
		} else if (level > 60 && level <= 80) {
			batter_img.setBackgroundResource(R.drawable.battery_img_d);
		} else if (level > 80 && level <= 100) {
			batter_img.setBackgroundResource(R.drawable.battery_img_e);
		} else {
			batter_img.setBackgroundResource(R.drawable.battery_img_a);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1 triggers the service check. requestCode is not examined.
		if (resultCode == 1) {
			// 电池监控服务是否已在运行
			boolean serviceRunning = false;
			ActivityManager am = (ActivityManager) getApplicationContext()
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Scans at most 30 running services and matches on the full class name. This way
			// BatteryMonitorService is started only when it is not found in that list.
			List<RunningServiceInfo> il = am.getRunningServices(30);
			for (int i = 0; i < il.size(); i++) {
				if (il.get(i).service.getClassName().toString()
						.equals("com.brirovo.mobilemanager.service.BatteryMonitorService")) {
					serviceRunning = true;
					break;
				}
			}
			if (!serviceRunning) {
				Intent intent = new Intent(this, BatteryMonitorService.class);
				startService(intent);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// One Message is built per click. Every tile branch fills it in and sends it last, after
		// the tile colour and the toast are updated.
		Message msg = new Message();
		switch (v.getId()) {
		// Opens the settings screen and closes this one. The settings screen's back button starts
		// this activity again.
		case R.id.common_setting:
			Intent intent = new Intent(this, ActivityPowerManagerSetting.class);
			startActivity(intent);
			if (this != null)
				finish();
			break;
		case R.id.energy_modle_layout:
			startActivity(new Intent(this, ActivityEnergySavingMode.class));
			break;
		case R.id.common_back:
			this.finish();
			break;
		case R.id.btn_wifi_layout:
			clickViewTags = 1;// 用来获取哪个按钮点击了。
			startBackgroundTask();// 创建多线程
			// Both the connected and the unconnected branch decide between opening and closing by
			// wifiEnabled alone. The connection state only changes which debug line is printed.
			if (wifiManagerUtil.isWifiConnected()) {
				if (!wifiEnabled) {
					wifi_layout
							.setBackgroundResource(R.color.charg_wifi_color);
					 showToast("正在开启WIFI");
					// The stored WiFi mode flag is what initBottonColor reads, so the tile keeps
					// this colour on later repaints even while WiFi is not yet connected.
					AppPreferences.setWifiStateMode(true);
					System.out.println("进入1");
				} else {
					wifi_layout.setBackgroundResource(R.color.battery_common);
					 showToast("正在关闭WIFI");
					AppPreferences.setWifiStateMode(false);
					System.out.println("进入3");
				}
			} else {
				// 没有连接WIFI
				if (wifiEnabled) {
					// 点击变为关闭当前连接
					wifi_layout.setBackgroundResource(R.color.battery_common);
					 showToast("正在关闭WIFI");
					AppPreferences.setWifiStateMode(false);
					System.out.println("进入4");
				} else {
					// 点击变为连接WIFI
					wifi_layout
							.setBackgroundResource(R.color.charg_wifi_color);
					 showToast("正在开启WIFI");
					AppPreferences.setWifiStateMode(true);
					System.out.println("进入6");
				}
			}
			// When the current power mode is not 4, the message is what 4 and carries that mode as
			// its object. When the mode is 4, it is what 3 with no object. Every tile branch
			// builds the message the same way.
			if (powerModeController.getPowerMode() != 4) {
				msg.what = 4;
				msg.obj = PowerModeController.getPowerMode();
			} else
				msg.what = 3;
			
			handler.sendMessage(msg);
			break;
		case R.id.btn_brightness_layout:
			clickViewTags = 2;
			int brightness = 0;
			// Unlike initBottonColor, this prefers the stored value over the system reading, so
			// the cycle continues from the last step this screen wrote.
			if (AppPreferences.getScreenBrightnessValue() != null) {
				brightness = Integer.valueOf(AppPreferences
						.getScreenBrightnessValue());
			} else {
				brightness = DeviceUtils.getScreenBrightness(this);
			}
			// Each tap steps through the cycle auto → 63 → 127 → 191 → 255 → auto. For example, a
			// stored 100 falls in 64–127 and becomes 191. A value outside 1–255 in manual mode
			// only switches the screen to manual.
			if (DeviceUtils.isAutoBrightness(this)) {
				DeviceUtils.setManualBrightness(this);
				DeviceUtils.setScreenBrightness(63, this);
				AppPreferences.setScreenBrightnessValue("63");
			} else {
				DeviceUtils.setManualBrightness(this);
				if (brightness > 0 && brightness <= 63) {
					DeviceUtils.setScreenBrightness(127, this);
					AppPreferences.setScreenBrightnessValue("127");
				} else if (brightness > 63 && brightness <= 127) {
					DeviceUtils.setScreenBrightness(191, this);
					AppPreferences.setScreenBrightnessValue("191");
				} else if (brightness > 127 && brightness <= 191) {
					DeviceUtils.setScreenBrightness(255, this);
					AppPreferences.setScreenBrightnessValue("255");
				} else if (brightness > 191 && brightness <= 255) {
					// "-1" is stored for auto. On the next tap the auto check runs first and sets
					// 63, so the negative value is never used as a band.
					DeviceUtils.setAutoBrightness(this);
					AppPreferences.setScreenBrightnessValue("-1");
				}
			}
			// Tag 1 skips the switch in initBottonColor, so only the brightness icon is updated
			// here.
			initBottonColor(1);
			AppPreferences.setEmlemType(2);
			AppPreferences.setSaveView(false);
			if (powerModeController.getPowerMode() != 4) {
				msg.what = 4;
				msg.obj = PowerModeController.getPowerMode();
			} else
				msg.what = 3;
			showToast("屏幕亮度已改变");
			handler.sendMessage(msg);
			break;
		case R.id.btn_network_layout:
			clickViewTags = 3;
			startBackgroundTask();
			if (DeviceUtils.isMobileDataEnabled(this)) {
				netWork_Layout.setBackgroundResource(R.color.battery_common);
				 showToast("正在关闭2G/3G");
			} else {
				netWork_Layout.setBackgroundResource(R.color.charg_network_color);
				 showToast("正在打开2G/3G");
			}
			if (powerModeController.getPowerMode() != 4) {
				msg.what = 4;
				msg.obj = PowerModeController.getPowerMode();
			} else
				msg.what = 3;
			handler.sendMessage(msg);
			break;
		case R.id.btn_gps_layout:
			// GPS cannot be toggled from here and only opens the system location settings. The
			// tile colour is refreshed by initBottonColor(2) in onResume when the user comes back.
			DeviceUtils.openLocationSettings(this);
			if (powerModeController.getPowerMode() != 4) {
				msg.what = 4;
				msg.obj = PowerModeController.getPowerMode();
			} else
				msg.what = 3;
			handler.sendMessage(msg);
			break;
		// 铃声
		case R.id.btn_ring_layout:
			clickViewTags = 4;
			startBackgroundTask();
			// The ring tile and its toast follow isNormalMode: normal mode is shown as on, so a
			// tap while in normal mode is presented as turning the ring off.
			if (DeviceUtils.isNormalMode(this)) {
				Ring_layout.setBackgroundResource(R.color.battery_common);
				 showToast("正在关闭铃声");
			} else {
				Ring_layout.setBackgroundResource(R.color.charg_ring_color);
				 showToast("正在打开铃声");
			}
			if (powerModeController.getPowerMode() != 4) {
				msg.what = 4;
				msg.obj = PowerModeController.getPowerMode();
			} else
				msg.what = 3;
			handler.sendMessage(msg);
			break;
		// 震动
		case R.id.btn_vibator_layout:
			clickViewTags = 5;
			startBackgroundTask();
			if (DeviceUtils.isVibrateOn(this)) {
				vibrator_layout.setBackgroundResource(R.color.battery_common);
				 showToast("正在关闭振动");
			} else {
				vibrator_layout
						.setBackgroundResource(R.color.charg_vibrator_color);
				 showToast("正在打开振动");
			}
			if (powerModeController.getPowerMode() != 4) {
				msg.what = 4;
				msg.obj = PowerModeController.getPowerMode();
			} else
				msg.what = 3;
			handler.sendMessage(msg);
			break;
		// 蓝牙
		case R.id.btn_buletooth_layout:
			clickViewTags = 6;
			startBackgroundTask();
			if (DeviceUtils.isBluetoothEnabled()) {
				blue_tooth_layout.setBackgroundResource(R.color.battery_common);
				 showToast("正在关闭蓝牙");
			} else {
				blue_tooth_layout.setBackgroundResource(R.color.charg_blue_color);
				 showToast("正在打开蓝牙");
			}
			if (powerModeController.getPowerMode() != 4) {
				msg.what = 4;
				msg.obj = PowerModeController.getPowerMode();
			} else
				msg.what = 3;
			handler.sendMessage(msg);
			break;
		// 同步
		case R.id.btn_sync_layout:
			clickViewTags = 7;
			startBackgroundTask();
			// A state of 0 means sync is currently on, so this tap is presented as turning it off.
			// This matches initBottonColor.
			if (DeviceUtils.getAutoSyncState(this) == 0) {
				sync_layout.setBackgroundResource(R.color.battery_common);
				 showToast("正在关闭自动同步");
			} else {
				sync_layout.setBackgroundResource(R.color.charg_sync_color);
				 showToast("正在开启自动同步");
			}
			if (powerModeController.getPowerMode() != 4) {
				msg.what = 4;
				msg.obj = PowerModeController.getPowerMode();
			} else
				msg.what = 3;
			handler.sendMessage(msg);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.powermanger_activity);
		man_setting = (TextView) findViewById(R.id.common_setting);
		electricityText = (TextView) findViewById(R.id.electricity);
		hoursText = (TextView) findViewById(R.id.hours);
		minutesText = (TextView) findViewById(R.id.minutes);
		chargingTipText = (TextView) findViewById(R.id.charging_tip);
		energy_model = (LinearLayout) findViewById(R.id.energy_modle_layout);
		common_back = (TextView) findViewById(R.id.common_back);
		energy_modle_tv = (TextView) findViewById(R.id.energy_modle_r);
		batter_img = (ImageView) findViewById(R.id.batter_img);

		// 状态图片
		wifi_layout = (LinearLayout) findViewById(R.id.btn_wifi_layout);
		brightness_btn_img_layout = (LinearLayout) findViewById(R.id.btn_brightness_layout);
		netWork_Layout = (LinearLayout) findViewById(R.id.btn_network_layout);
		GPS_layout = (LinearLayout) findViewById(R.id.btn_gps_layout);
		Ring_layout = (LinearLayout) findViewById(R.id.btn_ring_layout);
		vibrator_layout = (LinearLayout) findViewById(R.id.btn_vibator_layout);
		blue_tooth_layout = (LinearLayout) findViewById(R.id.btn_buletooth_layout);
		sync_layout = (LinearLayout) findViewById(R.id.btn_sync_layout);
		brightness_btn_img = (ImageView) findViewById(R.id.brightness_btn_img);

		// 快速充电
		fast_charging_img = (ImageView) findViewById(R.id.fast_charging_anim);
		fastChargingText = (TextView) findViewById(R.id.fast_charging);

		
		// Must run before any other AppPreferences call in this method, including those inside
		// initBottonColor.
		AppPreferences.initialize(this);
		powerModeController = new PowerModeController(this);
		chargeTracker = new ChargeTracker(this);
		// 全局变量
		share = (PublicApplication) getApplication();
		screenMonitor = new ScreenMonitor(this);
		AppPreferences.setServiceRunning();
		
		// The charging receiver is registered only when share.status is true, and onDestroy
		// unregisters it under the same test. The flag must therefore keep its value for the
		// activity's lifetime, or unregisterReceiver throws.
		if (share.status) {
			// 开启服务
			Intent intent = new Intent(this, BatteryMonitorService.class);
			startService(intent);
			// 开启充电广播接收
			registerReceiver(chargingReceiver, new IntentFilter("com.brirovo.mobilemanager.charging"));
		}
		// Must be created before initBottonColor(2), which calls
		// wifiManagerUtil.isWifiConnected().
		wifiManagerUtil = new WifiHelper(this);
		// 初始化颜色
		initBottonColor(2);
		if(!DeviceUtils.isGpsEnabled(this))
        	GPS_layout.setBackgroundResource(R.color.battery_common);
        else
        	GPS_layout.setBackgroundResource(R.color.charg_gps_color);

		// A null mode name means none was saved, and the screen shows the best power-saving mode
		// label.
		if (AppPreferences.getSaveElectricityName() != null)
			energy_modle_tv
					.setText("省电模式：" + AppPreferences.getSaveElectricityName());
		else
			energy_modle_tv.setText("省电模式：最佳省电");

		initBottonColor(2);
		// 快速充电动画
		AnimationDrawable animationDrawable = (AnimationDrawable) fast_charging_img
				.getBackground();
		// AnimationDrawable is a Runnable, so post queues one frame step on the view's thread,
		// while start begins the looping animation directly.
		fast_charging_img.post(animationDrawable);
		animationDrawable.start();
		// The filter is built once here and reused by every registration in onResume.
		mWifiStateFilter = new IntentFilter();
		mWifiStateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); //检测WiFi状态变化
		mWifiStateFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION); //扫描结果可用
		mWifiStateFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION); //配置列表变化
		mWifiStateFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION); //SUPPLICANT状态变化
		mWifiStateFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); //网络状态变化
		mWifiStateFilter.addAction(WifiManager.RSSI_CHANGED_ACTION); //当前连接的接入点的RSSI变化

		// The receiver is created here, registered in onResume and unregistered in onPause.
		mWifiStateReceiver = new WifiStateReceiver(this);
		
		// 点击监听事件
		man_setting.setOnClickListener(this);
		energy_model.setOnClickListener(this);
		common_back.setOnClickListener(this);
		wifi_layout.setOnClickListener(this);
		brightness_btn_img_layout.setOnClickListener(this);
		netWork_Layout.setOnClickListener(this);
		GPS_layout.setOnClickListener(this);
		Ring_layout.setOnClickListener(this);
		vibrator_layout.setOnClickListener(this);
		blue_tooth_layout.setOnClickListener(this);
		sync_layout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		// 充电广播只在share.status为真时注册过
		if (share.status)
			unregisterReceiver(chargingReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume再注册
		unregisterReceiver(mWifiStateReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 设置按钮的颜色
		initBottonColor(2);
		String name = AppPreferences.getSaveElectricityName();
		if (name != null) {
			// The stored name "自定义模式" is shown in a shorter form. Any other name is shown as
			// stored.
			if (name.equals("自定义模式"))
				energy_modle_tv.setText("省电模式：自定义");
			else
				energy_modle_tv.setText("省电模式：" + name);
		} else
			energy_modle_tv.setText("省电模式：最佳省电");

		registerReceiver(mWifiStateReceiver, mWifiStateFilter);
	}
}
