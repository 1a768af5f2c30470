/*
 * Drives the reminder threshold seek bar. Each progress change becomes a percent, sent to the
 * activity's handler as a what-0 message. On release the bar snaps to the midpoint of its ten-step
 * band.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.SeekBar;

final class AutoRemindSeekBarListener implements
		SeekBar.OnSeekBarChangeListener {
	final ActivityAutomaticRemind autoRemindActivity;

	AutoRemindSeekBarListener(ActivityAutomaticRemind remind) {
		autoRemindActivity = remind;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Message message = new Message();
		Bundle bundle = new Bundle();
		// Reads getProgress, not the progress argument. Each 10 steps add 5 percent, so 5 gives
		// 10, 45 gives 30 and 85 gives 50. Mid-drag values truncate unevenly: 12 gives 13.
		bundle.putInt("key", (int) ((seekBar.getProgress() - 5.0F) / 10.0F * 5.0F
				+ 10.0F));
		message.setData(bundle);
		message.what = 0;
		autoRemindActivity.handler.sendMessage(message);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		int progress = autoRemindActivity.seekBar.getProgress();

		// The bands end at 10, 20 and so on up to 80, and anything above 80 snaps to 85. So 23
		// becomes 25, a percent of 20. setProgress calls onProgressChanged again when the value
		// changes, so the handler then sees the snapped percent.
		if (progress <= 10)
			autoRemindActivity.seekBar.setProgress(5);
		else if ((progress > 10) && (progress <= 20))
			autoRemindActivity.seekBar.setProgress(15);
		else if ((progress > 20) && (progress <= 30))
			autoRemindActivity.seekBar.setProgress(25);
		else if ((progress > 30) && (progress <= 40))
			autoRemindActivity.seekBar.setProgress(35);
		else if ((progress > 40) && (progress <= 50))
			autoRemindActivity.seekBar.setProgress(45);
		else if ((progress > 50) && (progress <= 60))
			autoRemindActivity.seekBar.setProgress(55);
		else if ((progress > 60) && (progress <= 70))
			autoRemindActivity.seekBar.setProgress(65);
		else if ((progress > 70) && (progress <= 80))
			autoRemindActivity.seekBar.setProgress(75);
		else
			autoRemindActivity.seekBar.setProgress(85);
	}
}
