/*
 * Drives the save threshold seek bar. Each progress change is turned into a percent and posted to
 * the activity's handler as a what-0 message. On release the bar snaps to the midpoint of its
 * ten-step band.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.SeekBar;

final class SaveElectricitySeekBarListener implements
		SeekBar.OnSeekBarChangeListener {
	final ActivityAutomaticSaveElectricity saveElectricityActivity;

	SaveElectricitySeekBarListener(ActivityAutomaticSaveElectricity electricity) {
		saveElectricityActivity = electricity;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Message message = new Message();
		Bundle bundle = new Bundle();
		// This reads getProgress rather than the argument. Progress 5 maps to 10, 45 to 30 and 85
		// to 50, while 0 gives 7.5, truncated to 7.
		float value = seekBar.getProgress();
		bundle.putInt("key", (int) ((value - 5.0F) / 10.0F * 5.0F + 10.0F));
		message.setData(bundle);
		message.what = 0;
		saveElectricityActivity.handler.sendMessage(message);
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
		int progress = saveElectricityActivity.seekBar.getProgress();
		// The bands end at 10, 20 and so on up to 80, and everything above 80 snaps to 85. A
		// progress of 62 becomes 65, a percent of 40.
		if (progress <= 10)
			saveElectricityActivity.seekBar.setProgress(5);
		else if ((progress > 10) && (progress <= 20))
			saveElectricityActivity.seekBar.setProgress(15);
		else if ((progress > 20) && (progress <= 30))
			saveElectricityActivity.seekBar.setProgress(25);
		else if ((progress > 30) && (progress <= 40))
			saveElectricityActivity.seekBar.setProgress(35);
		else if ((progress > 40) && (progress <= 50))
			saveElectricityActivity.seekBar.setProgress(45);
		else if ((progress > 50) && (progress <= 60))
			saveElectricityActivity.seekBar.setProgress(55);
		else if ((progress > 60) && (progress <= 70))
			saveElectricityActivity.seekBar.setProgress(65);
		else if ((progress > 70) && (progress <= 80))
			saveElectricityActivity.seekBar.setProgress(75);
		else
			saveElectricityActivity.seekBar.setProgress(85);
	}
}
