/*
 * Fetches apps through floatWindow.getUserApps on a worker thread and sorts them with
 * ModelComparator. It then sends an empty message so the activity's handler builds the list.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

import com.brirovo.mobilemanager.util.ModelComparator;

import java.util.Collections;

final class AppManThread extends Thread {
	final ActivityAppMan appManActivity;

	AppManThread(ActivityAppMan man) {
		appManActivity = man;
	}

	public final void run() {
		appManActivity.appList = appManActivity.floatWindow.getUserApps(appManActivity.context);
		Collections.sort(appManActivity.appList, new ModelComparator());
		Message msg = new Message();
		appManActivity.handler.sendMessage(msg);
	}
}
