/*
 * Copies a check box state into the activity's trackChecked field. This listener does no other
 * work on a toggle.
 */
package com.brirovo.mobilemanager.activity;

import android.widget.CompoundButton;

final class AutoRemindTrackCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final ActivityAutomaticRemind autoRemindActivity;

	AutoRemindTrackCheckListener(ActivityAutomaticRemind remind) {
		autoRemindActivity = remind;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		autoRemindActivity.trackChecked = isChecked;
	}

}
