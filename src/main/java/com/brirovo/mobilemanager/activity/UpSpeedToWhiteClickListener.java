/*
 * Opens ActivityWhite on click, with no extras, and leaves the speed-up activity running beneath
 * it.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.view.View;

final class UpSpeedToWhiteClickListener implements View.OnClickListener {
	final ActivityUpSpeed upSpeedActivity;

	UpSpeedToWhiteClickListener(ActivityUpSpeed speed) {
		upSpeedActivity = speed;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(upSpeedActivity, ActivityWhite.class);
		upSpeedActivity.startActivity(intent);
	}
}
