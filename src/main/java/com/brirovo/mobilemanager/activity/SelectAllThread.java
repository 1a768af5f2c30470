package com.brirovo.mobilemanager.activity;

import android.os.Message;

import java.util.List;

import com.brirovo.mobilemanager.model.UserAccount;

final class SelectAllThread extends Thread {
	final ClearSessionClickListener clickListener;

    SelectAllThread(ClearSessionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        // Each account's flag takes the select-all state. Flagged accounts join selectedSet by
        // account type and unflagged ones leave it. Afterwards what=2 refreshes the rows.
        for (UserAccount account : (List<UserAccount>) this.clickListener.session.sessions) {
            account.setLoggedIn(this.clickListener.session.selectAll);
            if (account.isLoggedIn()) {
            	this.clickListener.session.selectedSet.add(account
                        .getAccountType());
            } else if (this.clickListener.session.selectedSet.contains(account
                    .getAccountType())) {
            	this.clickListener.session.selectedSet.remove(account
                        .getAccountType());
            }
        }
        Message m = new Message();
        m.what = 2;
        this.clickListener.session.handler.sendMessage(m);
        super.run();
    }
}
