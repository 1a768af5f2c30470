/*
 * Runs off the main thread. It reads this app's version name and channel, asks
 * ActivityMain.checkUpdate whether an update applies, and if so posts an empty message to
 * mainHandler after one second. It then starts a service of the companion package through an am
 * shell command when that package is installed.
 */
package com.brirovo.mobilemanager.activity;

import android.content.pm.PackageManager;
import android.os.Message;

import com.brirovo.mobilemanager.util.DeviceUtils;
import com.brirovo.mobilemanager.util.PackageUtil;

/**
 * Background thread that checks the installed version for an update and
 * starts the companion app's upload service if that app is installed.
 */
final class VersionCheckThread extends Thread {

    final ActivityMain activity;

    VersionCheckThread(ActivityMain act) {
        activity = act;
    }

    @Override
    public final void run() {
        String pkg = activity.getApplicationInfo().packageName;
        try {
            String version = activity.getPackageManager()
                    .getPackageInfo(pkg, 0).versionName;
            int channel = DeviceUtils.getChannel(activity);
            if (activity.checkUpdate(version, channel)) {
                Message m = new Message();
                if (activity.mainHandler != null) {
                    // The message carries no code, so mainHandler receives what 0.
                    activity.mainHandler.sendMessageDelayed(m, 1000);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException skips only the update check; the companion check below still
            // runs.
            e.printStackTrace();
        }
        if (PackageUtil.isPackageInstalled(
                "com.brirovo.mobilemanagerie", activity)) {
            DeviceUtils.execCommand(
                    "am startservice -n "
                            + "com.brirovo.mobilemanagerie/"
                            + "com.brirovo.mobilemanagerie.service."
                            + "UserUploadService");
        }
    }
}
