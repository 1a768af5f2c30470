/*
 * Wraps killSelectedApps so it runs on whichever thread executes this runnable.
 */
package com.brirovo.mobilemanager.activity;

final class UpSpeedRunnable implements Runnable // 软件加速
{
	final ActivityUpSpeed activity;
	UpSpeedRunnable(ActivityUpSpeed upSpeed){
		activity = upSpeed;
	}
	@Override
	public final void run()
	{
		activity.killSelectedApps();
	}
}
