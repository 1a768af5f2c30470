/*
 * Dialog click listener holding a MonthSumSaveListener; its onClick body is empty, so the click
 * does nothing beyond the dialog's own handling.
 */
package com.brirovo.mobilemanager.activity;

import android.content.DialogInterface;

final class MonthSumSaveClickListener implements DialogInterface.OnClickListener
{
    final MonthSumSaveListener listener;

    MonthSumSaveClickListener(MonthSumSaveListener monthSumSaveListener)
    {
        this.listener = monthSumSaveListener;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
