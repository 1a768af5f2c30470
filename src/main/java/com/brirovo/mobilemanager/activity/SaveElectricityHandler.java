/*
 * Receives percents from the save seek bar listener. Only what 0 is handled: it takes the int
 * under "key", shows it with a percent sign and stores it in savePercent.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Handler;
import android.os.Message;

final class SaveElectricityHandler extends Handler {
	final ActivityAutomaticSaveElectricity saveElectricityActivity;

	SaveElectricityHandler(ActivityAutomaticSaveElectricity electricity) {
		saveElectricityActivity = electricity;
	}

	public final void handleMessage(Message message) {
		if (message.what == 0) {
			int percent = message.getData().getInt("key");
			saveElectricityActivity.percentText.setText(percent + "%");
			saveElectricityActivity.savePercent = percent;
		}
	}
}
