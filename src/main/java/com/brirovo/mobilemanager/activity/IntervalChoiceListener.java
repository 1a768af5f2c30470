/*
 * Records a screen timeout pick and sets modeIndex to 2, so CustomModeConfirmListener saves the
 * timeout on confirm.
 */
package com.brirovo.mobilemanager.activity;

import android.content.DialogInterface;

final class IntervalChoiceListener implements DialogInterface.OnClickListener {
	final ActivityCustomMode mode;

    IntervalChoiceListener(ActivityCustomMode customMode) {
        this.mode = customMode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.mode.timeoutIndex = which;
        if (which == 0) {
            // The values are milliseconds: 15 s, 30 s, 1 min, 2 min and 10 min for items 0 to 4.
            // Any other index keeps the old value.
            this.mode.timeoutChoice = 15000;
        } else if (which == 1) {
            this.mode.timeoutChoice = 30000;
        } else if (which == 2) {
            this.mode.timeoutChoice = 60000;
        } else if (which == 3) {
            this.mode.timeoutChoice = 120000;
        } else if (which == 4) {
            this.mode.timeoutChoice = 600000;
        }
        this.mode.modeIndex = 2;
    }
}
