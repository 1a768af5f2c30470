/*
 * Applies the select-all toggle to every loaded conversation on a worker thread and keeps
 * selectedSet in step with the flags. It then asks ClearSessionHandler, through what=2, to redraw
 * the rows and dismiss the loading dialog.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

import java.util.List;

import com.brirovo.mobilemanager.model.SmsConversation;

final class SelectAllThread extends Thread {
	final ClearSessionClickListener clickListener;

    SelectAllThread(ClearSessionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        // Each conversation's flag takes the select-all state. Flagged conversations join
        // selectedSet by thread id and unflagged ones leave it. Afterwards what=2 refreshes
        // the rows.
        for (SmsConversation conversation : (List<SmsConversation>) this.clickListener.session.sessions) {
            conversation.setSelected(this.clickListener.session.selectAll);
            if (conversation.isSelected()) {
            	this.clickListener.session.selectedSet.add(conversation
                        .getThreadId());
            } else if (this.clickListener.session.selectedSet.contains(conversation
                    .getThreadId())) {
            	this.clickListener.session.selectedSet.remove(conversation
                        .getThreadId());
            }
        }
        // The message is sent after the loop, so the redraw sees every flag already set.
        Message m = new Message();
        m.what = 2;
        this.clickListener.session.handler.sendMessage(m);
        super.run();
    }
}
