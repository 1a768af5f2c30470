/*
 * Opens ActivityTrafficSetting from the monitoring activity. TrafficTabOneClickListener attaches a
 * new instance to the top-right text each time the live tab is chosen.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.view.View;

// 打开设置
final class TrafficSettingOpenListener implements View.OnClickListener{

	final TrafficTabOneClickListener tabListener;
	TrafficSettingOpenListener(TrafficTabOneClickListener listener){
		tabListener = listener;
	}
	@Override
	public final void onClick(View v) {
		Intent intentSetting = new Intent();
		intentSetting.setClass(tabListener.monitoring, ActivityTrafficSetting.class);
		tabListener.monitoring.startActivity(intentSetting);
	}

}
