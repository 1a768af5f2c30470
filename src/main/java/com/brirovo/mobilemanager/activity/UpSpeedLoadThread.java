/*
 * Runs off the UI thread. It loads running apps and their check states into the activity and
 * stores the available memory divided by 1024, so 2048 becomes 2.0. It then signals workHandler
 * with an empty message.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

import com.brirovo.mobilemanager.util.SystemStats;

final class UpSpeedLoadThread extends Thread // 加载应用列表
{
	final ActivityUpSpeed activity;
	UpSpeedLoadThread(ActivityUpSpeed upSpeed){
		activity = upSpeed;
	}
	@Override
	public final void run()
	{
		activity.runningApps = activity.processKiller.getRunningApps(activity);
		activity.selectionMap = activity.processKiller.checkedMap;
        activity.freeMem = SystemStats.getAvailableMemory(activity) / 1024.0;
		Message msg = new Message();
		activity.workHandler.sendMessage(msg);
	}
}
