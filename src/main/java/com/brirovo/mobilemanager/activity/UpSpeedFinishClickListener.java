/*
 * Closes the speed-up activity when the view carrying this listener is clicked.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

final class UpSpeedFinishClickListener implements View.OnClickListener {
	final ActivityUpSpeed upSpeedActivity;

	UpSpeedFinishClickListener(ActivityUpSpeed speed) {
		upSpeedActivity = speed;
	}

	public final void onClick(View view) {
		upSpeedActivity.finish();
	}
}
