/*
 * Switches to tab 1 and turns the top-right text into a clear button wired to a new
 * ClearDialogListener. The backgrounds are the reverse of tab 0's, marking this tab as active.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

import com.brirovo.mobilemanager.R;

// 底部统计排行点击监听
final class TrafficTabTwoClickListener implements View.OnClickListener {

	final ActivityTrafficMonitoring monitoring;
	TrafficTabTwoClickListener(ActivityTrafficMonitoring activity){
		monitoring = activity;
	}
	@Override
	public final void onClick(View v) {
		monitoring.switchTab(1);
		// 设置标题为统计排行，右上角设置为清零
		monitoring.topNameText.setText("统计排行");
		monitoring.topSetText.setText("清零");
		monitoring.topSetText.setOnClickListener(new ClearDialogListener(TrafficTabTwoClickListener.this));
		
		monitoring.trafficLinear1.setBackgroundResource(R.drawable.traffic_bg_two);
		monitoring.trafficLinear2.setBackgroundResource(R.drawable.traffic_bg_one);
	}
}
