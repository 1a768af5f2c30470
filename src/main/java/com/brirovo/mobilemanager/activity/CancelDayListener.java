/*
 * Does nothing on Cancel, so the saved billing day stays. The dialog button closes the dialog
 * itself, and the next opening resets selectedDay.
 */
package com.brirovo.mobilemanager.activity;

import android.content.DialogInterface;

// 每月结算日取消监听
final class CancelDayListener implements DialogInterface.OnClickListener {

	final TrafficSettingClickListener settingListener;
	CancelDayListener(TrafficSettingClickListener listener){
		settingListener = listener;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
