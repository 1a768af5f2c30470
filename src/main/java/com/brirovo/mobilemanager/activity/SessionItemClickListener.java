/*
 * Opens ActivityClearNote for a tapped conversation, using the row position to pick it from
 * sessions.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brirovo.mobilemanager.model.SmsConversation;

final class SessionItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityClearSession session;

    SessionItemClickListener(ActivityClearSession session) {
        this.session = session;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes sessions directly, so the list must show sessions in the same order.
        Intent intent = new Intent();
        // The session's thread id travels as the intent action. ActivityClearNote passes
        // getAction() to loadThreadMessages.
        intent.setAction(new StringBuilder(String.valueOf(((SmsConversation) this.session.sessions
                .get(position)).getThreadId())).toString());
        // The explicit class delivers the intent to ActivityClearNote even though its action is a
        // thread id rather than an action name.
        intent.setClass(this.session, ActivityClearNote.class);
        this.session.startActivity(intent);
    }
}
