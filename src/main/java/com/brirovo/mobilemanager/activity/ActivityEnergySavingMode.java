/*
 * Lists four power modes with their estimated durations, marks the saved mode and lets the user
 * preview each mode's settings in a custom dialog. Tapping a mode row shows the dialog, records
 * the mode in currentMode and sets change_mode on the shared broadcast intent. Confirming starts a
 * ModeChangeRunnable thread on this activity and sends the ModeChange broadcast. The first three
 * modes show fixed preset labels, while the custom mode shows the values ActivityCustomMode stored
 * in AppPreferences. The arrow image opens ActivityCustomMode.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.floatwindow.PowerModeController;
import com.brirovo.mobilemanager.floatwindow.PowerSettingsApplier;
import com.brirovo.mobilemanager.util.AppPreferences;

/**
 * 应用模式之：省电模式设置主界面
 */
public class ActivityEnergySavingMode extends ActivityBase implements
		View.OnClickListener {
	/**
	 * 当前模式
	 */
	int currentMode;
	/**
	 * 执行模式中设置
	 */
	PowerSettingsApplier modeManager;
	/**
	 * 省电模式时间计算
	 */
	PowerModeController modeTimes;

	/**
	 * 设置按钮
	 */
	private TextView settingText;
	/**
	 * 返回按钮
	 */
	private TextView backText;
	/**
	 * 标题
	 */
	private TextView titleText;
	/**
	 * 最佳模式布局
	 */
	private RelativeLayout bestModeLayout;
	/**
	 * 超长待机模式布局
	 */
	private RelativeLayout longStandbyLayout;
	/**
	 * 极限模式布局
	 */
	private RelativeLayout limitModeLayout;
	/**
	 * 自定义模式布局
	 */
	private RelativeLayout customModeLayout;
	/**
	 * 当前模式名称
	 */
	TextView currentModeText;
	/**
	 * 最佳模式选中
	 */
	ImageView select1Image;
	/**
	 * 长时间待机模式选中
	 */
	ImageView select2Image;
	/**
	 * 极限模式选中
	 */
	ImageView select3Image;
	/**
	 * 自定义模式选中
	 */
	ImageView select4Image;
	/**
	 * 自定义模式右侧箭头
	 */
	private ImageView select5Image;

	/**
	 * 最佳模式时间
	 */
	private TextView mode1TimeText;
	/**
	 * 超长待机模式时间
	 */
	private TextView mode2TimeText;
	/**
	 * 极限待机模式时间
	 */
	private TextView mode3TimeText;
	/**
	 * 自定义模式时间
	 */
	TextView customModeTimeText;

	/**
	 * 对话框
	 */
	Dialog dialog;
	/**
	 * 对话框布局加载器
	 */
	private LayoutInflater layoutInflater;
	/**
	 * 对话框标题
	 */
	private TextView dialogTitle;
	/**
	 * 对话框亮度
	 */
	private TextView dialogBrightnessStatus;
	/**
	 * 对话框超时
	 */
	private TextView dialogTimeoutStatus;
	/**
	 * 对话框震动
	 */
	private TextView dialogVibrationStatus;
	/**
	 * 对话框wifi
	 */
	private TextView dialogWifiStatus;
	/**
	 * 对话框蓝牙
	 */
	private TextView dialogBluetoothStatus;
	/**
	 * 对话框移动网络
	 */
	private TextView dialogNetworkStatus;
	/**
	 * 对话框同步
	 */
	private TextView dialogSyncStatus;
	/**
	 * 确定按钮
	 */
	private Button confirmButton;
	/**
	 * 取消按钮
	 */
	private Button cancelButton;
	/**
	 * 模式变化的发送的广播
	 */
	private Intent modeChangeIntent;

	/**
	 * 处理模式切换消息的句柄
	 */
	Handler handler = new ModeHandler(this);

	/**
	 * 对话框
	 * 
	 * @param type
	 *            选择的是那个模式的值
	 */
	private void showModeDialog(int type) {
		// The previous dialog is dismissed so that only one is on screen; the field is then
		// reassigned and used by the cancel button.
		if (dialog != null) {
			dialog.dismiss();
		}

		layoutInflater = getLayoutInflater();
		// Each call inflates a new view, so every dialog field below refers to this dialog's
		// widgets.
		View modeDialog = layoutInflater.inflate(
				R.layout.dialog_energy_saving_mode, null);
		dialogTitle = (TextView) modeDialog.findViewById(R.id.dialog_model_title);
		dialogBrightnessStatus = (TextView) modeDialog
				.findViewById(R.id.dialog_screen_brightness_status);
		dialogTimeoutStatus = (TextView) modeDialog
				.findViewById(R.id.dialog_screen_brightness__overtime_status);
		dialogTimeoutStatus = (TextView) modeDialog
				.findViewById(R.id.dialog_screen_brightness__overtime_status);
		dialogVibrationStatus = (TextView) modeDialog
				.findViewById(R.id.dialog_vibration_status);
		dialogWifiStatus = (TextView) modeDialog
				.findViewById(R.id.dialog_wifi_status);
		dialogBluetoothStatus = (TextView) modeDialog
				.findViewById(R.id.dialog_bluetooth_status);
		dialogNetworkStatus = (TextView) modeDialog
				.findViewById(R.id.dialog_mobile_network_status);
		dialogSyncStatus = (TextView) modeDialog
				.findViewById(R.id.dialog_sync_status);
		confirmButton = (Button) modeDialog
				.findViewById(R.id.dialog_btn_determine);
		cancelButton = (Button) modeDialog.findViewById(R.id.dialog_btn_cance);
		LinearLayout titleLayout = (LinearLayout) modeDialog
				.findViewById(R.id.dialog_title_layout);
		// The content view is set after show(), because AlertDialog installs its own layout when
		// it is first shown and would otherwise replace it.
		dialog = new AlertDialog.Builder(this).show();
		dialog.getWindow().setContentView(modeDialog);

		// Types 1 to 3 show fixed preset labels and do not read preferences.
		if (type == 1) {
			dialogTitle.setText("最佳省电");
			dialogBrightnessStatus.setText("自动亮度");
			dialogTimeoutStatus.setText("1分钟");
			dialogVibrationStatus.setText("始终开启");
			dialogWifiStatus.setText("开启");
			dialogBluetoothStatus.setText("关闭");
			dialogNetworkStatus.setText("开启");
			dialogSyncStatus.setText("关闭");
			titleLayout.setBackgroundResource(R.color.best_mode_bgcolor);
		} else if (type == 2) {
			dialogTitle.setText("超长待机");
			dialogBrightnessStatus.setText("自动亮度");
			dialogTimeoutStatus.setText("30秒");
			dialogVibrationStatus.setText("静音时开启");
			dialogWifiStatus.setText("关闭");
			dialogBluetoothStatus.setText("关闭");
			dialogNetworkStatus.setText("关闭");
			dialogSyncStatus.setText("关闭");
			titleLayout.setBackgroundResource(R.color.long_mode_bgcolor);
		} else if (type == 3) {
			dialogTitle.setText("极限省电");
			dialogBrightnessStatus.setText("15%");
			dialogTimeoutStatus.setText("15秒");
			dialogVibrationStatus.setText("静音时开启");
			dialogWifiStatus.setText("关闭");
			dialogBluetoothStatus.setText("关闭");
			dialogNetworkStatus.setText("关闭");
			dialogSyncStatus.setText("关闭");
			titleLayout.setBackgroundResource(R.color.limit_mode_bgcolor);
		} else if (type == 4) {
			// The custom mode uses its saved name as the title, or the default title when none has
			// been saved.
			if (AppPreferences.getCustomModeName() != null) {
				dialogTitle.setText(AppPreferences.getCustomModeName());
			} else {
				dialogTitle.setText("自定义模式");
			}
			titleLayout.setBackgroundResource(R.color.custom_mode_bgcolor);

             // Values default to 0 when nothing is stored. A 0 matches no branch below, so the
             // label keeps the text from the inflated layout.
             int brightnessValue=0;
            /*
             * 规定Preferences中的所存储的亮度的值对应的界面所显示出来值
             */
			if (AppPreferences.getScreenBrightnessValue() != null) {
				brightnessValue = Integer.valueOf(AppPreferences
						.getScreenBrightnessValue());
			}
			int timeoutValue=0;
			/*
			 * 规定Preferences中的所存储的超时的值对应的界面所显示出来值
			 */
			if (AppPreferences.getScreenTimeOutValue() != null) {
				timeoutValue = Integer.valueOf(AppPreferences
						.getScreenTimeOutValue());
			}
            int vibrationValue=0;
                      		/*
             * 规定Preferences中的所存储的震动的值对应的界面所显示出来值
             */
			if (AppPreferences.getVibrationValue() != null) {
				vibrationValue = Integer.valueOf(AppPreferences
						.getVibrationValue());
			}

			// Brightness is mapped by range here. For example, 63 shows 25%, 127 shows 50%, 191
			// shows 75% and 255 shows 100%, while -1 shows the automatic label.
			if (brightnessValue < 65 && brightnessValue > 0) {
				dialogBrightnessStatus.setText("25%");
			} else if (brightnessValue >= 65 && brightnessValue < 128) {
				dialogBrightnessStatus.setText("50%");
			} else if (brightnessValue >= 128 && brightnessValue < 192) {
				dialogBrightnessStatus.setText("75%");
			} else if (brightnessValue >= 192 && brightnessValue <= 255) {
				dialogBrightnessStatus.setText("100%");
			} else if (brightnessValue == -1) {
				dialogBrightnessStatus.setText("自动亮度");
			}

			// Only the five stored millisecond values have labels. Any other value leaves the
			// layout's text.
			if (timeoutValue == 15000) {
				dialogTimeoutStatus.setText("15秒");
			} else if (timeoutValue == 30000) {
				dialogTimeoutStatus.setText("30秒");
			} else if (timeoutValue == 60000) {
				dialogTimeoutStatus.setText("1分钟");
			} else if (timeoutValue == 120000) {
				dialogTimeoutStatus.setText("2分钟");
			} else if (timeoutValue == 600000) {
				dialogTimeoutStatus.setText("10分钟");
			}

			// These are the vibration codes written by ActivityCustomMode: 1 is off, 2 is always
			// on and 3 is on when silent.
			if (vibrationValue == 1) {
				dialogVibrationStatus.setText("关闭");
			} else if (vibrationValue == 2) {
				dialogVibrationStatus.setText("始终开启");
			} else if (vibrationValue == 3) {
				dialogVibrationStatus.setText("静音时开启");
			}

			// The four on/off settings are stored as booleans and always produce one of the two
			// labels.
			if (AppPreferences.isWifiValue()) {
				dialogWifiStatus.setText("开启");
			} else {
				dialogWifiStatus.setText("关闭");
			}

			if (AppPreferences.isBluetoothValue()) {
				dialogBluetoothStatus.setText("开启");
			} else {
				dialogBluetoothStatus.setText("关闭");
			}

			if (AppPreferences.isMobileNetworkValue()) {
				dialogNetworkStatus.setText("开启");
			} else {
				dialogNetworkStatus.setText("关闭");
			}

			if (AppPreferences.isAutoSyncValue()) {
				dialogSyncStatus.setText("开启");
			} else {
				dialogSyncStatus.setText("关闭");
			}

		}
		// Listeners are attached on every call, because these buttons belong to the newly inflated
		// view.
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Mode rows, confirm and cancel all route through this activity as the single click
		// listener.
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.best_save_electricity_layout:
			showModeDialog(1);
			// The extra is set on the one shared intent, so it stays true for every later
			// broadcast once any mode has been tapped.
			modeChangeIntent.putExtra("change_mode", true);
			// currentMode is set here for the confirm path, which hands this activity to
			// ModeChangeRunnable.
			currentMode = 1;
			break;
		case R.id.long_standby_layout:
			showModeDialog(2);
			currentMode = 2;
			modeChangeIntent.putExtra("change_mode", true);
			break;
		case R.id.limit_save_electricity_layout:
			showModeDialog(3);
			currentMode = 3;
			modeChangeIntent.putExtra("change_mode", true);
			break;
		case R.id.custom_layout:
			modeChangeIntent.putExtra("change_mode", true);
			currentMode = 4;
			showModeDialog(4);
			break;
		case R.id.select5:
			// The arrow opens the custom mode editor with an explicit intent.
			Intent intent = new Intent(ActivityEnergySavingMode.this,
					ActivityCustomMode.class);
			startActivity(intent);
			break;
		case R.id.dialog_btn_determine: {
			// The mode change runs on a background thread, and the broadcast is sent immediately
			// without waiting for that thread to finish.
			new Thread(new ModeChangeRunnable(this)).start();
			sendBroadcast(modeChangeIntent);
			break;
		}
		case R.id.dialog_btn_cance:
			// dialog is set here because the cancel button exists only inside a dialog built by
			// showModeDialog.
			dialog.dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.energy_saving_mode_activity);
		settingText = (TextView) findViewById(R.id.common_setting);
		backText = (TextView) findViewById(R.id.common_back);
		titleText = (TextView) findViewById(R.id.common_title);
		bestModeLayout = (RelativeLayout) findViewById(R.id.best_save_electricity_layout);
		longStandbyLayout = (RelativeLayout) findViewById(R.id.long_standby_layout);
		limitModeLayout = (RelativeLayout) findViewById(R.id.limit_save_electricity_layout);
		customModeLayout = (RelativeLayout) findViewById(R.id.custom_layout);
		currentModeText = (TextView) findViewById(R.id.current);
		select1Image = (ImageView) findViewById(R.id.select1);
		select2Image = (ImageView) findViewById(R.id.select2);
		select3Image = (ImageView) findViewById(R.id.select3);
		select4Image = (ImageView) findViewById(R.id.select4);
		select5Image = (ImageView) findViewById(R.id.select5);
		mode1TimeText = (TextView) findViewById(R.id.mode1_time);
		mode2TimeText = (TextView) findViewById(R.id.mode2_time);
		mode3TimeText = (TextView) findViewById(R.id.mode3_time);
		customModeTimeText = (TextView) findViewById(R.id.custom_mode4_time);
          /*
           * 省电模式时间计算的准备
           */
		modeTimes=new PowerModeController(this);

		settingText.setVisibility(View.GONE);
		titleText.setText("省电模式");

		// Preferences are initialized before any AppPreferences read in this method.
		AppPreferences.initialize(this);

		modeManager = new PowerSettingsApplier(this);
		// One intent instance is reused for every broadcast sent from the confirm button.
		modeChangeIntent = new Intent(
				"com.brirovo.mobilemanager.service.ModeChange");

		/*
		 * 调用时间计算的方法计算出三大模式所对应的时间，并显示
		 */
		mode1TimeText.setText(PowerModeController.formatEstimate(1));
		mode2TimeText.setText(PowerModeController.formatEstimate(2));
		mode3TimeText.setText(PowerModeController.formatEstimate(3));

		/*
		 * 第四个模式，即自定义模式时间的计算
		 */
		if (AppPreferences.isHasMode()) {
			// When the user standby sum is 0 or has no format, the stored time string is shown.
			// Otherwise the remaining time is computed.
			if (AppPreferences.getStandbyTimeSumUser() == 0
					|| AppPreferences.getStandbyTimeSumFormat() == null) {
				customModeTimeText.setText(AppPreferences.getCustomModeTime());
			} else {
				customModeTimeText.setText(PowerSettingsApplier
						.estimateRemainingTime());
			}
			customModeTimeText.setVisibility(View.VISIBLE);
		} else {
			customModeTimeText.setVisibility(View.GONE);
		}

		// The current-mode label changes only for a non-empty saved name; otherwise it keeps the
		// layout's text.
		if (AppPreferences.getSaveElectricityName() != null
				&& !AppPreferences.getSaveElectricityName().equals("")) {
			currentModeText.setText("当前省电模式："
					+ AppPreferences.getSaveElectricityName());
		}

		// Only the saved mode's check image is made visible. The others keep the visibility set in
		// the layout.
		if (AppPreferences.getSaveElectricity() == 1) {
			select1Image.setVisibility(View.VISIBLE);
		} else if (AppPreferences.getSaveElectricity() == 2) {
			select2Image.setVisibility(View.VISIBLE);
		} else if (AppPreferences.getSaveElectricity() == 3) {
			select3Image.setVisibility(View.VISIBLE);
		} else if (AppPreferences.getSaveElectricity() == 4) {
			select4Image.setVisibility(View.VISIBLE);
		}

		// The arrow that opens the custom editor is always shown.
		select5Image.setVisibility(View.VISIBLE);

		backText.setOnClickListener(this);
		select5Image.setOnClickListener(this);
		bestModeLayout.setOnClickListener(this);
		longStandbyLayout.setOnClickListener(this);
		limitModeLayout.setOnClickListener(this);
		customModeLayout.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 1 with a stored custom time, the time is refreshed and the check mark
		// moves to the custom mode while the arrow is hidden.
		if (requestCode == 1) {
			if (AppPreferences.getCustomModeTime() != null) {
				customModeTimeText
						.setText(AppPreferences.getCustomModeTime());
				select1Image.setVisibility(View.GONE);
				select2Image.setVisibility(View.GONE);
				select3Image.setVisibility(View.GONE);
				select4Image.setVisibility(View.VISIBLE);
				select5Image.setVisibility(View.GONE);

			}
		}
	}

}
