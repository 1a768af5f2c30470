/*
 * Frees storage through ProcessCleaner on whichever thread runs this task, then sends message code
 * 2 to the owning activity's handler so the screen can react once cleaning has finished.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

import com.brirovo.mobilemanager.floatwindow.ProcessCleaner;

final class CacheCleanTask implements Runnable {

	final ActivityCacheClean owner;

	CacheCleanTask(ActivityCacheClean activity) {
		owner = activity;
	}

	@Override
	public final void run() {

		new ProcessCleaner(owner.getApplicationContext()).freeStorage();
		Message msg = new Message();
		msg.what = 2;
		owner.handler.sendMessage(msg);
	}
}
