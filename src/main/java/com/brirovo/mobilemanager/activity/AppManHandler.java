/*
 * Finishes the app manager's background load on the handler's thread. It wraps the sorted appList
 * in an AppListAdapter, attaches it to the list view, and swaps the loading view for the list.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brirovo.mobilemanager.adapter.AppListAdapter;

final class AppManHandler extends Handler {
	final ActivityAppMan appManActivity;

	AppManHandler(ActivityAppMan man) {
		appManActivity = man;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);

		// Runs after AppManThread posts, and skips if a view or the loaded list is missing.
		if (((appManActivity.appListView != null) && (appManActivity.loadingView != null))
				&& (appManActivity.appList != null)) {
			// A new adapter is built for each message, replacing any earlier one.
			appManActivity.adapter = new AppListAdapter(appManActivity,
					appManActivity.appList);
			appManActivity.appListView.setAdapter(appManActivity.adapter);
			appManActivity.loadingView.setVisibility(View.GONE);
			appManActivity.appListView.setVisibility(View.VISIBLE);
		}
	}

}
