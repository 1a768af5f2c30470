/*
 * Scans external storage for junk files and empty directories, sorts the matches into per-kind
 * lists on ActivityIntelligentClean, and totals them into ScanResult objects keyed in one map. It
 * then asks the activity's cacheHelper for each installed package's size, giving each request a
 * PackageStatsCallback that shares a single Message carrying that map. That message, code 1,
 * reaches the activity's handler only from the last callback, so the screen gets file results and
 * app caches together. The activity's lists are only appended to, so they keep whatever they held
 * before run.
 */
package com.brirovo.mobilemanager.activity;

import android.content.pm.PackageInfo;
import android.os.Message;

import com.brirovo.mobilemanager.model.AppEntry;
import com.brirovo.mobilemanager.util.PackageQuery;
import com.brirovo.mobilemanager.util.StorageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Scans storage for junk files (.log, .thumbdata3*, .tmp) and empty
 * directories, then queries the cache size of each installed package.
 */
final class CacheScanRunner implements Runnable {

    final ActivityIntelligentClean activity;

    CacheScanRunner(ActivityIntelligentClean act) {
        activity = act;
    }

    @Override
    public final void run() {
        String extPathName = null;
        long totalUserSize = 0;
        long totalSystemSize = 0;
        int systemCount = 0;
        // StorageUtil.wildcardMatch matches names against these patterns, and the same three
        // patterns sort the matches below. A pattern added here also needs a sorting branch, or
        // its files count toward the system total without joining any list.
        String[] filters = new String[] { "*.log", "*.thumbdata3*", "*.tmp" };
        HashMap<String, ScanResult> results =
                new HashMap<String, ScanResult>();
        activity.getApplicationContext();
        extPathName = StorageUtil.getExternalStoragePath();
        if (extPathName != null) {
            // scanDirectory fills blankFileList with the files that match the filters and
            // logFileList with the entries that blankResult later reports.
            activity.scanDirectory(
                    extPathName, filters,
                    activity.blankFileList, activity.logFileList);
            if (activity.blankFileList != null
                    && activity.blankFileList.size() > 0) {
                // Every matched file counts toward the system totals before it is sorted. For
                // example, 3 matches of 2 KB, 5 KB and 3 KB give systemCount 3 and totalSystemSize
                // 10 KB.
                systemCount = activity.blankFileList.size();
                Iterator<File> iterator = activity.blankFileList.iterator();
                while (iterator.hasNext()) {
                    File file = iterator.next();
                    totalSystemSize += file.length();
                    // Each file goes to the list of the first pattern it matches: .log files to
                    // tempFileList, .thumbdata3 files to thumbFileList and .tmp files to
                    // appRubbishList.
                    if (StorageUtil.wildcardMatch("*.log", file.getName())) {
                        activity.tempFileList.add(file);
                    } else if (StorageUtil.wildcardMatch(
                            "*.thumbdata3*", file.getName())) {
                        activity.thumbFileList.add(file);
                    } else if (StorageUtil.wildcardMatch("*.tmp", file.getName())) {
                        activity.appRubbishList.add(file);
                    }
                }
            }
            if (activity.appRubbishList != null
                    && activity.appRubbishList.size() > 0) {
                // Each category puts its ScanResult in the map whether or not it found files. An
                // empty category only gets emptyMessage, which CleanResultHandler shows in place
                // of the count while hiding that category's checkbox.
                activity.tempFileResult.fileCount = activity.appRubbishList.size();
                long bytes = 0;
                Iterator<File> iterator = activity.appRubbishList.iterator();
                while (iterator.hasNext()) {
                    bytes += iterator.next().length();
                }
                activity.tempFileResult.bytes = bytes;
                results.put("tempFile", activity.tempFileResult);
            } else {
                activity.tempFileResult.emptyMessage = "未发现系统临时文件";
                results.put("tempFile", activity.tempFileResult);
            }
            if (activity.tempFileList != null
                    && activity.tempFileList.size() > 0) {
                activity.logResult.fileCount = activity.tempFileList.size();
                long bytes = 0;
                Iterator<File> iterator = activity.tempFileList.iterator();
                while (iterator.hasNext()) {
                    bytes += iterator.next().length();
                }
                activity.logResult.bytes = bytes;
                results.put("logFile", activity.logResult);
            } else {
                activity.logResult.emptyMessage = "未发现程序日志文件";
                results.put("logFile", activity.logResult);
            }
            if (activity.thumbFileList != null
                    && activity.thumbFileList.size() > 0) {
                activity.thumbResult.fileCount = activity.thumbFileList.size();
                long bytes = 0;
                Iterator<File> iterator = activity.thumbFileList.iterator();
                while (iterator.hasNext()) {
                    bytes += iterator.next().length();
                }
                activity.thumbResult.bytes = bytes;
                results.put("thumFile", activity.thumbResult);
            } else {
                activity.thumbResult.emptyMessage = "未发现缩略图缓存文件";
                results.put("thumFile", activity.thumbResult);
            }
            // The sizes of the logFileList entries are summed into totalUserSize, which serves as
            // blankResult.bytes and as part of the total below.
            if (activity.logFileList != null
                    && activity.logFileList.size() > 0) {
                activity.blankResult.fileCount = activity.logFileList.size();
                Iterator<File> iterator = activity.logFileList.iterator();
                while (iterator.hasNext()) {
                    totalUserSize += iterator.next().length();
                }
                activity.blankResult.bytes = totalUserSize;
                results.put("emtyFile", activity.blankResult);
            } else {
                activity.blankResult.emptyMessage = "未发现空文件目录";
                results.put("emtyFile", activity.blankResult);
            }
            // Example: 10 KB in 3 matched files plus 4 KB in 2 blank entries give systemBytes 14
            // KB and systemCount 5.
            activity.totalResult.systemBytes =
                    totalSystemSize
                            + totalUserSize;
            activity.totalResult.systemCount =
                    systemCount
                            + activity.blankResult.fileCount;
            // When no external storage path is returned, none of these keys are set and the map
            // goes out empty, so CleanResultHandler finds totalResult null.
            results.put("totalSize", activity.totalResult);
        }
        // This single Message is shared by every callback; only the callback that sees
        // progressCount at total minus one sends it.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = results;
        activity.installedPackages =
                PackageQuery.getInstalledPackages(
                        activity.getApplicationContext());
        // If no packages are returned, no callback is created and this message is never sent.
        if (activity.installedPackages != null && activity.installedPackages.size() > 0) {
            int total = activity.installedPackages.size();
            for (PackageInfo packageInfo : (List<PackageInfo>) activity.installedPackages) {
                AppEntry appEntry = new AppEntry();
                appEntry.setAppInfo(packageInfo.applicationInfo);
                try {
                    // getPackageSize replies asynchronously through PackageStatsCallback, which
                    // adds packages with a cache above zero to appCaches. An exception for one
                    // package is logged, and the loop goes on.
                    activity.cacheHelper.getPackageSize(
                            packageInfo.packageName, new PackageStatsCallback(this,
                                    appEntry, total, msg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
