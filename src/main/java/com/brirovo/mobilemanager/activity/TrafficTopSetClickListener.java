/*
 * Starts ActivityTrafficSetting from the monitoring activity, the same action
 * TrafficSettingOpenListener performs for the live tab.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.view.View;

// 点击设置按钮，进入设置
final class TrafficTopSetClickListener implements View.OnClickListener
{
	final ActivityTrafficMonitoring monitoring;
	TrafficTopSetClickListener(ActivityTrafficMonitoring activity){
		monitoring = activity;
	}
	@Override
	public final void onClick(View v) 
	{
		Intent intentSetting = new Intent();
		intentSetting.setClass(monitoring, ActivityTrafficSetting.class);
		monitoring.startActivity(intentSetting);
	}
}
