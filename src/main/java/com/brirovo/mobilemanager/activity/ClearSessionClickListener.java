/*
 * Dispatches the buttons of ActivityClearSession. The filter and date buttons open single-choice
 * dialogs whose listeners reload the list on a worker thread. Select-all flips a flag and lets
 * SelectAllThread apply it to every conversation. Clear gathers the checked thread ids and starts
 * ClearSelectedThread. Each worker reports back through session.handler, which updates the views.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.model.SmsConversation;

import java.util.List;

final class ClearSessionClickListener implements View.OnClickListener {
	final ActivityClearSession session;

    private ClearSessionClickListener(ActivityClearSession session) {
        this.session = session;
    }

    /**
     * The byte argument is ignored, and the call goes to the private constructor.
     */
    ClearSessionClickListener(ActivityClearSession session, byte b) {
        this(session);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_back:
            	this.session.finish();
                return;
            case R.id.man_select:
            	// A checked item of -1 opens the dialog with nothing preselected.
            	// ContactFilterListener handles the tap and dismisses session.dialog.
            	this.session.dialog = new AlertDialog.Builder(this.session)
                        .setTitle("选择联系人过滤")
                        .setIcon(R.drawable.upspeed)
                        .setSingleChoiceItems(ActivityClearSession.smsTypeOptions, -1, new ContactFilterListener(
                                this)).create();
            	this.session.dialog.show();
                return;
            case R.id.date_select:
            	// The date range follows the same pattern: DateSelectListener sets startDate and
            	// starts the matching loader.
            	this.session.dialog = new AlertDialog.Builder(this.session).setTitle("选择日期")
                        .setIcon(R.drawable.upspeed).setSingleChoiceItems(ActivityClearSession.dateOptions, -1,
                                new DateSelectListener(this)).create();
            	this.session.dialog.show();
                return;
            case R.id.select_all:
                // Only lists of more than 50 conversations show the loading dialog.
                // SelectAllThread's what=2 reply dismisses it.
                if (this.session.sessions.size() > 50) {
                	this.session.showLoading("正在加载");
                }
                // The flag is flipped before the thread starts, because SelectAllThread reads
                // selectAll to set every conversation's flag.
                this.session.selectAll = !this.session.selectAll;
                this.session.loadThread = new SelectAllThread(this);
                this.session.loadThread.start();
                // The icon follows the new state right away on the UI thread, while the flags are
                // updated in the background.
                this.session.selectAllIcon.setBackgroundResource(
                        this.session.selectAll ? R.drawable.icon_checked : R.drawable.icon_unchecked);
                return;
            case R.id.tvClear:
                // selectedSet is rebuilt from every session's own flag, bound on screen or not. An
                // empty set stops here with a toast.
                this.session.selectedSet.clear();
                for (SmsConversation conversation : (List<SmsConversation>) this.session.sessions)
                    if (conversation.isSelected())
                        this.session.selectedSet.add(conversation.getThreadId());
                if (this.session.selectedSet.isEmpty()) {
                    Toast.makeText(this.session, "未选择或没有要清理的会话", Toast.LENGTH_SHORT).show();
                    return;
                }
                // selectedSet now holds at least one thread id. The dialog stays up until the
                // what=1 reply.
                this.session.showLoading("正在清理");
                this.session.loadThread = new ClearSelectedThread(this);
                this.session.loadThread.start();
                return;
            default:
                return;
        }
    }
}
