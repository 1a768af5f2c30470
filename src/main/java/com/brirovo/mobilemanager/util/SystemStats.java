/*
 * Reads device figures through static methods: free RAM from ActivityManager in KB, total and free
 * bytes of the data partition from StatFs, and total RAM in MB from the first line of
 * /proc/meminfo. No method keeps state, so they can be called in any order.
 */
package com.brirovo.mobilemanager.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 系统状态信息类处理, 使用静态方法
 *
 */
public final class SystemStats {
    
    /**
     * 获取设备RAM可用空间
     * 
     * @param context 上下文
     * @return 可用内存大小，KB为单位
     */
    public static long getAvailableMemory(final Context context) {
        ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes; for example, 3145728 bytes / 1024 gives 3072 KB.
        return mi.availMem / 1024;
    }
    
    /**
     * 获取系统的存储大小
     * 
     * @return long[0] 设备总的存储大小, long[1] 设备剩余可用存储大小
     */
    public static long[] getStorageSizes() {
        long[] systemStorage = new long[2];
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Both factors are held as long, so 4096-byte blocks × 1,000,000 blocks gives
        // 4,096,000,000 bytes without int overflow.
        long totalStorage = totalBlocks * blockSize;
        systemStorage[0] = totalStorage;
        
        // A second StatFs on the same data directory supplies the count of blocks available to
        // applications, which becomes index 1.
        path = Environment.getDataDirectory();
        stat = new StatFs(path.getPath());
        blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long totalAvailable = availableBlocks * blockSize;
        systemStorage[1] = totalAvailable;
        return systemStorage;
    }
    
    /**
     * 获取系统RAM总大小 ,MB为单位
     * 
     * @return memTotal 系统RAM总大小
     */
    public static long getTotalMemory() {
        long memTotal = 0;
        try {
            FileReader fstream = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(
                    fstream, 8 * 1024);
            // meminfo第一行
            String firstLine = reader.readLine();
            // Example: "MemTotal:  2048000 kB" splits into ["MemTotal:", "2048000", "kB"], and
            // 2048000 / 1024 gives 2000 MB.
            String[] tmpMems = firstLine.split("\\s+");
            memTotal = Integer.valueOf(tmpMems[1])
            .intValue() / 1024;
            reader.close();
        } catch (IOException e) {
            
        }
        // Stays 0 when an IOException occurs. A null first line or a non-numeric field is not
        // caught and propagates to the caller.
        return memTotal;
    }
}
