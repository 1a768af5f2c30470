/*
 * Dismisses mainDialog on touch when it is non-null. Returning false leaves the touch unconsumed
 * for the view's normal handling.
 */
package com.brirovo.mobilemanager.activity;

import android.view.MotionEvent;
import android.view.View;

final class NoticeUpdateOutsideTouchListener implements View.OnTouchListener {

	final ActivityNoticeUpdate activity;

	NoticeUpdateOutsideTouchListener(ActivityNoticeUpdate noticeupdate) {
		activity = noticeupdate;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		if (activity.mainDialog != null) {
			activity.mainDialog.dismiss();
		}
		return false;
	}

}
