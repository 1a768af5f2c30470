/*
 * Handles the update notice's two buttons. The first calls the static prepareUpdate and then the
 * activity's startUpdateCheck, in that order. The second finishes the activity. Any other ID does
 * nothing.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

import com.brirovo.mobilemanager.R;

final class NoticeUpdateButtonClickListener implements View.OnClickListener {
	final ActivityNoticeUpdate activity;

	private NoticeUpdateButtonClickListener(ActivityNoticeUpdate activitynoticeupdate) {
		activity = activitynoticeupdate;
	}

	NoticeUpdateButtonClickListener(ActivityNoticeUpdate activitynoticeupdate, byte unused) {
		this(activitynoticeupdate);
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.notice_button1:
			ActivityNoticeUpdate.prepareUpdate();
			activity.startUpdateCheck();
			break;
		case R.id.notice_button2:
			activity.finish();
			break;
		}
	}

}
