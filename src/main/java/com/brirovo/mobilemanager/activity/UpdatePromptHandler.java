package com.brirovo.mobilemanager.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the update prompt with the download URL whenever a message
 * arrives.
 */
final class UpdatePromptHandler extends Handler {

    final ActivityMain activity;

    UpdatePromptHandler(ActivityMain act) {
        activity = act;
    }

    /**
     * Ignores what and obj: every message shows the update prompt with the current downloadUrl.
     */
    @Override
    public final void handleMessage(Message msg) {
        activity.updateDialogManager.showUpdatePrompt(activity.downloadUrl);
        super.handleMessage(msg);
    }
}
