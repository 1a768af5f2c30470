/*
 * Persists the charge-remind switch. It stores the new state and sets the first-notice flag to
 * true on every toggle, on or off. Then it calls refreshRemindState.
 */
package com.brirovo.mobilemanager.activity;

import android.widget.CompoundButton;

import com.brirovo.mobilemanager.util.AppPreferences;

final class AutoRemindSwitchListener implements
		CompoundButton.OnCheckedChangeListener {
	final ActivityAutomaticRemind autoRemindActivity;

	AutoRemindSwitchListener(ActivityAutomaticRemind remind) {
		autoRemindActivity = remind;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		AppPreferences.setChargeRemindState(isChecked);
		AppPreferences.setFirstNotice(true);
		autoRemindActivity.refreshRemindState();
	}

}
