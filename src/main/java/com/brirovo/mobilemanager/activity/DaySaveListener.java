/*
 * Confirms the billing-day dialog. It shows the chosen option's text and stores the day as
 * selectedDay + 1, so row index 14 is saved as day 15.
 */
package com.brirovo.mobilemanager.activity;

import android.content.DialogInterface;

// 每月结算日保存监听
final class DaySaveListener implements DialogInterface.OnClickListener {

	final TrafficSettingClickListener settingListener;
	DaySaveListener(TrafficSettingClickListener listener){
		settingListener = listener;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		settingListener.setting.set2Text
				.setText(settingListener.setting.dayOptions[settingListener.setting.selectedDay]);
		settingListener.setting.editor.putInt("day_accounts",
				settingListener.setting.selectedDay + 1);
		settingListener.setting.editor.commit();
	}
}
