/*
 * Close button of ActivityTrafficRDialogDay: finishes that activity and returns to the screen
 * below it.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

// 参加包月监听，主要是用于监听关闭按钮
final class TrafficDialogDayCloseListener implements View.OnClickListener{
	final ActivityTrafficRDialogDay day;
	TrafficDialogDayCloseListener(ActivityTrafficRDialogDay activity){
		day = activity;
	}
	@Override
	public final void onClick(View v){
		day.finish();
	}
}
