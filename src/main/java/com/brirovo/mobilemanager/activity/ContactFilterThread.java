/*
 * Worker for a contact filter change. It replaces sessions with the result of loadConversations,
 * using the current startDate and the newly set contactFilter. It then sends what=1 so the list is
 * rebuilt.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

final class ContactFilterThread extends Thread {
	final ContactFilterListener filterListener;

    ContactFilterThread(ContactFilterListener contactFilterListener) {
        this.filterListener = contactFilterListener;
    }

    @Override
    public final void run() {
        // noteAdapter must already exist here; LoadSessionsThread creates it on the first load.
        this.filterListener.clickListener.session.sessions = this.filterListener.clickListener.session.noteAdapter
                .loadConversations(
                        this.filterListener.clickListener.session
                                .getContentResolver(),
                        this.filterListener.clickListener.session.startDate,
                        this.filterListener.clickListener.session.contactFilter);
        Message m = new Message();
        m.what = 1;
        this.filterListener.clickListener.session.handler.sendMessage(m);
        super.run();
    }
}
