/*
 * Opens the system wireless settings screen, then dismisses mainDialog. setFlags replaces any
 * earlier flags with NEW_TASK only, and mainDialog must be non-null here.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.view.View;

final class NoticeUpdateWirelessClickListener implements View.OnClickListener {

	final ActivityNoticeUpdate activity;

	NoticeUpdateWirelessClickListener(ActivityNoticeUpdate noticeupdate) {
		activity = noticeupdate;
	}

	@Override
	public final void onClick(View view) {
			Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.mainDialog.dismiss();
	}

}
