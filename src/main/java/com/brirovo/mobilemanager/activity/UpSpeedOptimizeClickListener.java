/*
 * Handles the optimize button. A label starting with 完成 closes the activity and an empty list
 * shows a toast. Once loaded, it starts killing the selected entries or asks for a selection.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;
import android.widget.Toast;

final class UpSpeedOptimizeClickListener implements View.OnClickListener {
	final ActivityUpSpeed upSpeedActivity;

	UpSpeedOptimizeClickListener(ActivityUpSpeed speed) {
		upSpeedActivity = speed;
	}

	public final void onClick(View view) {
		if (upSpeedActivity.upSpeedButton.getText().toString().trim()
				.startsWith("完成")) {
			upSpeedActivity.finish();
		} else if (upSpeedActivity.appList.getChildCount() == 0)
			Toast.makeText(upSpeedActivity, "没有可优化选项", 2000).show();
		else if (upSpeedActivity.loaded) {
			if ((upSpeedActivity.selectionMap != null)
					&& (upSpeedActivity.selectionMap.containsValue(true))) {
				ActivityUpSpeed.showKillProgress(upSpeedActivity);
				// Clearing loaded and disabling the button stop later taps from starting the kill
				// again.
				upSpeedActivity.loaded = false;
				upSpeedActivity.upSpeedButton.setClickable(false);
				return;
			}
			Toast.makeText(upSpeedActivity, "没有选择优化选项", 2000).show();
			upSpeedActivity.upSpeedButton.setClickable(true);
		}
	}

}
