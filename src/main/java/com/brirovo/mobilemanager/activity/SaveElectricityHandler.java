package com.brirovo.mobilemanager.activity;

import android.os.Handler;
import android.os.Message;

final class SaveElectricityHandler extends Handler {
	final ActivityAutomaticSaveElectricity saveElectricityActivity;

	SaveElectricityHandler(ActivityAutomaticSaveElectricity electricity) {
		saveElectricityActivity = electricity;
	}

	public final void handleMessage(Message paramMessage) {
		// what 0 carries the mapped percent. It updates the label and savePercent together.
		if (paramMessage.what == 0) {
			int i = paramMessage.getData().getInt("key");
			saveElectricityActivity.percentText.setText(i + "%");
			saveElectricityActivity.savePercent = i;
		}
	}
}
