/*
 * Worker started by the clear button. It deletes the messages of every thread id in selectedSet,
 * then reloads the conversation list with the current startDate and contactFilter. Finally it
 * sends what=1 so ClearSessionHandler rebuilds the list and closes the loading dialog.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

final class ClearSelectedThread extends Thread {
	final ClearSessionClickListener listener;

    ClearSelectedThread(ClearSessionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.session.noteAdapter.deleteThreadMessages(
                this.listener.session.getContentResolver(),
                this.listener.session.selectedSet);
        // This is the same query the date and filter loaders run, so the list keeps its current
        // filters after a clear.
        this.listener.session.sessions = this.listener.session.noteAdapter
                .loadConversations(this.listener.session.getContentResolver(),
                        this.listener.session.startDate,
                        this.listener.session.contactFilter);
        Message m = new Message();
        m.what = 1;
        this.listener.session.handler.sendMessage(m);
        super.run();
    }
}
