/*
 * Updates the energy-saving screen after a mode change: each mode toasts, closes the progress
 * dialog, sets the current-mode text and shows its tick image. Modes 1 and 2 restore brightness
 * when leaving mode 3, mode 3 lowers brightness, and mode 4 shows the saved custom time and
 * brightness. Brightness is changed through DeviceUtils and the custom values are read from
 * AppPreferences.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.brirovo.mobilemanager.util.AppPreferences;
import com.brirovo.mobilemanager.util.DeviceUtils;

/**
 * Applies the UI side of a mode change; msg.what is the mode number 1 to 4 that ModeChangeRunnable
 * sends after saving preferences; msg.arg1 is the mode saved before the change.
 */
final class ModeHandler extends Handler
{
	final ActivityEnergySavingMode activity;

	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Each case shows only its own tick image and dismisses the progress dialog. Any other
		// value is ignored.
		switch (msg.what) {
		case 1:
			Toast.makeText(this.activity.getApplicationContext(), "最佳省电模式已启用", 1000).show();
			this.activity.dialog.dismiss();
			this.activity.currentModeText.setText("当前省电模式：最佳省电");
			this.activity.select1Image.setVisibility(View.VISIBLE);
			this.activity.select2Image.setVisibility(View.GONE);
			this.activity.select3Image.setVisibility(View.GONE);
			this.activity.select4Image.setVisibility(View.GONE);

			// Leaving mode 3: brightness is switched to manual, set to 255, then handed back to
			// automatic.
			if (msg.arg1 == 3) {
				DeviceUtils.setManualBrightness(this.activity.getApplicationContext());
				DeviceUtils.setScreenBrightness(255, this.activity);
				DeviceUtils.setAutoBrightness(this.activity.getApplicationContext());
			}
			break;
		case 2:
			Toast.makeText(this.activity.getApplicationContext(), "超长待机已启用", 1000).show();
			this.activity.dialog.dismiss();
			this.activity.currentModeText.setText("当前省电模式：超长待机");
			this.activity.select1Image.setVisibility(View.GONE);
			this.activity.select2Image.setVisibility(View.VISIBLE);
			this.activity.select3Image.setVisibility(View.GONE);
			this.activity.select4Image.setVisibility(View.GONE);

			// Same brightness restore as mode 1 when the previous mode was 3.
			if (msg.arg1 == 3) {
				DeviceUtils.setManualBrightness(this.activity.getApplicationContext());
				DeviceUtils.setScreenBrightness(255, this.activity);
				DeviceUtils.setAutoBrightness(this.activity.getApplicationContext());
			}
			break;
		case 3:
			Toast.makeText(this.activity.getApplicationContext(), "极限省电已启用", 1000).show();
			this.activity.dialog.dismiss();
			this.activity.currentModeText.setText("当前省电模式：极限省电");
			this.activity.select1Image.setVisibility(View.GONE);
			this.activity.select2Image.setVisibility(View.GONE);
			this.activity.select3Image.setVisibility(View.VISIBLE);
			this.activity.select4Image.setVisibility(View.GONE);

			// Under automatic brightness, manual mode is set before 38 is applied; otherwise 38 is
			// applied directly.
			if (DeviceUtils.isAutoBrightness(this.activity)) {
				DeviceUtils.setManualBrightness(this.activity);
				DeviceUtils.setScreenBrightness(38, this.activity);
			} else {
				DeviceUtils.setScreenBrightness(38, this.activity);
			}
			break;
		case 4:
			Toast.makeText(this.activity.getApplicationContext(), "自定义模式已启用", 1000).show();
			this.activity.dialog.dismiss();

			// The saved custom name replaces the default label when present.
			if (AppPreferences.getCustomModeName() != null)
				this.activity.currentModeText.setText("当前省电模式："
						+ AppPreferences.getCustomModeName());
			else {
				this.activity.currentModeText.setText("当前省电模式：自定义模式");
			}
			this.activity.select1Image.setVisibility(View.GONE);
			this.activity.select2Image.setVisibility(View.GONE);
			this.activity.select3Image.setVisibility(View.GONE);
			this.activity.select4Image.setVisibility(View.VISIBLE);

			// The estimated time text is shown only once a custom mode has been saved with
			// setHasMode.
			if (AppPreferences.isHasMode()) {
				this.activity.customModeTimeText.setText(AppPreferences
						.getCustomModeTime());
				this.activity.customModeTimeText.setVisibility(View.VISIBLE);
			} else {
				this.activity.customModeTimeText.setVisibility(View.GONE);
			}

			// A null or empty saved brightness leaves the screen brightness unchanged.
			if ((AppPreferences.getScreenBrightnessValue() == null) || AppPreferences.getScreenBrightnessValue().equals(""))
				break;

			// "-1" stands for automatic brightness
			if (AppPreferences.getScreenBrightnessValue().equals("-1")) {
				// Already automatic: nothing to do.
				if (DeviceUtils.isAutoBrightness(this.activity))
					break;
				DeviceUtils.setAutoBrightness(this.activity);
			}
			else if (DeviceUtils.isAutoBrightness(this.activity)) {
				DeviceUtils.setManualBrightness(this.activity);
				DeviceUtils.setScreenBrightness(Integer.valueOf(
						AppPreferences.getScreenBrightnessValue())
						.intValue(), this.activity);
				// Writes the same value back unchanged.
				AppPreferences.setScreenBrightnessValue(AppPreferences
						.getScreenBrightnessValue());
			} else {
				DeviceUtils.setScreenBrightness(Integer.valueOf(
						AppPreferences.getScreenBrightnessValue())
						.intValue(), this.activity);
				AppPreferences.setScreenBrightnessValue(AppPreferences
						.getScreenBrightnessValue());
			}
			break;
		default:
			break;
		}
	}
  
  /**
   * Holds the activity whose views and dialog every case updates.
   */
  ModeHandler(ActivityEnergySavingMode activity)
  {
	  this.activity = activity;
  }
}
