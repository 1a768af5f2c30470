/*
 * Holds the ActivityMainItem1 to update and starts a new MemoryStatsThread for every broadcast, so
 * onReceive returns at once and counting runs off the main thread.
 */
package com.brirovo.mobilemanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到刷新广播(android.intent.action.UPDATE_UPDATA)时，在后台统计进程数和内存使用
 */
final class MemoryRefreshReceiver extends BroadcastReceiver {

	final ActivityMainItem1 activity;

	MemoryRefreshReceiver(ActivityMainItem1 act) {
		activity = act;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		new MemoryStatsThread(this).start();
	}
}
