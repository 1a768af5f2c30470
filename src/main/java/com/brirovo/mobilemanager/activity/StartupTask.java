/*
 * Does ActivityMain's start-up work off the main thread. It applies settings, creates a
 * home-screen shortcut once, clears the user-exit flag and starts the background services.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.brirovo.mobilemanager.service.EchoServer;
import com.brirovo.mobilemanager.service.PackageNetConnInfoService;
import com.brirovo.mobilemanager.service.UserUploadService;
import com.brirovo.mobilemanager.util.DeviceUtils;

/**
 * Background thread for startup work: settings, shortcut creation, and
 * starting the network, upload and echo services.
 */
final class StartupTask extends Thread {

    final ActivityMain activity;

    StartupTask(ActivityMain act) {
        activity = act;
    }

    @Override
    public final void run() {
        ActivityMain.initSettings(activity);
        // The "shotCut" flag in the "exit" preferences defaults to true and is written false only
        // after a shortcut is created here. If a shortcut is already present, the flag stays set
        // and the check runs again on the next start.
        activity.prefs =
                activity.getSharedPreferences("exit",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor exitPreferenceEditor = activity.prefs.edit();
        activity.shortcutWanted =
                activity.prefs.getBoolean("shotCut",
                        true);
        if (activity.shortcutWanted) {
            if (!activity.hasShortcut()) {
                DeviceUtils.createShortcut(
                        activity,
                        ActivityMain.class);
                exitPreferenceEditor.putBoolean("shotCut",
                        false);
                exitPreferenceEditor.commit();
            }
        }
        // prefs is reassigned to the "wgw" preferences, so later readers of activity.prefs see
        // that file, not "exit".
        activity.prefs =
                activity.getSharedPreferences("wgw",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putBoolean("User_exit", false);
        editor.commit();
        Intent intent = new Intent();
        // One Intent is reused. PackageNetConnInfoService starts only on API level 8 and above;
        // setClass then retargets the same Intent to UserUploadService, which starts on every
        // level.
        if (Build.VERSION.SDK_INT >= 8) {
            intent.setClass(activity,
                    PackageNetConnInfoService.class);
            activity.startService(intent);
        }
        intent.setClass(activity,
                UserUploadService.class);
        activity.startService(intent);
        activity.startService(new Intent(activity, EchoServer.class));
    }
}
