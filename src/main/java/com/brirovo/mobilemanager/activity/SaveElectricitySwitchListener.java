package com.brirovo.mobilemanager.activity;

import android.widget.CompoundButton;

import com.brirovo.mobilemanager.util.AppPreferences;

final class SaveElectricitySwitchListener implements
		CompoundButton.OnCheckedChangeListener {
	final ActivityAutomaticSaveElectricity saveElectricityActivity;

	SaveElectricitySwitchListener(ActivityAutomaticSaveElectricity electricity) {
		saveElectricityActivity = electricity;
	}

	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		// Both preferences receive the same value, so this switch keeps them equal.
		AppPreferences.setAutomaticCharging(paramBoolean);
		AppPreferences.setChargeSaveEnabled(paramBoolean);
		saveElectricityActivity.refreshSaveState();
	}

}
