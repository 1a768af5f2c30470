/*
 * onKey returns true, so every key the attached dialog receives is consumed, Back included, and no
 * key can close it.
 */
package com.brirovo.mobilemanager.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class NoticeUpdateKeyBlockListener implements DialogInterface.OnKeyListener {

	final ActivityNoticeUpdate activity;

	NoticeUpdateKeyBlockListener(ActivityNoticeUpdate noticeupdate) {
		activity = noticeupdate;
	}

	@Override
	public final boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent) {
		return true;
	}

}
