/*
 * Runs off the UI thread. It fetches running apps through the activity's processKiller and takes
 * its checkedMap. It then posts an empty message to workHandler, so the results are shown on that
 * handler's thread.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

final class LoadDataThread extends Thread
{
	final SpeedReceiver owner;
	LoadDataThread(SpeedReceiver speedReceiver){
		owner = speedReceiver;
	}
	@Override
	public final void run()
	{
		owner.activity.runningApps = owner.activity.processKiller.getRunningApps(owner.activity);
		owner.activity.selectionMap = owner.activity.processKiller.checkedMap;
		Message msg = new Message();
		owner.activity.workHandler.sendMessage(msg);
	}
}
