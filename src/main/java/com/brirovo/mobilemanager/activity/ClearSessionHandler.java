/*
 * Applies worker results to ActivityClearSession. what=1 follows a load or clear: it builds a new
 * NoteListAdapter from sessions, shows the session and message totals, resets select-all and
 * closes the loading dialog. what=2 follows SelectAllThread and redraws the rows. what=3 only
 * resets the select-all flag and icon. Every message is then passed on to Handler.handleMessage.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.NoteListAdapter;

final class ClearSessionHandler extends Handler {
	final ActivityClearSession session;

    ClearSessionHandler(ActivityClearSession session) {
        this.session = session;
    }

    @Override
    public final void handleMessage(Message msg) {
        // i starts as the checked icon. Each case that uses it sets selectAll to false first, so
        // it always ends up unchecked.
        int i = R.drawable.icon_checked;
        switch (msg.what) {
            case 1:
                this.session.sessionDataSource = new NoteListAdapter(this.session,
                        this.session.sessions, this.session.handler);
                this.session.noteList.setAdapter(this.session.sessionDataSource);
                this.session.sessionCountText.setText("会话总数：" + this.session.sessions.size());
                // messageCount is a static field of ActivityClearSession.
                this.session.noteCountText.setText("信息总数：" + ActivityClearSession.messageCount);
                this.session.selectAll = false;
                ImageView imageView = this.session.selectAllIcon;
                if (!this.session.selectAll) {
                    i = R.drawable.icon_unchecked;
                }
                imageView.setBackgroundResource(i);
                this.session.loadingDialog.dismiss();
                break;
            case 2:
                this.session.sessionDataSource.notifyDataSetChanged();
                // Setting the same adapter again makes the list rebuild its rows from the updated
                // flags.
                this.session.noteList.setAdapter(this.session.sessionDataSource);
                this.session.loadingDialog.dismiss();
                break;
            case 3:
                this.session.selectAll = false;
                imageView = this.session.selectAllIcon;
                if (!this.session.selectAll) {
                    i = R.drawable.icon_unchecked;
                }
                imageView.setBackgroundResource(i);
                break;
        }
        super.handleMessage(msg);
    }
}
