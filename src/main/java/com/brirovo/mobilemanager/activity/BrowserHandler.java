/*
 * Closes the browser activity and calls StatisticsRankingClass.showEmptyText when any message
 * arrives. The message content is ignored.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Handler;
import android.os.Message;

final class BrowserHandler extends Handler {
	final ActivityBrowser browserActivity;

	BrowserHandler(ActivityBrowser browser) {
		browserActivity = browser;
	}

	public final void handleMessage(Message message) {
		browserActivity.finish();
		StatisticsRankingClass.showEmptyText();
		super.handleMessage(message);
	}

}
