/*
 * On its own thread, writes an am force-stop line and an exit line into the input of a process
 * handed in by the caller. It then closes that stream, waits, destroys the process and calls
 * restartPackage for the same package.
 */
package com.brirovo.mobilemanager.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.DataOutputStream;

/**
 * 杀进程操作类，在单独的线程中完成
 *
 */
final class ForceStopThread extends Thread {
    
    private final Context context;
    
    private final String packageName;
    
    private final Process process;
    
    ForceStopThread(final Context context, final String packageName,
            final Process process) {
        this.context = context;
        this.packageName = packageName;
        this.process = process;
    }
    
    @Override
    public final void run() {
        ActivityManager activityManager =
                (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            final DataOutputStream dataOutputStream =
                    new DataOutputStream(process.getOutputStream());
            dataOutputStream.flush();
            // 只接受包名或进程名中合法的字符，避免向 shell 注入命令
            if (this.packageName != null && this.packageName.matches("[\\w.:]+")) {
                // The trailing newline ends the command line before the separate exit line is
                // written.
                dataOutputStream.writeBytes("/system/bin/am force-stop " + this.packageName + "\n");
            }
            dataOutputStream.writeBytes("exit\n");
            dataOutputStream.flush();
            dataOutputStream.close();
            // Pauses 260 ms between closing the stream and destroying the process.
            Thread.sleep(260);
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            // Runs in finally, so restartPackage is called even after the catch block returns, and
            // even when the name check skipped the command.
            activityManager.restartPackage(packageName);
        }
    }
}
