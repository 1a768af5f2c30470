/*
 * Applies percents sent by the seek bar listener. Only what 0 is handled: it reads the int under
 * "key", shows it with a percent sign and stores it in remindPercent.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Handler;
import android.os.Message;

final class AutoRemindHandler extends Handler {
	final ActivityAutomaticRemind autoRemindActivity;

	AutoRemindHandler(ActivityAutomaticRemind remind) {
		autoRemindActivity = remind;
	}

	public final void handleMessage(Message message) {
		if (message.what == 0) {
			int progress = message.getData().getInt("key");
			autoRemindActivity.percentText.setText(progress + "%");
			autoRemindActivity.remindPercent = progress;
		}
	}

}
