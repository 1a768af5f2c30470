/*
 * Estimates battery standby time for three preset power modes and applies those presets to the
 * device. computeUsage turns a progress position into seconds and stores it in AppPreferences as
 * the user standby sum. formatEstimate later reads that sum back, together with the stored
 * "hours-minutes" standby string, to build its text. getPowerMode infers the active preset by
 * comparing the saved brightness, timeout and network preferences. loadStats forwards to the
 * RemainingTimeEstimator and keeps one first-call flag for each progress kind.
 */
package com.brirovo.mobilemanager.floatwindow;

import android.content.Context;

import com.brirovo.mobilemanager.base.ContextHolder;
import com.brirovo.mobilemanager.model.TaskInfo;
import com.brirovo.mobilemanager.util.AppPreferences;
import com.brirovo.mobilemanager.util.DeviceUtils;
import com.brirovo.mobilemanager.util.RemainingTimeEstimator;
import com.brirovo.mobilemanager.util.SizeSplitter;
import com.brirovo.mobilemanager.util.TimeFormatter;
import com.brirovo.mobilemanager.util.WifiHelper;

import java.util.HashMap;

/**
 * 省电管理控制器
 */
public final class PowerModeController extends ContextHolder {

	/**
	 * Context上下文
	 */
	private Context context;
	
	/**
	 * 设置处理类 
	 */
	private RemainingTimeEstimator settings;
	
	/**
	 * 是否第一次使用
	 */
	private boolean firstRun = true;
	/**
	 * The same first-call flag as firstRun, but for progress kind 2 in loadStats.
	 */
	private boolean firstRunB = true;
	
	/**
	 * 构造函数
	 * 根据传入的上下文，设置相关其他参数
	 * @param context 上下文
	 */
	public PowerModeController(Context context) {
		super(context);
		this.context = context;
		settings = new RemainingTimeEstimator(context);
		AppPreferences.initialize(context);
	}
	
	/**
	 * 转化SetTime方法，将总待机时间转化为【超长待机】、【中度省电】、【深度省电】三种模式下的待机时间
	 */
	public static String formatEstimate(int mode) {
		// Returns null for any mode other than 1, 2 or 3. The stored standby format must split on
		// "-" into at least two integers, or Integer.valueOf or the array index throws.
		String setTime = null;
		SizeSplitter sizeSplitter = new SizeSplitter();
		sizeSplitter.setTotalSize(AppPreferences.getStandbyTimeSumUser());
		String[] stringTimes = AppPreferences.getStandbyTimeSumFormat().split("-");
		// hashMap and extraTime are built from the same part size, so in modes 2 and 3 the same
		// hours and minutes enter the sum twice: once whole and once divided by 2.8.
		HashMap hashMap = TimeFormatter.formatDuration(sizeSplitter.getPart4Size());
		HashMap extraTime = TimeFormatter.formatDuration(sizeSplitter.getPart4Size());
		long SetTimeHour;
		long SetTimeMinute;
		// Only the formatted part is divided by 2.8, not the whole sum. Example: stored "5-30"
		// with a part of 3 hours and 20 minutes gives 5 + 3/2.8 = 6.07, which truncates to 6
		// hours, and 30 + 20/2.8 = 37.1, which truncates to 37 minutes. Scaling by 1.05 then
		// truncates these to 6 and 38.
		if (mode == 1) {
			/*
			 * 将时、分加总
			 */
			SetTimeHour = (long) (Integer.valueOf(stringTimes[0]) + Integer.valueOf((String) hashMap.get("hours")) / 2.8); 
			SetTimeMinute = (long) (Integer.valueOf(stringTimes[1]) + Integer.valueOf((String) hashMap.get("minutes")) / 2.8);
			
			/*
			 * 计算相应的时间 
			 */
			SetTimeHour =  Math.abs((long) (int) (SetTimeHour * 1.05));
			SetTimeMinute =  Math.abs((long) (int) (SetTimeMinute * 1.05));
			
			if(SetTimeMinute >= 60){
				SetTimeHour += SetTimeMinute / 60;
				SetTimeMinute = SetTimeMinute % 60;
			}
			
			if(SetTimeMinute >= 60){
				SetTimeMinute = 28;
			}
			    
			setTime = "可用约" + SetTimeHour +"小时"+ SetTimeMinute +"分钟";
		} else if (mode == 2) {
			/*
			 * 将时、分加总
			 */
			SetTimeHour = (long) (Integer.valueOf(stringTimes[0]) + Integer.valueOf((String) hashMap.get("hours")) + Integer.valueOf((String) extraTime.get("hours")) / 2.8);
			SetTimeMinute = (long) (Integer.valueOf(stringTimes[1]) + Integer.valueOf((String) hashMap.get("minutes")) + Integer.valueOf((String) extraTime.get("minutes")) / 2.8);
			
			/*
			 * 计算相应的时间 
			 */
			SetTimeHour =  Math.abs((long) (int) (SetTimeHour * 1.15))+1;
			SetTimeMinute =  Math.abs((long) (int) (SetTimeMinute * 1.15));
			
			if(SetTimeMinute >= 60){
				SetTimeHour += SetTimeMinute / 60;
				SetTimeMinute = SetTimeMinute % 60;
			}
			
			if(SetTimeMinute >= 60){
				SetTimeMinute = 48;
			}
			    
			setTime = "可用约" + SetTimeHour +"小时"+ SetTimeMinute +"分钟" ;
		} else if (mode == 3) {
			/*
			 * 将时、分加总
			 */
			SetTimeHour = (long) (Integer.valueOf(stringTimes[0]) + Integer.valueOf((String) hashMap.get("hours")) + Integer.valueOf((String) extraTime.get("hours")) / 2.8) + 6; 
			SetTimeMinute = (long) (Integer.valueOf(stringTimes[1]) + Integer.valueOf((String) hashMap.get("minutes")) + Integer.valueOf((String) extraTime.get("minutes")) / 2.8);
			
			/*
			 * 计算相应的时间 
			 */
			SetTimeHour =  Math.abs((long) (int) (SetTimeHour * 1.08));
			SetTimeMinute =  Math.abs((long) (int) (SetTimeMinute * 1.08));
			
			if(SetTimeMinute >= 60){
				SetTimeHour += SetTimeMinute / 60;
				SetTimeMinute = SetTimeMinute % 60;
			}
			
			if(SetTimeMinute >= 60){
				SetTimeMinute = 38;
			}
			    
			setTime = "可用约" + SetTimeHour +"小时"+ SetTimeMinute +"分" ;
		}
		return setTime;
	}
	
	/**
	 * 获取模式
	 * @return 模式
	 */
	public static int getPowerMode() {
		// Returns 1 for brightness "-1", a 60000 ms timeout and both Wi-Fi and mobile data on.
		// Returns 2 for "-1", 30000 ms and both off. Returns 3 for "63", 15000 ms and both off.
		// Any other combination, or any null value, gives 4. The vibration value is only checked
		// for null.
		String bright = AppPreferences.getScreenBrightnessValue();
		String screenOffTime = AppPreferences.getScreenTimeOutValue();
		String vibration = AppPreferences.getVibrationValue();
		if(bright != null && screenOffTime != null && vibration != null ) { 
			if (bright.equals("-1") && screenOffTime.equals("60000")) {		
				if (AppPreferences.isWifiValue() && AppPreferences.isMobileNetworkValue()) {
					return 1;
				}
			} else if (bright.equals("-1") && screenOffTime.equals("30000")) {		
				if (!AppPreferences.isWifiValue() && !AppPreferences.isMobileNetworkValue()) {
					return 2;
				}
			} else if (bright.equals("63") && screenOffTime.equals("15000") ) {			
				if (!AppPreferences.isWifiValue() && !AppPreferences.isMobileNetworkValue()) {
					return 3;
				}
			}	
		}
		return 4;
	}
	
	/**
	 * 数据处理类，主要用于处理进度条
	 */
	public final HashMap computeUsage(int position) {
		/**
		 * 进度条上的时间 
		 */
		// 每掉1%电量平均用时（秒）= 待机总秒数 / 掉电次数；乘以剩余电量
		long sumByProgress = (long) (position / 100.0f * (100.0 * AppPreferences.getStandbyTimeSum() / AppPreferences.getStandbyValueSum()));
		AppPreferences.initialize(context);
		// formatEstimate and PowerSettingsApplier.estimateRemainingTime read this stored value
		// back through getStandbyTimeSumUser.
		AppPreferences.setStandbyTimeSumUser(Math.abs(sumByProgress));
		
		/*
		 * 把进度条上的时间格式化一下
		 */
		return TimeFormatter.formatDuration(Math.abs(sumByProgress));
	}
	
	/**
	 * 加载时长
	 */
	public final HashMap loadStats(TaskInfo taskInfo) {
	    // A progress value other than 1 or 2 returns null.
	    HashMap result = null;
	    if (taskInfo.getProgress() == 1) {
	        // Each kind has its own first-run flag: its first call starts, later calls update.
	        if (this.firstRun) {
	            result = TimeFormatter.formatDuration(this.settings.startEstimate(taskInfo));
	            this.firstRun = false;
	        } else {
	            result = TimeFormatter.formatDuration(this.settings.updateEstimate(taskInfo));
	        }
	    } else if (taskInfo.getProgress() == 2) {
	        if (this.firstRunB) {
	            result = TimeFormatter.formatDuration(this.settings.startEstimateB(taskInfo));
	            this.firstRunB = false;
	        } else {
	            result = TimeFormatter.formatDuration(this.settings.updateEstimateB(taskInfo));
	        }
	    }
	    return result;
	}
	
	/**
	 * 导入【超长待机】模式时，调用的方法，完成一系列设置。
	 */
	public final void enableLongStandby() {
		// Auto brightness is switched on only when it is off. Unlike the other two presets, this
		// one turns Wi-Fi and mobile data on and does not write the stored Wi-Fi state.
		if (!DeviceUtils.isAutoBrightness(this.getContext())) {
		    DeviceUtils.setAutoBrightness(this.getContext());
		}
		DeviceUtils.setScreenOffTimeout(60000, this.getContext());
		DeviceUtils.setSilentMode(this.getContext());
		
		new WifiHelper(getContext()).enableWifi();
		
		DeviceUtils.disableBluetooth();
		DeviceUtils.setMobileDataEnabled(this.getContext(), true);
		DeviceUtils.setAutoSync(this.getContext(), false, false);
	}
	
	/**
	 * 导入【中度省电】模式时，调用的方法，完成一系列设置。
	 */
	public final void enableMediumSaving() {
		if (!DeviceUtils.isAutoBrightness(this.getContext())) {
		    DeviceUtils.setAutoBrightness(this.getContext());
		}
		DeviceUtils.setScreenOffTimeout(30000, this.getContext());
		DeviceUtils.setSilentMode(this.getContext());
		DeviceUtils.setMuteMode(this.getContext());

		new WifiHelper(getContext()).disableWifi();
		
		DeviceUtils.disableBluetooth();
		DeviceUtils.setMobileDataEnabled(this.getContext(), false);
		DeviceUtils.setAutoSync(this.getContext(), false, false);
		AppPreferences.setWifiStateMode(false);
	}
	
	/**
	 * 导入【深度省电】模式时，调用的方法，完成一系列设置
	 */
	public final void enableDeepSaving() {
		// Leaves brightness unchanged, unlike the other two presets.
		DeviceUtils.setScreenOffTimeout(15000, this.getContext());
		DeviceUtils.setSilentMode(this.getContext());
		DeviceUtils.setMuteMode(this.getContext());
		new WifiHelper(getContext()).disableWifi();
		
		DeviceUtils.disableBluetooth();
		DeviceUtils.setMobileDataEnabled(this.getContext(), false);
		DeviceUtils.setAutoSync(this.getContext(), false, false);
		AppPreferences.setWifiStateMode(false);
	}

}
