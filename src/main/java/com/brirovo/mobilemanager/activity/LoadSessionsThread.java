package com.brirovo.mobilemanager.activity;

import android.os.Message;

import com.brirovo.mobilemanager.floatwindow.SmsConversationLoader;

/**
 * Initial load off the UI thread: conversations from startDate filtered by contactFilter. It then
 * sends what=1 to build the list.
 */
final class LoadSessionsThread extends Thread {
	final ActivityClearSession session;

    LoadSessionsThread(ActivityClearSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        this.session.noteAdapter = new SmsConversationLoader(this.session);
        this.session.sessions = this.session.noteAdapter.loadConversations(
                this.session.getContentResolver(), this.session.startDate,
                this.session.contactFilter);
        Message m = new Message();
        m.what = 1;
        this.session.handler.sendMessage(m);
        super.run();
    }
}
