/*
 * Switches the monitoring screen to tab 0 and rewires the shared top-right text to open settings.
 * This replaces the clear-dialog listener set by the ranking tab. The two backgrounds swap to mark
 * the active tab.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

import com.brirovo.mobilemanager.R;

// 底部实时流量点击监听
final class TrafficTabOneClickListener implements View.OnClickListener {

	final ActivityTrafficMonitoring monitoring;
	TrafficTabOneClickListener(ActivityTrafficMonitoring activity){
		monitoring = activity;
	}
	@Override
	public final void onClick(View v) {
		monitoring.switchTab(0);
		// 设置标题为流量监控，右上角设置为设置栏
		monitoring.topNameText.setText("流量监控");
		monitoring.topSetText.setText("设置");
		// 打开设置
		monitoring.topSetText.setOnClickListener(new TrafficSettingOpenListener(TrafficTabOneClickListener.this));
		// 设置图标背景
		monitoring.trafficLinear1.setBackgroundResource(R.drawable.traffic_bg_one);
		monitoring.trafficLinear2.setBackgroundResource(R.drawable.traffic_bg_two);
	}

}
