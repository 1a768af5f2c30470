/*
 * Finishes the ActivitySettingDialog it was given when the bound view is clicked.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

final class SettingDialogFinishListener implements View.OnClickListener {

	final ActivitySettingDialog dialog;

	SettingDialogFinishListener(ActivitySettingDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View view) {
		dialog.finish();
	}
}
