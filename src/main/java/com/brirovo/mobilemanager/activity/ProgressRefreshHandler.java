package com.brirovo.mobilemanager.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Passes the download URL to the app init helper whenever a message
 * arrives.
 */
final class ProgressRefreshHandler extends Handler {

    final ActivityMain activity;

    ProgressRefreshHandler(ActivityMain act) {
        activity = act;
    }

    /**
     * Ignores what and obj: every message triggers update with the current downloadUrl.
     */
    @Override
    public final void handleMessage(Message msg) {
        activity.appInitHelper.showUpdatePrompt(activity.downloadUrl);
        super.handleMessage(msg);
    }
}
