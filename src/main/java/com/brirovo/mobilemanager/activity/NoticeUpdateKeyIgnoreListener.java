/*
 * Same behaviour as NoticeUpdateKeyBlockListener: onKey returns true for every key, so the
 * attached dialog swallows all keys, Back included.
 */
package com.brirovo.mobilemanager.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class NoticeUpdateKeyIgnoreListener implements DialogInterface.OnKeyListener {

	final ActivityNoticeUpdate activity;

	NoticeUpdateKeyIgnoreListener(ActivityNoticeUpdate noticeupdate) {
		activity = noticeupdate;
	}

	@Override
	public final boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent) {
		return true;
	}

}
