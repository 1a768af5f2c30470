/*
 * Closes mainDialog on click. Unlike NoticeUpdateSafeDismissListener, it needs the field to be
 * non-null.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

final class NoticeUpdateDismissClickListener implements View.OnClickListener {

	final ActivityNoticeUpdate activity;

	NoticeUpdateDismissClickListener(ActivityNoticeUpdate noticeupdate) {
		activity = noticeupdate;
	}

	@Override
	public final void onClick(View view) {
			activity.mainDialog.dismiss();
	}

}
