/*
 * Close button of the plan-change dialog activity: finishing it returns to the screen that started
 * it.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

// 设置更换包月流量弹出对话框的关闭按钮监听
final class TrafficDialogCloseListener implements View.OnClickListener{
	final ActivityTrafficRDialog dialog;
	TrafficDialogCloseListener(ActivityTrafficRDialog activity){
		dialog = activity;
	}
	@Override
	public final void onClick(View v){
		dialog.finish();
	}
}
