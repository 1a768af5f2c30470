/*
 * Cancel button of the settings clear dialog: dismisses setting.dialog, leaving statistics and the
 * stored clear date unchanged.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

// 取消按钮，返回
final class SettingDismissListener implements View.OnClickListener{

	final TrafficSettingClickListener settingListener;
	SettingDismissListener(TrafficSettingClickListener listener){
		settingListener = listener;
	}
	@Override
	public final void onClick(View v){
		settingListener.setting.dialog.dismiss();
	}

}
