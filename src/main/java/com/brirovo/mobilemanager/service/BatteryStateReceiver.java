/*
 * Handles each battery broadcast the service receives. It turns level and scale into a percent,
 * refreshes the stored standby estimate, fills a TaskInfo and broadcasts it, then applies the
 * service's power rules and rebuilds the status notification. The broadcast is sent before the
 * charging branch reassigns time, so listeners always get the mode estimate, while the
 * notification may show the time to full charge.
 */
package com.brirovo.mobilemanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.brirovo.mobilemanager.floatwindow.PowerModeController;
import com.brirovo.mobilemanager.floatwindow.PowerSettingsApplier;
import com.brirovo.mobilemanager.model.TaskInfo;
import com.brirovo.mobilemanager.util.AppPreferences;

import java.util.HashMap;

/**
 * 电量变化广播：把电量、充电状态、充电方式整理成TaskInfo，
 * 以 com.brirovo.mobilemanager.charging 广播给省电界面（extra "battery"），
 * 执行自动省电/低电提醒规则，并更新通知栏的电池状态。
 */
final class BatteryStateReceiver extends BroadcastReceiver {
	final BatteryMonitorService service;

	BatteryStateReceiver(BatteryMonitorService batteryMonitorService) {
		service = batteryMonitorService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// 低电量/电量恢复广播不带电量信息，只处理电量变化广播
		if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()))
			return;
		// Multiplying before dividing keeps integer division from truncating to 0. Level 45 of
		// scale 100 gives 45, and level 9 of scale 10 gives 90.
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
				/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

		TaskInfo taskInfo = new TaskInfo();
		taskInfo.setLevel(level);
		// total：2为充电中；progress：1交流电，2 USB
		taskInfo.setTotal(status);
		taskInfo.setProgress(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));

		// 按当前电量估算待机时长，与省电界面一样除以2.8存为"时-分"，各模式的估算以此为基础
		service.stateMap = service.modeManager.computeUsage(level);
		// The map values are strings. An hours value of 28 becomes 28/2.8 = 10 after truncation to
		// long.
		long hours = (long) (Integer.valueOf((String) service.stateMap.get("hours")) / 2.8);
		long minutes = (long) (Integer.valueOf((String) service.stateMap.get("minutes")) / 2.8);
		AppPreferences.setStandbyTimeSumFormat(hours + "-" + minutes);

		// 当前模式下的预计可用时间："可用约H小时M分"
		int powerMode = PowerModeController.getPowerMode();
		String time = powerMode != 4 ? PowerModeController.formatEstimate(powerMode)
				: PowerSettingsApplier.estimateRemainingTime();
		taskInfo.setSummary(time);

		Intent charging = new Intent("com.brirovo.mobilemanager.charging");
		charging.putExtra("battery", taskInfo);
		service.sendBroadcast(charging);

		service.applyPowerRules(level);

		// 充电中通知栏显示预计充满时间
		if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
			HashMap full = service.modeManager.loadStats(taskInfo);
			// A null result leaves the mode estimate as the notification text.
			if (full != null)
				time = full.get("hours") + "小时" + full.get("minutes") + "分";
		}
		// Nothing is posted when the notice preference is off.
		if (AppPreferences.isNotice()) {
			service.notification = service.buildNotification(service.getBatteryIcon(level),
					AppPreferences.getSaveElectricityName(), time, level, status);
			service.nm.notify(20, service.notification);
		}
	}
}
