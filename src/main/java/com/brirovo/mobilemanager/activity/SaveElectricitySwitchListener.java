/*
 * Persists the save switch by writing the same checked state to both the automatic-charging and
 * charge-save preferences. Then it calls refreshSaveState so the activity reflects it.
 */
package com.brirovo.mobilemanager.activity;

import android.widget.CompoundButton;

import com.brirovo.mobilemanager.util.AppPreferences;

final class SaveElectricitySwitchListener implements
		CompoundButton.OnCheckedChangeListener {
	final ActivityAutomaticSaveElectricity saveElectricityActivity;

	SaveElectricitySwitchListener(ActivityAutomaticSaveElectricity electricity) {
		saveElectricityActivity = electricity;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		AppPreferences.setAutomaticCharging(isChecked);
		AppPreferences.setChargeSaveEnabled(isChecked);
		saveElectricityActivity.refreshSaveState();
	}

}
