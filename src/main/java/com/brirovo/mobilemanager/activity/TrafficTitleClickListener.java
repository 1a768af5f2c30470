/*
 * A title bar click finishes the monitoring activity, returning to the screen that started it.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

// 点击标题栏转到主页面
final class TrafficTitleClickListener implements View.OnClickListener {
	final ActivityTrafficMonitoring monitoring;
	TrafficTitleClickListener(ActivityTrafficMonitoring activity){
		monitoring = activity;
	}
	@Override
	public final void onClick(View v)
	{
		monitoring.finish();
	}

}
