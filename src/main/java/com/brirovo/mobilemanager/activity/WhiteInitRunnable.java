/*
 * Sets up ActivityWhite in order. It builds a ProcessCleaner and loads whiteApps from it. Then it
 * creates the views, binds the listeners and fills the list, so the list is filled only after
 * whiteApps and the views exist.
 */
package com.brirovo.mobilemanager.activity;

import com.brirovo.mobilemanager.floatwindow.ProcessCleaner;

final class WhiteInitRunnable implements Runnable {
	final ActivityWhite whiteActivity;

	WhiteInitRunnable(ActivityWhite white) {
		this.whiteActivity = white;
	}

	@Override
	public final void run() {
		this.whiteActivity.appManager = new ProcessCleaner(
				this.whiteActivity.getBaseContext());
		this.whiteActivity.whiteApps = this.whiteActivity.appManager
				.getCleanableApps(this.whiteActivity);
		this.whiteActivity.initViews();
		this.whiteActivity.bindListeners();
		this.whiteActivity.refreshList();
	}
}
