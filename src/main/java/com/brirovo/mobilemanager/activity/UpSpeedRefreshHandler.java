/*
 * Any message, whatever its code or data, makes the activity redraw its loaded app list on this
 * handler's thread.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Handler;
import android.os.Message;

final class UpSpeedRefreshHandler extends Handler
{
	final ActivityUpSpeed activity;
	UpSpeedRefreshHandler(ActivityUpSpeed upSpeed){
		activity = upSpeed;
	}
	@Override
	public final void handleMessage(Message msg) 
	{
     	super.handleMessage(msg);
		activity.showLoadedApps();
	}
}
