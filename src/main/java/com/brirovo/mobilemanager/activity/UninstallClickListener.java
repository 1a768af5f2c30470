package com.brirovo.mobilemanager.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialog click listener that opens the system uninstall screen for the
 * mobile box package and cancels notification 33.
 */
final class UninstallClickListener implements DialogInterface.OnClickListener {

    final ActivityMain activity;

    UninstallClickListener(ActivityMain act) {
        activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // ACTION_DELETE with a package: URI opens the system uninstall prompt, which the user
        // still confirms. Notification 33 is cancelled immediately either way.
        Uri packageURI = Uri.parse("package:com.brirovo.mobilebox");
        Intent uninstallIntent =
                new Intent(Intent.ACTION_DELETE, packageURI);
        activity.startActivity(uninstallIntent);
        activity.notificationManager.cancel(33);
    }
}
