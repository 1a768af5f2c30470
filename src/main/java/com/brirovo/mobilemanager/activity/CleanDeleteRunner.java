/*
 * Deletes the junk found by CacheScanRunner according to the checkbox flags that
 * CleanCheckedListener keeps on ActivityIntelligentClean. Each listed file or directory is removed
 * by its own rm -r command run through ShellUtil. App caches are then freed through ProcessCleaner
 * when either app box is set. The runner ends by sending message 3 to the activity's handler,
 * where CleanResultHandler sums the checked categories by the same flags used here.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

import com.brirovo.mobilemanager.floatwindow.ProcessCleaner;
import com.brirovo.mobilemanager.util.ShellUtil;

import java.io.File;
import java.util.Iterator;

/**
 * Deletes selected junk files based on user choices (OS/App modes and
 * individual category checkboxes).
 */
final class CleanDeleteRunner implements Runnable {

    /**
     * Holds the scan lists and checkbox flags this runner reads; the runner does not change them.
     */
    final ActivityIntelligentClean activity;

    CleanDeleteRunner(ActivityIntelligentClean act) {
        activity = act;
    }

    @Override
    public final void run() {
        // The system flag stays set only while all four category boxes are on, so all four lists
        // are deleted; app caches are freed after either branch.
        if (activity.osChecked) {
            // The four lists hold, in this order, .tmp files, .log files, thumbnail cache files
            // and the entries the scan reports as empty directories.
            if (activity.appRubbishList != null
                    && activity.appRubbishList.size() > 0) {
                Iterator<File> files = activity.appRubbishList.iterator();
                while (files.hasNext()) {
                    File file = files.next();
                    // rm -r lets one command remove a directory entry as well as a plain file. The
                    // totals shown afterwards come from the scan results, not from this command's
                    // outcome.
                    ShellUtil.execCommand("/system/bin",
                            "/system/bin/rm", "-r", file.getAbsolutePath());
                }
            }
            if (activity.tempFileList != null
                    && activity.tempFileList.size() > 0) {
                Iterator<File> files = activity.tempFileList.iterator();
                while (files.hasNext()) {
                    File file = files.next();
                    ShellUtil.execCommand("/system/bin",
                            "/system/bin/rm", "-r", file.getAbsolutePath());
                }
            }
            if (activity.thumbFileList != null
                    && activity.thumbFileList.size() > 0) {
                Iterator<File> files = activity.thumbFileList.iterator();
                while (files.hasNext()) {
                    File file = files.next();
                    ShellUtil.execCommand("/system/bin",
                            "/system/bin/rm", "-r", file.getAbsolutePath());
                }
            }
            if (activity.logFileList != null
                    && activity.logFileList.size() > 0) {
                Iterator<File> files = activity.logFileList.iterator();
                while (files.hasNext()) {
                    File file = files.next();
                    ShellUtil.execCommand("/system/bin",
                            "/system/bin/rm", "-r", file.getAbsolutePath());
                }
            }
        } else {
            // Without the system flag, each category is deleted only if its own box is on, using
            // the same list-to-box pairing that CleanResultHandler sums.
            if (activity.tempFileChecked) {
                if (activity.appRubbishList != null
                        && activity.appRubbishList.size() > 0) {
                    Iterator<File> files = activity.appRubbishList.iterator();
                    while (files.hasNext()) {
                        File file = files.next();
                        ShellUtil.execCommand("/system/bin",
                                "/system/bin/rm", "-r", file.getAbsolutePath());
                    }
                }
            }
            if (activity.logChecked) {
                if (activity.tempFileList != null
                        && activity.tempFileList.size() > 0) {
                    Iterator<File> files = activity.tempFileList.iterator();
                    while (files.hasNext()) {
                        File file = files.next();
                        ShellUtil.execCommand("/system/bin",
                                "/system/bin/rm", "-r", file.getAbsolutePath());
                    }
                }
            }
            if (activity.thumbChecked) {
                if (activity.thumbFileList != null
                        && activity.thumbFileList.size() > 0) {
                    Iterator<File> files = activity.thumbFileList.iterator();
                    while (files.hasNext()) {
                        File file = files.next();
                        ShellUtil.execCommand("/system/bin",
                                "/system/bin/rm", "-r", file.getAbsolutePath());
                    }
                }
            }
            // blankChecked removes the logFileList entries, which are the ones reported as empty
            // directories.
            if (activity.blankChecked) {
                if (activity.logFileList != null
                        && activity.logFileList.size() > 0) {
                    Iterator<File> files = activity.logFileList.iterator();
                    while (files.hasNext()) {
                        File file = files.next();
                        ShellUtil.execCommand("/system/bin",
                                "/system/bin/rm", "-r", file.getAbsolutePath());
                    }
                }
            }
        }
        // App caches are freed as a whole through ProcessCleaner, not per package, whether or not
        // the system box is set.
        if (activity.appChecked || activity.cacheFileChecked) {
            new ProcessCleaner(
                    activity
                            .getApplicationContext())
                    .freeStorage();
        }
        // CleanResultHandler treats code 3 as the end of cleaning and dismisses the progress
        // dialog there, so this is sent even when nothing was deleted.
        Message msg = new Message();
        msg.what = 3;
        activity.handler.sendMessage(msg);
    }
}
