/*
 * Shows and edits the stored custom power mode. onCreate reads each saved setting from
 * AppPreferences and turns it into a status label. For brightness, timeout and vibration it falls
 * back to live device values from DeviceUtils when nothing was stored. Tapping one of the four
 * on/off rows flips a boolean field and its label, and writes the new value to AppPreferences at
 * once. Tapping a brightness, timeout or vibration row opens a single-choice dialog, and only a
 * confirmed choice is passed to PowerSettingsApplier. The typed mode title is saved whenever the
 * activity stops or is destroyed.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.floatwindow.PowerSettingsApplier;
import com.brirovo.mobilemanager.util.AppPreferences;
import com.brirovo.mobilemanager.util.DeviceUtils;
import com.brirovo.mobilemanager.util.WifiHelper;

/**
 * 应用模式之：自定义模式设置界面
 */
public class ActivityCustomMode extends ActivityBase implements
		View.OnClickListener {
	/**
	 * 省电模式设置者
	 */
	private PowerSettingsApplier modeManager;
	/**
	 * wifi设置帮助类
	 */
	private WifiHelper wifiHelper;
	/**
	 * 对话框
	 */
	private AlertDialog.Builder dialogBuilder;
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
	 * 自定义标题
	 */
	private EditText customTitleEdit;
	/**
	 * 亮度布局
	 */
	private RelativeLayout brightnessLayout;
	/**
	 * 超时布局
	 */
	private RelativeLayout timeoutLayout;
	/**
	 * 震动布局
	 */
	private RelativeLayout vibrationLayout;
	/**
	 * wifi布局
	 */
	private RelativeLayout wifiLayout;
	/**
	 * 蓝牙布局
	 */
	private RelativeLayout bluetoothLayout;
	/**
	 * 移动网絡布局
	 */
	private RelativeLayout networkLayout;
	/**
	 * 自动同步布局
	 */
	private RelativeLayout syncLayout;
	/**
	 * 亮度状态
	 */
	TextView brightnessStatus;
	/**
	 * 超时状态
	 */
	TextView timeoutStatus;
	/**
	 * 震动状态
	 */
	TextView vibrationStatus;
	/**
	 * wifi状态
	 */
	private TextView wifiStatus;
	/**
	 * 蓝牙状态
	 */
	private TextView bluetoothStatus;
	/**
	 * 移动网絡状态
	 */
	private TextView networkStatus;
	/**
	 * 自动同步状态
	 */
	private TextView syncStatus;
	/**
	 * 标题图片
	 */
	private ImageView headImage;
	/**
	 * 对话框中选择亮度选项
	 */
	int brightnessChoice;
	/**
	 * 对话框中选择屏幕超时选项
	 */
	int timeoutChoice;
	/**
	 * 对话框中选择震动项
	 */
	int vibrationChoice;
	int modeIndex;
	/**
	 * 屏幕亮度下标
	 */
	int brightnessIndex;
	/**
	 * 屏幕超时下标
	 */
	int timeoutIndex;
	/**
	 * 震动下标
	 */
	int vibrationIndex;

	/**
	 * Wifi是否开启
	 */
	private boolean wifiEnabled;
	/**
	 * 蓝牙是否开启
	 */
	private boolean bluetoothEnabled;
	/**
	 * 移动网络是否开启
	 */
	private boolean networkEnabled;
	/**
	 * 自动同步是否开启
	 */
	private boolean syncEnabled;

	@Override
	public void onClick(View v) {
		// The on/off rows take effect without confirmation. The three dialog rows pass a type code
		// that showOptionDialog branches on.
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.screen_brightness_layout:
			// Codes used by showOptionDialog: 1 is brightness, 2 is screen timeout and 3 is
			// vibration.
			showOptionDialog(1);
			break;
		case R.id.screen_timeout_layout:
			showOptionDialog(2);
			break;
		case R.id.vibration_layout:
			showOptionDialog(3);
			break;
		case R.id.wifi_layout:
			if (wifiEnabled) {
				wifiEnabled = false;
				wifiStatus.setText("已关闭");
			} else {
				wifiEnabled = true;
				wifiStatus.setText("已开启");
			}
			// The value is persisted on every tap, so leaving the screen keeps the last toggle
			// state, and onCreate reads it back on the next visit.
			AppPreferences.setWifiValue(wifiEnabled);
			break;
		case R.id.bluetooth_layout:
			if (bluetoothEnabled) {
				bluetoothEnabled = false;
				bluetoothStatus.setText("已关闭");
			} else {
				bluetoothEnabled = true;
				bluetoothStatus.setText("已开启");
			}
			AppPreferences.setBluetoothValue(bluetoothEnabled);
			break;
		case R.id.network_layout:
			if (networkEnabled) {
				networkEnabled = false;
				networkStatus.setText("已关闭");
			} else {
				networkEnabled = true;
				networkStatus.setText("已开启");
			}
			AppPreferences.setMobileNetworkValue(networkEnabled);
			break;
		case R.id.sync_layout:
			if (syncEnabled) {
				syncEnabled = false;
				syncStatus.setText("已关闭");
			} else {
				syncEnabled = true;
				syncStatus.setText("已开启");
			}
			AppPreferences.setAutoSyncValue(syncEnabled);
			break;
		}
	}

	/**
	 * Order matters here: views are bound first, then preferences are initialized and read, and
	 * listeners are attached last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_mode_activity);
		settingText = (TextView) findViewById(R.id.common_setting);
		backText = (TextView) findViewById(R.id.common_back);
		titleText = (TextView) findViewById(R.id.common_title);
		customTitleEdit = (EditText) findViewById(R.id.custom_common_title);
		brightnessLayout = (RelativeLayout) findViewById(R.id.screen_brightness_layout);
		timeoutLayout = (RelativeLayout) findViewById(R.id.screen_timeout_layout);
		vibrationLayout = (RelativeLayout) findViewById(R.id.vibration_layout);
		wifiLayout = (RelativeLayout) findViewById(R.id.wifi_layout);
		bluetoothLayout = (RelativeLayout) findViewById(R.id.bluetooth_layout);
		networkLayout = (RelativeLayout) findViewById(R.id.network_layout);
		syncLayout = (RelativeLayout) findViewById(R.id.sync_layout);
		brightnessStatus = (TextView) findViewById(R.id.screen_brightness_status);
		timeoutStatus = (TextView) findViewById(R.id.screen_timeout_status);
		vibrationStatus = (TextView) findViewById(R.id.vibration_status);
		wifiStatus = (TextView) findViewById(R.id.wifi_status);
		bluetoothStatus = (TextView) findViewById(R.id.bluetooth_status);
		networkStatus = (TextView) findViewById(R.id.network_status);
		syncStatus = (TextView) findViewById(R.id.sync_status);
		headImage = (ImageView) findViewById(R.id.head1);

		// The header's setting button has no role on this screen, so it is hidden.
		settingText.setVisibility(View.GONE);
		titleText.setText("自定义模式");

		/*
		 * 初始化数据
		 */
		AppPreferences.initialize(this);
		// modeManager is created before the brightness and timeout reads below, because its
		// getContext supplies the context for the DeviceUtils calls.
		modeManager = new PowerSettingsApplier(this);
		/*
		 * 设置自定义模式名称
		 */
		if (AppPreferences.getCustomModeName() != null) {
			// A saved custom name replaces the default title set just above.
			titleText.setText(AppPreferences.getCustomModeName());
		}
		/*
		 * 亮度 显示上次时候保存的模式
		 */
		String brightnessText;
		// When the device is in automatic brightness mode, that overrides any stored level.
		if (DeviceUtils.isAutoBrightness(modeManager.getContext())) {
			brightnessText = "自动亮度";
		} else {
			int brightness;
			if (AppPreferences.getScreenBrightnessValue() != null) {
				// The stored level is a numeric string and is parsed to an int before the
				// comparisons below.
				brightness = Integer.valueOf(AppPreferences
						.getScreenBrightnessValue());
			} else {
				brightness = DeviceUtils.getScreenBrightness(modeManager
						.getContext());
			}
			// Only the four exact levels the dialog writes get their own label. Any other value
			// falls to the last branch; for example, a device reading of 100 shows 25%.
			if (brightness == 63) {
				brightnessText = "25%";
			} else if (brightness == 127) {
				brightnessText = "50%";
			} else if (brightness == 191) {
				brightnessText = "75%";
			} else if (brightness == 255) {
				brightnessText = "100%";
			} else if (brightness == -1) {
				// -1 is the value the confirm handler stores for the automatic option.
				brightnessText = "自动亮度";
			} else {
				brightnessText = "25%";
			}
		}
		brightnessStatus.setText(brightnessText);
		/*
		 * 屏幕超时 显示上次时候保存的模式
		 */
		String timeoutText;
		// The stored milliseconds string is matched against the five dialog values. Anything else
		// shows 15秒.
		if (AppPreferences.getScreenTimeOutValue() != null) {
			String value = AppPreferences.getScreenTimeOutValue();
			if (value.equals("15000")) {
				timeoutText = "15秒";
			} else if (value.equals("30000")) {
				timeoutText = "30秒";
			} else if (value.equals("60000")) {
				timeoutText = "1分钟";
			} else if (value.equals("120000")) {
				timeoutText = "2分钟";
			} else if (value.equals("600000")) {
				timeoutText = "10分钟";
			} else {
				timeoutText = "15秒";
			}
		} else {
			// With nothing stored, the live timeout in ms is divided down to whole seconds and
			// minutes. For example, 90000 becomes 90 s and then "1分" (minutes are truncated), and
			// 45000 becomes "45秒".
			int seconds = DeviceUtils.getScreenOffTimeout(modeManager
					.getContext()) / 1000;
			if (seconds >= 60) {
				int minutes = seconds / 60;
				timeoutText = minutes + "分";
			} else {
				timeoutText = seconds + "秒";
			}
		}
		timeoutStatus.setText(timeoutText);
		/*
		 * 震动 显示上次时候保存的模式
		 */
		String vibrationText;
		// Codes 1, 2 and 3 mean off, always on and on when silent. These are the same codes the
		// confirm handler passes to setVibration.
		if (AppPreferences.getVibrationValue() != null) {
			String value = AppPreferences.getVibrationValue();
			if (value.equals("1")) {
				vibrationText = "已关闭";
			} else if (value.equals("2")) {
				vibrationText = "始终开启";
			} else if (value.equals("3")) {
				vibrationText = "静音时开启";
			} else {
				vibrationText = "已关闭";
			}
		} else {
			// The live fallback can only show two states; "静音时开启" appears only when a stored code
			// says so.
			vibrationText = DeviceUtils.isVibrateOn(modeManager
					.getContext()) ? "始终开启" : "已关闭";
		}
		vibrationStatus.setText(vibrationText);
		/*
		 * Wifi设置保存的数据
		 */
		wifiHelper = new WifiHelper(this);
		// Each flag is seeded from preferences so that the first tap in onClick inverts the saved
		// state rather than the default false.
		if (AppPreferences.isWifiValue()) {
			wifiStatus.setText("已开启");
			wifiEnabled = true;
		} else {
			wifiStatus.setText("已关闭");
			wifiEnabled = false;
		}
		/* 蓝牙设置保存的数据 */
		if (AppPreferences.isBluetoothValue()) {
			bluetoothStatus.setText("已开启");
			bluetoothEnabled = true;
		} else {
			bluetoothStatus.setText("已关闭");
			bluetoothEnabled = false;
		}
		/* 移动网络设置保存的数据 */
		if (AppPreferences.isMobileNetworkValue()) {
			networkStatus.setText("已开启");
			networkEnabled = true;
		} else {
			networkStatus.setText("已关闭");
			networkEnabled = false;
		}
		/* 自动同步设置保存的数据 */
		if (AppPreferences.isAutoSyncValue()) {
			syncStatus.setText("已开启");
			syncEnabled = true;
		} else {
			syncStatus.setText("已关闭");
			syncEnabled = false;
		}

		// Listeners are attached only after every label and flag has been initialized.
		backText.setOnClickListener(this);
		brightnessLayout.setOnClickListener(this);
		timeoutLayout.setOnClickListener(this);
		vibrationLayout.setOnClickListener(this);
		wifiLayout.setOnClickListener(this);
		bluetoothLayout.setOnClickListener(this);
		networkLayout.setOnClickListener(this);
		syncLayout.setOnClickListener(this);
	}

	/**
	 * 自定义界面的名称保存
	 */
	private void saveCustomTitle() {
		// This marks that a custom mode exists, which the energy-saving screen checks before
		// showing the custom mode's time. It runs on every save, even when the title is empty.
		AppPreferences.setHasMode();
		// Only a non-empty title overwrites the stored name. An empty field keeps the previously
		// saved one.
		if (customTitleEdit.getText().toString() != null
				&& !customTitleEdit.getText().toString().equals("")) {
			AppPreferences.setCustomModeName(customTitleEdit.getText().toString());
		}

	}

	/**
	 * Builds and shows a single-choice dialog for one setting, preselecting the saved or live
	 * value. The matching stored value is written only when the positive button is pressed.
	 */
	private void showOptionDialog(int optionType) {
		// Both preselection indexes default to 0, so an unmatched stored value highlights the
		// first option.
		int checkedBrightness = 0;
		int checkedItem = 0;
		// A new builder is made on each call, so a previous dialog's title and items never carry
		// over.
		dialogBuilder = new AlertDialog.Builder(this);

		// Each array's order defines the index that the dialog reports and the confirm handler
		// maps to a stored value.
		final String[] brightnessValues = { "25%", "50%", "75%", "100%", "自动亮度" };
		final String[] timeoutVaules = { "15秒", "30秒", "1分钟", "2分钟", "10分钟" };
		final String[] vibrationValues = { "关闭", "始终开启", "静音时开启" };

		if (optionType == 1) {

			dialogBuilder.setTitle("屏幕亮度调节");

			String value = AppPreferences.getScreenBrightnessValue();
			/*
			 * 从AppPreferences取出上次存储的亮度的值，该值所对应的需要的位置
			 */
			if (value != null) {
				if (value.equals("63")) {
					checkedBrightness = 0;
				} else if (value.equals("127")) {
					checkedBrightness = 1;
				} else if (value.equals("191")) {
					checkedBrightness = 2;
				} else if (value.equals("255")) {
					checkedBrightness = 3;
				} else if (value.equals("-1")) {
					checkedBrightness = 4;
				}

			} else {
				// With nothing stored, the live level is mapped by range rather than exact value.
				// For example, 100 falls in (63,127] and selects index 1 (50%). A level of 0
				// matches no range and stays at 0.
				int brightness = DeviceUtils.getScreenBrightness(this);
				if (DeviceUtils.isAutoBrightness(this)) {
					checkedBrightness = 4;
				} else {
					/*
					 * 按系统当前亮度所在的区间选中对应的选项
					 */
					if (brightness > 0 && brightness <= 63) {
						checkedBrightness = 0;
					} else if (brightness > 63 && brightness <= 127) {
						checkedBrightness = 1;
					} else if (brightness > 127 && brightness <= 191) {
						checkedBrightness = 2;
					} else if (brightness > 191 && brightness <= 255) {
						checkedBrightness = 3;
					}
				}

			}

			// The choice field is seeded with the preselected index, so confirming without
			// touching the list applies the option that is shown.
			brightnessChoice = checkedBrightness;
			dialogBuilder.setSingleChoiceItems(brightnessValues,
					checkedBrightness,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the field changes here. Nothing is applied until the positive
							// button, and dismissing the dialog discards the choice.
							brightnessChoice = which;
						}
					});
		} else if (optionType == 2) {
			dialogBuilder.setTitle("屏幕超时设置");

			String value = AppPreferences.getScreenTimeOutValue();
			/*
			 * 从AppPreferences取出上次存储的屏幕超时亮度的值，该值所对应的需要的位置
			 */
			if (value != null) {
				if (value.equals("15000")) {
					checkedItem = 0;
				} else if (value.equals("30000")) {
					checkedItem = 1;
				} else if (value.equals("60000")) {
					checkedItem = 2;
				} else if (value.equals("120000")) {
					checkedItem = 3;
				} else if (value.equals("600000")) {
					checkedItem = 4;
				}

			} else {
				// Timeouts above 600000 ms or not above 0 match no range and keep index 0.
				int timeout = DeviceUtils
						.getScreenOffTimeout(getApplicationContext());
				if (timeout > 0 && timeout <= 15000) {
					checkedItem = 0;
				} else if (timeout > 15000 && timeout <= 30000) {
					checkedItem = 1;
				} else if (timeout > 30000 && timeout <= 60000) {
					checkedItem = 2;
				} else if (timeout > 60000 && timeout <= 120000) {
					checkedItem = 3;
				} else if (timeout > 120000 && timeout <= 600000) {
					checkedItem = 4;
				}
			}

			timeoutChoice = checkedItem;
			dialogBuilder.setSingleChoiceItems(timeoutVaules, checkedItem,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							timeoutChoice = which;
						}
					});
		} else if (optionType == 3) {
			dialogBuilder.setTitle("振动设置");

			// Vibration has no device fallback, so with nothing stored the first option is
			// preselected.
			String value = AppPreferences.getVibrationValue();
			/*
			 * 从AppPreferences取出上次存储的震动的值，该值所对应的需要的位置
			 */
			if (value != null) {
				if (value.equals("1")) {
					checkedItem = 0;
				} else if (value.equals("2")) {
					checkedItem = 1;
				} else if (value.equals("3")) {
					checkedItem = 2;
				}

			}
			vibrationChoice = checkedItem;
			dialogBuilder.setSingleChoiceItems(vibrationValues, checkedItem,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							vibrationChoice = which;
						}
					});
		}

		// Only the branch whose optionType matches this dialog runs, so one confirm writes exactly
		// one setting.
		dialogBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choice indexes map to stored values in list order: brightness 0–4 to 63,
						// 127, 191, 255 and -1 (automatic), timeout 0–4 to 15000 through 600000
						// ms, and vibration 0–2 to codes 1–3. The labels are read from the same
						// arrays by index, so the array order and these branches must change
						// together.
						// 只保存本对话框对应的那一项
						if (optionType == 1) {
							if (brightnessChoice == 0) {
								modeManager.setBrightnessMode(63);
							} else if (brightnessChoice == 1) {
								modeManager.setBrightnessMode(127);
							} else if (brightnessChoice == 2) {
								modeManager.setBrightnessMode(191);
							} else if (brightnessChoice == 3) {
								modeManager.setBrightnessMode(255);
							} else if (brightnessChoice == 4) {
								modeManager.setBrightnessMode(-1);
							}
							// The label is taken from the same array as the dialog items, so it
							// always matches the option the user picked.
							brightnessStatus
									.setText(brightnessValues[brightnessChoice]);
						}

						if (optionType == 2) {
							if (timeoutChoice == 0) {
								modeManager.setTimeout(15000);
							} else if (timeoutChoice == 1) {
								modeManager.setTimeout(30000);
							} else if (timeoutChoice == 2) {
								modeManager.setTimeout(60000);
							} else if (timeoutChoice == 3) {
								modeManager.setTimeout(120000);
							} else if (timeoutChoice == 4) {
								modeManager.setTimeout(600000);
							}
							timeoutStatus.setText(timeoutVaules[timeoutChoice]);
						}

						if (optionType == 3) {
							if (vibrationChoice == 0) {
								modeManager.setVibration(1);
							} else if (vibrationChoice == 1) {
								modeManager.setVibration(2);
							} else if (vibrationChoice == 2) {
								modeManager.setVibration(3);
							}
							vibrationStatus.setText(vibrationValues[vibrationChoice]);
						}
					}

				});

		// show() creates and displays the dialog from the builder configured above.
		dialogBuilder.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onStop normally runs before this as well, so the title may be saved twice. Saving the
		// same text again leaves the result unchanged.
		saveCustomTitle();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saving on stop keeps the title when the activity goes into the background without being
		// destroyed.
		saveCustomTitle();
	}

}
