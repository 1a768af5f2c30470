/*
 * Handles a pick in the date dialog. It shows the label, closes the dialog and shows the loading
 * dialog, then sets startDate for the chosen range and starts a loader thread. Items 0 to 4 give
 * now, one week back, one month back, three months back and one year back. Each loader passes
 * startDate and the current contactFilter to loadConversations and replies with what=1.
 */
package com.brirovo.mobilemanager.activity;

import android.content.DialogInterface;
import android.text.format.DateUtils;

import java.util.Date;

final class DateSelectListener implements DialogInterface.OnClickListener {
	final ClearSessionClickListener clickListener;

    DateSelectListener(ClearSessionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.clickListener.session.dateButton
                .setText(ActivityClearSession.dateOptions[which]);
        this.clickListener.session.dialog.dismiss();
        // The loading dialog is shown before the switch, so every range keeps it up until its
        // loader replies.
        this.clickListener.session.showLoading("正在加载");
        switch (which) {
            case 0:
                // Item 0 passes the current moment as startDate.
                this.clickListener.session.startDate = new Date();
                this.clickListener.session.loadThread = new LoadTodaySessionsThread(
                        this);
                this.clickListener.session.loadThread.start();
                return;
            case 1:
                this.clickListener.session.startDate = new Date(
                        System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS);
                this.clickListener.session.loadThread = new LoadLastWeekSessionsThread(
                        this);
                this.clickListener.session.loadThread.start();
                return;
            case 2:
                // dateMonthsAgo takes a month count: 1 here and 3 for the next item.
                this.clickListener.session.startDate = ActivityClearSession
                        .dateMonthsAgo(1);
                this.clickListener.session.loadThread = new LoadOneMonthSessionsThread(
                        this);
                this.clickListener.session.loadThread.start();
                return;
            case 3:
                this.clickListener.session.startDate = ActivityClearSession
                        .dateMonthsAgo(3);
                this.clickListener.session.loadThread = new LoadThreeMonthSessionsThread(
                        this);
                this.clickListener.session.loadThread.start();
                return;
            case 4:
                // Date.setYear and getYear both count years from 1900. Subtracting 1 from the
                // current value gives the same day and time one year back.
                this.clickListener.session.startDate = new Date();
                this.clickListener.session.startDate
                        .setYear(new Date().getYear() - 1);
                this.clickListener.session.loadThread = new LoadOneYearSessionsThread(
                        this);
                this.clickListener.session.loadThread.start();
                return;
            // An index outside 0 to 4 starts no loader.
            default:
                return;
        }
    }
}
