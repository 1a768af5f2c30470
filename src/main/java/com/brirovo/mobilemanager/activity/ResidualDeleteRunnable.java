/*
 * Deletes the files of each checked residual category by running rm -r on each stored path through
 * ShellUtil. It then posts a what 3 message to scanHandler, so ResidualFileHandler can show the
 * totals and open the result screen. Categories are handled in a fixed order, and each one is
 * skipped when its flag is off or its list is null or empty.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

import com.brirovo.mobilemanager.util.ShellUtil;

import java.io.File;
import java.util.Iterator;

final class ResidualDeleteRunnable
    implements Runnable
{

    ResidualDeleteRunnable(ActivityResidualFile activityresidualfile)
    {
        file = activityresidualfile;
    }

    @Override
    public final void run()
    {
        if(file.tempFileChecked && file.tempFiles != null && file.tempFiles.size() > 0)
        {
            for(Iterator iterator = file.tempFiles.iterator(); iterator.hasNext();)
            {
                File file1 = (File)iterator.next();
                // Each path gets its own rm -r call, run from /system/bin; -r lets the same
                // command remove directories as well as files.
                ShellUtil.execCommand("/system/bin", "/system/bin/rm", "-r", file1.getAbsolutePath());
            }
        }
        if(file.logChecked && file.logFiles != null && file.logFiles.size() > 0)
        {
            for(Iterator iterator1 = file.logFiles.iterator(); iterator1.hasNext();)
            {
                File file2 = (File)iterator1.next();
                ShellUtil.execCommand("/system/bin", "/system/bin/rm", "-r", file2.getAbsolutePath());
            }
        }
        if(file.thumbChecked && file.thumbFiles != null && file.thumbFiles.size() > 0)
        {
            for(Iterator iterator2 = file.thumbFiles.iterator(); iterator2.hasNext();)
            {
                File file3 = (File)iterator2.next();
                ShellUtil.execCommand("/system/bin", "/system/bin/rm", "-r", file3.getAbsolutePath());
            }
        }
        if(file.blankChecked && file.blankFiles != null && file.blankFiles.size() > 0)
        {
            for(Iterator iterator3 = file.blankFiles.iterator(); iterator3.hasNext();)
            {
                File file4 = (File)iterator3.next();
                ShellUtil.execCommand("/system/bin", "/system/bin/rm", "-r", file4.getAbsolutePath());
            }
        }
        // The completion message is sent even when nothing was checked, so the handler still
        // dismisses the progress dialog and moves on.
        Message message = new Message();
        message.what = 3;
        file.scanHandler.sendMessage(message);
    }

    final ActivityResidualFile file;
}
