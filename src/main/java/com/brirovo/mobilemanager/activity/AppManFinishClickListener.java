/*
 * Closes the app manager activity when the view carrying this listener is clicked.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

final class AppManFinishClickListener implements View.OnClickListener {
	final ActivityAppMan appManActivity;

	AppManFinishClickListener(ActivityAppMan man) {
		appManActivity = man;
	}

	public final void onClick(View view) {
		appManActivity.finish();
	}
}
