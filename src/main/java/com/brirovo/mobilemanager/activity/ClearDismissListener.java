/*
 * Cancel button of the clear dialog: dismisses the monitoring activity's dialog without touching
 * statistics or preferences.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

// 取消按钮，返回
final class ClearDismissListener implements View.OnClickListener {

	final ClearDialogListener dialogListener;
	ClearDismissListener(ClearDialogListener listener){
		dialogListener = listener;
	}
	@Override
	public final void onClick(View v){
		dialogListener.tabListener.monitoring.dialog.dismiss();
	}

}
