/*
 * Saves whichever custom-mode setting was last picked once its dialog is confirmed. Each choice
 * listener leaves modeIndex at 1 for brightness, 2 for screen timeout or 3 for vibration, along
 * with an item index and a value. This listener shows the matching label in the status view and
 * stores the value as a string through AppPreferences.
 */
package com.brirovo.mobilemanager.activity;

import android.content.DialogInterface;

import com.brirovo.mobilemanager.util.AppPreferences;

final class CustomModeConfirmListener implements DialogInterface.OnClickListener {
	final ActivityCustomMode mode;
    private final String[] labels;
    private final String[] intervals;
    private final String[] modes;

    CustomModeConfirmListener(ActivityCustomMode mode, String[] labels, String[] intervals,String[] modes) {
        this.mode = mode;
        this.labels = labels;
        this.intervals = intervals;
        this.modes = modes;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // For example, brightness item 2 sets brightnessChoice to 191, so this shows labels[2] and
        // stores "191". Any other modeIndex saves nothing.
        if (this.mode.modeIndex == 1) {
            this.mode.brightnessStatus.setText(this.labels[this.mode.brightnessIndex]);
            AppPreferences.setScreenBrightnessValue(String.valueOf(this.mode.brightnessChoice));
        } else if (this.mode.modeIndex == 2) {
            this.mode.timeoutStatus.setText(this.intervals[this.mode.timeoutIndex]);
            AppPreferences.setScreenTimeOutValue(String.valueOf(this.mode.timeoutChoice));
        } else if (this.mode.modeIndex == 3) {
            this.mode.vibrationStatus.setText(this.modes[this.mode.vibrationIndex]);
            AppPreferences.setVibrationValue(String.valueOf(this.mode.vibrationChoice));
        }
    }
}
