/*
 * Worker started by DateSelectListener for the today range. It replaces sessions with
 * loadConversations for startDate, already set to the current moment, and the current
 * contactFilter.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

final class LoadTodaySessionsThread extends Thread {
	final DateSelectListener dateListener;

    LoadTodaySessionsThread(DateSelectListener dateSelectListener) {
        this.dateListener = dateSelectListener;
    }

    @Override
    public final void run() {
        this.dateListener.clickListener.session.sessions = this.dateListener.clickListener.session.noteAdapter
                .loadConversations(
                        this.dateListener.clickListener.session
                                .getContentResolver(),
                        this.dateListener.clickListener.session.startDate,
                        this.dateListener.clickListener.session.contactFilter);
        // what=1 makes ClearSessionHandler rebuild the list from the new sessions and close the
        // loading dialog.
        Message m = new Message();
        m.what = 1;
        this.dateListener.clickListener.session.handler.sendMessage(m);
        super.run();
    }
}
