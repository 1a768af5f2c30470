package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brirovo.mobilemanager.model.UserAccount;

final class SessionItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityClearSession session;

    SessionItemClickListener(ActivityClearSession session) {
        this.session = session;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The session's account type travels as the intent action. ActivityClearNote passes
        // getAction() to loadThreadMessages.
        intent.setAction(new StringBuilder(String.valueOf(((UserAccount) this.session.sessions
                .get(position)).getAccountType())).toString());
        intent.setClass(this.session, ActivityClearNote.class);
        this.session.startActivity(intent);
    }
}
