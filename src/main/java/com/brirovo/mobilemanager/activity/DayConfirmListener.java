package com.brirovo.mobilemanager.activity;

import android.content.DialogInterface;

final class DayConfirmListener implements DialogInterface.OnClickListener {
	final MonthSumSaveListener saveListener;

    DayConfirmListener(MonthSumSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Stores day = index + 1. Without a tap on an item, dayIndex keeps the pre-checked day.
        this.saveListener.dialog.editor.putInt("day_accounts",
        		this.saveListener.dialog.dayIndex + 1);
        this.saveListener.dialog.editor.commit();
        this.saveListener.dialog.finish();
    }
}
