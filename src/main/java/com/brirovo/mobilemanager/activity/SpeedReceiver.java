/*
 * Keeps the ActivityUpSpeed it serves. Each broadcast starts a fresh LoadDataThread, so onReceive
 * returns immediately and reloading happens off the main thread.
 */
package com.brirovo.mobilemanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到 com.brirovo.mobilemanager.updateUpSpeedUI 广播(软件管理卸载应用后发出)时重新加载运行中的应用列表
 */
final class SpeedReceiver extends BroadcastReceiver
{
	final ActivityUpSpeed activity;
	SpeedReceiver(ActivityUpSpeed upSpeed){
		activity = upSpeed;
	}
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		new LoadDataThread(this).start();
	}
}
