/*
 * Static helpers that list running app processes through ActivityManager and pass a package stop
 * to a ForceStopThread.
 */
package com.brirovo.mobilemanager.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 获取进程的 工具类
 *
 */
public final class ProcessUtils {
    
    /**
     * 得到进程信息
     * @param context 上下文
     * @return 进程信息List
     */
    public static List getRunningProcesses(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getRunningAppProcesses();
    }
    
    /**
     * 杀进程，在单独的线程中强制停止指定包名的应用
     *
     */
    public static void forceStop(Process process, String packageName, Context context) {
        // Starts the thread and returns at once, so the stop completes after this call and its
        // exceptions never reach the caller.
        new ForceStopThread(context, packageName, process).start();
    }
}
