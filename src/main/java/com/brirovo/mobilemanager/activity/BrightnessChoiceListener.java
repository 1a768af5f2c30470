/*
 * Records a brightness pick from a single-choice dialog into the shared ActivityCustomMode, where
 * CustomModeConfirmListener reads it when the dialog is confirmed.
 */
package com.brirovo.mobilemanager.activity;

import android.content.DialogInterface;

final class BrightnessChoiceListener implements DialogInterface.OnClickListener {
	final ActivityCustomMode mode;

    BrightnessChoiceListener(ActivityCustomMode customMode) {
        this.mode = customMode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.mode.brightnessIndex = which;
        if (which == 0) {
            // Items 0 to 3 step up by about a quarter of 255: 63, 127, 191, then 255.
            this.mode.brightnessChoice = 63;
        } else if (which == 1) {
            this.mode.brightnessChoice = 127;
        } else if (which == 2) {
            this.mode.brightnessChoice = 191;
        } else if (which == 3) {
            this.mode.brightnessChoice = 255;
        } else if (which == 4) {
            // Item 4 stores -1. Any other index leaves brightnessChoice as it was.
            this.mode.brightnessChoice = -1;
        }
        // Mode 1 makes the confirm step save brightness rather than timeout or vibration.
        this.mode.modeIndex = 1;
    }
}
