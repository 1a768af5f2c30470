/*
 * Estimates remaining standby time from stored device-setting preferences and pushes those
 * preferences onto the device. estimateRemainingTime starts from the stored "hours-minutes"
 * standby string and multiplies hours and minutes by one factor per setting. Depending on
 * isSaveView, it uses either every setting together or only the one selected by getEmlemType. The
 * three setters only save values into AppPreferences. applySettings later reads them, together
 * with the stored Wi-Fi, Bluetooth, mobile data and auto sync flags, and calls DeviceUtils and
 * WifiHelper to apply them.
 */
package com.brirovo.mobilemanager.floatwindow;

import android.content.Context;

import com.brirovo.mobilemanager.base.ContextHolder;
import com.brirovo.mobilemanager.util.AppPreferences;
import com.brirovo.mobilemanager.util.DeviceUtils;
import com.brirovo.mobilemanager.util.SizeSplitter;
import com.brirovo.mobilemanager.util.WifiHelper;

/**
 * 【设置】调用方法类
 * 当"手动调节"导入的时候，需要对设备进行设置
 * 当估算时间时，根据各个按钮的开关状态，智能计算剩余时间
 * 
 */
public final class PowerSettingsApplier extends ContextHolder {

	/**
	 * 构造函数
	 * 根据传入的上下文，设置相关其他参数
	 * @param context 上下文
	 */
	public PowerSettingsApplier(Context context) {
		super(context);
		AppPreferences.initialize(getContext());
	}

	/**
	 * Each factor is applied with a cast to int, so hours and minutes are truncated after every
	 * step. Example: "10-40" with Wi-Fi on gives 9 hours (from 9.5) and 38 minutes. Mobile data
	 * off then gives 9 (from 9.45) and 39 (from 39.9).
	 */
	public static String estimateRemainingTime() {
		SizeSplitter sizeSplitter = new SizeSplitter();
		sizeSplitter.setTotalSize(AppPreferences.getStandbyTimeSumUser());
		// The stored format must split on "-" into at least two integers, or Integer.valueOf or
		// the array index throws.
		String[] stringTimes = AppPreferences.getStandbyTimeSumFormat().split("-");

		long hoursG = Integer.valueOf(stringTimes[0]); 
		long minuteG = Integer.valueOf(stringTimes[1]);

		long SetTimeHour = hoursG; 
		long SetTimeMinute = minuteG; 
		
		// The combined branch chains all six factors and raises the hour count to at least 2. The
		// single-item branch below applies one factor and has no floor.
		if(AppPreferences.isSaveView()){
			/*
			 * WIFI时间估算
			 */
			if (AppPreferences.isWifiValue()) {
				SetTimeHour = (int) (SetTimeHour * 0.95);
				SetTimeMinute = (int) (SetTimeMinute * 0.95);
			} else {
				SetTimeHour = (int) (SetTimeHour * 1.05);
				SetTimeMinute = (int) (SetTimeMinute * 1.05);
			}	
			
			/*
			 * 移动网络时间估算
			 */
			if (AppPreferences.isMobileNetworkValue()) {
				SetTimeHour = (int) (SetTimeHour * 0.95);
				SetTimeMinute = (int) (SetTimeMinute * 0.95);
			} else {
				SetTimeHour = (int) (SetTimeHour * 1.05);
				SetTimeMinute = (int) (SetTimeMinute * 1.05);
			}
			
			/*
			 * 蓝牙时间估算
			 */
			if (AppPreferences.isBluetoothValue()) {
				SetTimeHour = (int) (SetTimeHour * 0.95);
				SetTimeMinute = (int) (SetTimeMinute * 0.95);
			} else {
				SetTimeHour = (int) (SetTimeHour * 1.05);
				SetTimeMinute = (int) (SetTimeMinute * 1.05);
			}
			
			/*
			 * 【静音】【震动】【响铃】时间估算
			 */
			if (AppPreferences.getVibrationValue() != null) {
				if (AppPreferences.getVibrationValue().equals("0")) {
					SetTimeHour = (int) (SetTimeHour * 1.05);
					SetTimeMinute = (int) (SetTimeMinute * 1.05);
				} else {
					SetTimeHour = (int) (SetTimeHour * 0.95);
					SetTimeMinute = (int) (SetTimeMinute * 0.95);
				}
			}

			/*
			 * 自动更新时间估算
			 */
			if (AppPreferences.isAutoSyncValue()) {
				SetTimeHour = (int) (SetTimeHour * 0.95);
				SetTimeMinute = (int) (SetTimeMinute * 0.95);
			} else {
				SetTimeHour = (int) (SetTimeHour * 1.05);
				SetTimeMinute = (int) (SetTimeMinute * 1.05);
			}
	
			
			/*
			 * 休眠等待时间的估算
			 */
			if (AppPreferences.getScreenTimeOutValue() != null) {
				if (AppPreferences.getScreenTimeOutValue().equals("15000")) {
					SetTimeHour = (int) (SetTimeHour * 0.95);
					SetTimeMinute = (int) (SetTimeMinute * 0.95);
				} else if (AppPreferences.getScreenTimeOutValue().equals("30000")) {
					SetTimeHour = (int) (SetTimeHour * 0.9);
					SetTimeMinute = (int) (SetTimeMinute * 0.9);
				} else if (AppPreferences.getScreenTimeOutValue().equals("60000")) {
					SetTimeHour = (int) (SetTimeHour * 0.85);
					SetTimeMinute = (int) (SetTimeMinute * 0.85);
				} else if (AppPreferences.getScreenTimeOutValue().equals("120000")) {
					SetTimeHour = (int) (SetTimeHour * 0.8);
					SetTimeMinute = (int) (SetTimeMinute * 0.8);
				} else if (AppPreferences.getScreenTimeOutValue().equals("600000")) {
					SetTimeHour = (int) (SetTimeHour * 0.75);
					SetTimeMinute = (int) (SetTimeMinute * 0.75);
				} else {
					SetTimeHour = (int) (SetTimeHour * 1.15);
					SetTimeMinute = (int) (SetTimeMinute * 1.15);
				}
			}

			/*
			 * 屏幕亮度的估算
			 */
			String bright = AppPreferences.getScreenBrightnessValue();
			if (bright != null) {
				if (bright.equals("63")) {
					SetTimeHour = (int) (SetTimeHour * 1.07);
					SetTimeMinute = (int) (SetTimeMinute * 1.07);
				} else if (bright.equals("127")) {
					SetTimeHour = (int) (SetTimeHour * 1.05);
					SetTimeMinute = (int) (SetTimeMinute * 1.05);
				} else if (bright.equals("191")) {
					SetTimeHour = (int) (SetTimeHour * 0.95);
					SetTimeMinute = (int) (SetTimeMinute * 0.95);
				} else if (bright.equals("255")) {
					SetTimeHour = (int) (SetTimeHour * 0.9299999999999999);
					SetTimeMinute = (int) (SetTimeMinute * 0.9299999999999999);
				} else if (bright.equals("-1")) {
					SetTimeHour = (int) (SetTimeHour * 1.15);
					SetTimeMinute = (int) (SetTimeMinute * 1.15);
				}
			}
			
			/*
			 * 小时数过小时取2
			 */
        	if (SetTimeHour <= 1) {
                SetTimeHour = 2;
            }
		}
		else{
			/*
			 * 进行单项估算
			 */
			int emlemType = AppPreferences.getEmlemType();
			if(emlemType == 1){ // WIFI
				if (AppPreferences.isWifiValue()) {
					SetTimeHour = (int) (SetTimeHour * 0.95);
					SetTimeMinute = (int) (SetTimeMinute * 0.95);
				} else {
					SetTimeHour = (int) (SetTimeHour * 1.05);
					SetTimeMinute = (int) (SetTimeMinute * 1.05);
				}	
			}
			else if(emlemType == 2){ //屏幕亮度
				String bright = AppPreferences.getScreenBrightnessValue();
				if (bright != null) {
					if (bright.equals("63")) {
						SetTimeHour = (int) (SetTimeHour * 1.07);
						SetTimeMinute = (int) (SetTimeMinute * 1.07);
					} else if (bright.equals("127")) {
						SetTimeHour = (int) (SetTimeHour * 1.05);
						SetTimeMinute = (int) (SetTimeMinute * 1.05);
					} else if (bright.equals("191")) {
						SetTimeHour = (int) (SetTimeHour * 0.95);
						SetTimeMinute = (int) (SetTimeMinute * 0.95);
					} else if (bright.equals("255")) {
						SetTimeHour = (int) (SetTimeHour * 0.9299999999999999);
						SetTimeMinute = (int) (SetTimeMinute * 0.9299999999999999);
					} else if (bright.equals("-1")) {
						SetTimeHour = (int) (SetTimeHour * 1.15);
						SetTimeMinute = (int) (SetTimeMinute * 1.15);
					}
				}
			}
			else if(emlemType == 3){ //移动网络
				if (AppPreferences.isMobileNetworkValue()) {
					SetTimeHour = (int) (SetTimeHour * 0.95);
					SetTimeMinute = (int) (SetTimeMinute * 0.95);
				} else {
					SetTimeHour = (int) (SetTimeHour * 1.05);
					SetTimeMinute = (int) (SetTimeMinute * 1.05);
				}
			}
			else if(emlemType == 4){ //振动
				if (AppPreferences.getVibrationValue() != null) {
					if (AppPreferences.getVibrationValue().equals("1")) {
						SetTimeHour = (int) (SetTimeHour * 0.95);
						SetTimeMinute = (int) (SetTimeMinute * 0.95);
					} else {
						SetTimeHour = (int) (SetTimeHour * 1.05);
						SetTimeMinute = (int) (SetTimeMinute * 1.05);
					}
				}
			}
			else if(emlemType == 5){ //蓝牙
				if (AppPreferences.isBluetoothValue()) {
					SetTimeHour = (int) (SetTimeHour * 0.95);
					SetTimeMinute = (int) (SetTimeMinute * 0.95);
				} else {
					SetTimeHour = (int) (SetTimeHour * 1.05);
					SetTimeMinute = (int) (SetTimeMinute * 1.05);
				}
			}
			else if(emlemType == 6){ //自动同步
				if (AppPreferences.isAutoSyncValue()) {
					SetTimeHour = (int) (SetTimeHour * 0.95);
					SetTimeMinute = (int) (SetTimeMinute * 0.95);
				} else {
					SetTimeHour = (int) (SetTimeHour * 1.05);
					SetTimeMinute = (int) (SetTimeMinute * 1.05);
				}
			}
		}
		
		// Negative values are made positive before the minutes are carried.
		if (SetTimeHour < 0) {
        	SetTimeHour = Math.abs(SetTimeHour);
        }
        if (SetTimeMinute < 0) {
        	SetTimeMinute = Math.abs(SetTimeMinute);
        }
        
        // Carries whole hours out of the minutes; for example, 130 minutes add 2 hours and leave
        // 10.
        if (SetTimeMinute >= 60) {
        	SetTimeHour += (SetTimeMinute / 60);
        	SetTimeMinute = SetTimeMinute % 60;
        }
        
        if (SetTimeMinute >= 60) {
        	SetTimeMinute = 26;
        }
		
        return "可用约" + SetTimeHour + "小时" + SetTimeMinute +
        		"分";
	}
	
	/**
	 * 自定义模式：保存屏幕亮度（63/127/191/255，-1为自动亮度），由applySettings时生效
	 */
	public final void setBrightnessMode(int brightness) {
		// The value is saved as a string. applySettings acts only on "-1", switching auto
		// brightness on when it is off.
		AppPreferences.setScreenBrightnessValue(String.valueOf(brightness));
	}

	/**
	 * 自定义模式：保存屏幕休眠等待时间（毫秒）
	 */
	public final void setTimeout(int timeout) {
		AppPreferences.setScreenTimeOutValue(String.valueOf(timeout));
	}

	/**
	 * 自定义模式：保存震动方式（1关闭，2始终开启，3静音时开启）
	 */
	public final void setVibration(int vibration) {
		AppPreferences.setVibrationValue(String.valueOf(vibration));
	}

	/**
	 * Pass skipBrightness as true to leave brightness alone. Null or empty timeout and vibration
	 * values are skipped, but Wi-Fi, Bluetooth, mobile data and auto sync are always set from
	 * their stored flags.
	 */
	public final void applySettings(boolean skipBrightness) {
		/*
		 * 屏幕亮度的设置
		 */
		if (!skipBrightness) {
            if (AppPreferences.getScreenBrightnessValue() != null
            		&& !AppPreferences.getScreenBrightnessValue().equals("")) {                                       
                if (AppPreferences.getScreenBrightnessValue().equals("-1")) {
                	if (!DeviceUtils.isAutoBrightness(this.getContext())) {
                    		DeviceUtils.setAutoBrightness(this.getContext());
                    }
                }
            }
		}
		
		/*
		 * 屏幕休眠等待时间的设置
		 */
		if (AppPreferences.getScreenTimeOutValue() != null && !AppPreferences.getScreenTimeOutValue().equals("")) {
			// A stored timeout that is not an integer makes Integer.valueOf throw
			// NumberFormatException.
			DeviceUtils.setScreenOffTimeout(Integer.valueOf(AppPreferences.getScreenTimeOutValue()), this.getContext());
		}
		
		/*
		 * 震动
		 */
		if (AppPreferences.getVibrationValue() != null && !AppPreferences.getVibrationValue().equals("")) {
			// Vibration "1" disables vibrate, "2" sets silent mode, and "3" sets silent mode and
			// then mute mode. Other values change nothing.
			if (AppPreferences.getVibrationValue().equals("1")) { //震动
				 DeviceUtils.setVibrateEnabled(this.getContext(),false);
			} else if (AppPreferences.getVibrationValue().equals("2")) { //响铃
				DeviceUtils.setSilentMode(this.getContext());
			} else if (AppPreferences.getVibrationValue().equals("3")) {
				DeviceUtils.setSilentMode(this.getContext());
	            DeviceUtils.setMuteMode(this.getContext());			
			}
		}
		
		/*
		 * wifi的设置
		 */
		WifiHelper wifiHelper = new WifiHelper(getContext());
		
		if (AppPreferences.isWifiValue()) {
		    wifiHelper.enableWifi();
		} else {
		    wifiHelper.disableWifi();
		}

		/*
		 * 蓝牙的设置
		 */
		if (AppPreferences.isBluetoothValue()) {
		    DeviceUtils.enableBluetooth();
		} else {
		    DeviceUtils.disableBluetooth();
		}
		
		/*
		 * 3G网络的设置
		 */
		if (AppPreferences.isMobileNetworkValue()) {
		    DeviceUtils.setMobileDataEnabled(this.getContext(), true);
        } else {
            DeviceUtils.setMobileDataEnabled(this.getContext(), false);
        }
		
		/*
		 * 自动同步的设置
		 */
		if (AppPreferences.isAutoSyncValue()) {
            // Only the third argument follows the stored auto sync flag; the second is always
            // false.
            DeviceUtils.setAutoSync(this.getContext(), false, true);
        } else {
            DeviceUtils.setAutoSync(this.getContext(), false, false);
        }
		
		// Copies the stored Wi-Fi flag into the Wi-Fi state mode preference after the radios have
		// been set.
		if (AppPreferences.isWifiValue()) {
			AppPreferences.setWifiStateMode(true);
		} else {
			AppPreferences.setWifiStateMode(false);
        }

	}

}
