/*
 * Single-choice handler for the vibration list of ActivityCustomMode. It always records the tapped
 * position in vibrationIndex, but for positions beyond the first three, vibrationChoice keeps
 * whatever value it held before the tap.
 */
package com.brirovo.mobilemanager.activity;

import android.content.DialogInterface;

final class VibrationChoiceListener implements DialogInterface.OnClickListener {
	final ActivityCustomMode mode;

    VibrationChoiceListener(ActivityCustomMode customMode) {
        this.mode = customMode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.mode.vibrationIndex = which;
        // Indices 0–2 store vibration values 1–3. modeIndex 3 makes CustomModeConfirmListener save
        // it.
        if (which == 0) {
            this.mode.vibrationChoice = 1;
        } else if (which == 1) {
            this.mode.vibrationChoice = 2;
        } else if (which == 2) {
            this.mode.vibrationChoice = 3;
        }
        this.mode.modeIndex = 3;
    }
}
