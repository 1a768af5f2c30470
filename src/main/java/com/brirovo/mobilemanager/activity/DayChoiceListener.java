/*
 * Stores the tapped billing-day item as dialog.dayIndex. DayConfirmListener later saves it as
 * index + 1 under "day_accounts".
 */
package com.brirovo.mobilemanager.activity;

import android.content.DialogInterface;

final class DayChoiceListener implements DialogInterface.OnClickListener {
	final MonthSumSaveListener saveListener;

    DayChoiceListener(MonthSumSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int chosenDay) {
    	this.saveListener.dialog.dayIndex = chosenDay;
    }
}
