/*
 * Handles a pick in the contact filter dialog. It shows the chosen label on the type button,
 * closes the dialog, and reloads the conversations through ContactFilterThread.
 */
package com.brirovo.mobilemanager.activity;

import android.content.DialogInterface;

final class ContactFilterListener implements DialogInterface.OnClickListener {
	final ClearSessionClickListener clickListener;

    ContactFilterListener(ClearSessionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.clickListener.session.typeButton
                .setText(ActivityClearSession.smsTypeOptions[which]);
        this.clickListener.session.dialog.dismiss();
        // The chosen index becomes contactFilter, the filter passed to loadConversations.
        // startDate stays as last picked.
        this.clickListener.session.contactFilter = which;
        // The loading dialog stays open until ContactFilterThread's what=1 reply reaches
        // ClearSessionHandler.
        this.clickListener.session.showLoading("正在加载");
        this.clickListener.session.loadThread = new ContactFilterThread(this);
        this.clickListener.session.loadThread.start();
    }
}
