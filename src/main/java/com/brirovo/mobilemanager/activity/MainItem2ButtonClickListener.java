/*
 * Handles taps on the ActivityMainItem2 tiles. The system and setting tiles flash and open their
 * screens. The browser tile either launches the separately installed package named below or, while
 * the activity's browserEnabled is false, shows a download dialog and hands off to
 * ActivityMainItem2.showDownloadPrompt. The activity's dialog field is shared with
 * MainItem2DownloadTask, which dismisses and clears it when the download ends.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.brirovo.mobilemanager.R;

final class MainItem2ButtonClickListener implements View.OnClickListener {
	final ActivityMainItem2 activity;

	private MainItem2ButtonClickListener(ActivityMainItem2 activitymainitem2) {
		activity = activitymainitem2;
	}

	MainItem2ButtonClickListener(ActivityMainItem2 activitymainitem2, byte unused) {
		this(activitymainitem2);
	}

	@Override
	public final void onClick(View view) {
		AlphaAnimation alphaanimation = new AlphaAnimation(0.1F, 1.0F);
		// REVERSE with one repeat plays the alpha from 0.1 to 1 and back to 0.1, 400 ms in all.
		// setFillAfter(false) then returns the view to its normal opacity.
		alphaanimation.setRepeatMode(Animation.REVERSE);
		alphaanimation.setRepeatCount(1);
		alphaanimation.setDuration(200L);
		alphaanimation.setFillAfter(false);
		Intent intent = new Intent();
		switch (view.getId()) {

		case R.id.sys_manage:
			activity.sysManageLayout.startAnimation(alphaanimation); // 启动透明度动画,相当于按下的效果
			intent.setClass(activity, ActivitySysSpec.class);
			activity.startActivity(intent);
			break;

		case R.id.setting_manage:
			activity.settingManageLayout.startAnimation(alphaanimation); // 启动透明度动画,相当于按下的效果
			intent.setClass(activity, ActivitySetting.class);
			activity.startActivity(intent);
			break;

		case R.id.setting_browser:
			if (activity.browserEnabled) {
				// Launch the already installed browser
				intent = new Intent();
				// Explicit component by package and class name. If that package is not installed,
				// startActivity throws ActivityNotFoundException.
				intent.setComponent(new ComponentName(
						"com.brirovo.mobilemanagerie",
						"com.brirovo.mobilemanagerie.activity.ActivityMain"));
				activity.startActivity(intent);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// Closes any earlier dialog before the field is overwritten, so no dialog is left
				// on screen without a reference that could close it.
				if (activity.dialog != null) {
					activity.dialog.dismiss();
				}
				activity.dialog = builder.create();
				activity.dialog.setTitle("正在下载");
				activity.dialog.show();
				ActivityMainItem2.showDownloadPrompt(activity);
			}
			break;

		}
	}

}
