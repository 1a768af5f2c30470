/*
 * Records the tapped row index as setting.selectedDay without saving it. DaySaveListener stores it
 * only when the confirm button is pressed.
 */
package com.brirovo.mobilemanager.activity;

import android.content.DialogInterface;

// 每月结算日选择监听
final class SettingDayChoiceListener implements DialogInterface.OnClickListener {

	final TrafficSettingClickListener settingListener;
	SettingDayChoiceListener(TrafficSettingClickListener listener){
		settingListener = listener;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		settingListener.setting.selectedDay = which;
	}
}
