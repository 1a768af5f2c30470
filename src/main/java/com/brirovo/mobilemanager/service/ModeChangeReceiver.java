/*
 * Ignores broadcasts without change_mode set. Otherwise it replays the latest battery state
 * through the service's own battery receiver. Calling registerReceiver with a null receiver only
 * returns the sticky intent and registers nothing.
 */
package com.brirovo.mobilemanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 省电模式切换广播（change_mode=true）：按当前电量重新处理一次，通知栏显示新的模式和时间。
 */
final class ModeChangeReceiver extends BroadcastReceiver {
	final BatteryMonitorService service;

	ModeChangeReceiver(BatteryMonitorService batteryMonitorService) {
		service = batteryMonitorService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!intent.getBooleanExtra("change_mode", false))
			return;
		// 电量变化广播是粘性的，取最近一次重新处理
		Intent battery = service.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Null when no battery broadcast has been sent yet. In that case nothing is refreshed.
		if (battery != null)
			service.batteryReceiver.onReceive(service, battery);
	}
}
