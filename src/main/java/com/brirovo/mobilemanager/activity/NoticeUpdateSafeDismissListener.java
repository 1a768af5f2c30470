/*
 * Dismisses mainDialog on click and skips the call when the field is null, so a tap with no dialog
 * does nothing.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

final class NoticeUpdateSafeDismissListener implements View.OnClickListener {

	final ActivityNoticeUpdate activity;

	NoticeUpdateSafeDismissListener(ActivityNoticeUpdate noticeupdate) {
		activity = noticeupdate;
	}

	@Override
	public final void onClick(View view) {
		if (activity.mainDialog != null)
			activity.mainDialog.dismiss();
	}

}
