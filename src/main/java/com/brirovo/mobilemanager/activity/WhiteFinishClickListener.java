/*
 * Closes ActivityWhite when the view carrying this listener is clicked.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

final class WhiteFinishClickListener implements View.OnClickListener {
	final ActivityWhite whiteActivity;

	WhiteFinishClickListener(ActivityWhite white) {
		whiteActivity = white;
	}

	public final void onClick(View view) {
		whiteActivity.finish();
	}
}
