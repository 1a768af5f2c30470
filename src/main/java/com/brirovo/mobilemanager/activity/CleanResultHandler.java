/*
 * Runs on the main thread and turns messages from the scan and delete runners into screen updates
 * for ActivityIntelligentClean. Code 1 carries the map built by CacheScanRunner and fills in each
 * category's text, checkbox visibility and the overall tip, using the appCaches gathered by
 * PackageStatsCallback. Code 2 carries a path to show as scan progress. Code 3, from
 * CleanDeleteRunner, sums the checked categories and opens ActivityComeBack with those totals.
 * progressCount is shared: the callbacks use it to count replies, and code 1 resets it to count
 * packages that have a cache.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;

import com.brirovo.mobilemanager.model.AppEntry;
import com.brirovo.mobilemanager.util.AppPreferences;

import java.util.HashMap;
import java.util.List;

/**
 * Shows the scan results and scan progress of the intelligent clean screen,
 * and opens the result screen once cleaning has finished.
 */
final class CleanResultHandler extends Handler {

    /**
     * The activity whose views, flags and results this handler reads and writes; ActivityComeBack
     * is started from it, and it is then finished.
     */
    final ActivityIntelligentClean activity;

    CleanResultHandler(ActivityIntelligentClean act) {
        activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            // The keys must match the strings CacheScanRunner uses, including "thumFile" and
            // "emtyFile". A missing key gives null, and that category's views are left as they
            // were.
            HashMap<String, ScanResult> results =
                    (HashMap<String, ScanResult>) msg.obj;
            ScanResult tempResult = results.get("tempFile");
            ScanResult logResult = results.get("logFile");
            ScanResult thumResult = results.get("thumFile");
            ScanResult emptResult = results.get("emtyFile");
            ScanResult totalResult = results.get("totalSize");
            // Reset here because PackageStatsCallback used progressCount to count replies; from
            // here on it counts packages that have a cache.
            activity.progressCount = 0;
            if (activity.appCaches != null
                    && activity.appCaches.size() > 0) {
                // appCaches only receives entries whose cacheSize is above 0. For example,
                // entries of 1 MB and 512 KB give progressCount 2 and appCacheBytes 1.5 MB.
                for (AppEntry appEntry : (List<AppEntry>) activity.appCaches) {
                    // appCacheBytes is added to rather than assigned, so it equals the sum over
                    // appCaches only if it was zero when this message arrived.
                    activity.appCacheBytes += appEntry.getSize();
                    if (appEntry.getSize() > 0) {
                        activity.progressCount++;
                    }
                }
                String frmaCacheSize = Formatter.formatFileSize(
                        activity.getApplicationContext(),
                        activity.appCacheBytes);
                activity.appRubbishText.setText("应用产生的垃圾文件("
                        + frmaCacheSize + ")");
                activity.appCacheSizeText.setText("缓存垃圾文件（"
                        + activity.progressCount
                        + "个/" + frmaCacheSize + ")");
            } else {
                activity.appRubbishText.setText("未发现应用产生的垃圾文件");
                activity.appCacheSizeText.setText("未发现缓存垃圾文件");
                // With no app cache, both app checkboxes are hidden. If storage also gave no
                // totals, there is nothing to show, so the result screen opens at once with type
                // 3.
                activity.appCheck.setVisibility(View.GONE);
                activity.cacheFileCheck.setVisibility(View.GONE);
                if (totalResult == null) {
                    Intent jumpIntent = new Intent(
                            activity, ActivityComeBack.class);
                    jumpIntent.putExtra("hasCache", true);
                    jumpIntent.putExtra("type", 3);
                    activity.startActivity(jumpIntent);
                    activity.finish();
                }
            }
            // Each category shows either its file count and formatted size in green or its
            // emptyMessage. Showing emptyMessage also hides that category's checkbox.
            if (tempResult != null) {
                if (tempResult.emptyMessage == null) {
                    activity.tempFileSizeText.setText(
                            Html.fromHtml("文件数<font color=\"#42c001\">"
                                    + tempResult.fileCount
                                    + "</font>,占用空间："
                                    + "<font color=\"#42c001\">"
                                    + Formatter.formatFileSize(
                                            activity.getApplicationContext(),
                                            tempResult.bytes) + "</font>"));
                } else {
                    activity.tempFileSizeText.setText(tempResult.emptyMessage);
                    activity.tempFileCheck.setVisibility(View.GONE);
                }
            }
            if (logResult != null) {
                if (logResult.emptyMessage == null) {
                    activity.logSizeText.setText(
                            Html.fromHtml("文件数<font color=\"#42c001\">"
                                    + logResult.fileCount
                                    + "</font>,占用空间："
                                    + "<font color=\"#42c001\">"
                                    + Formatter.formatFileSize(
                                            activity.getApplicationContext(),
                                            logResult.bytes) + "</font>"));
                } else {
                    activity.logSizeText.setText(logResult.emptyMessage);
                    activity.logCheck.setVisibility(View.GONE);
                }
            }
            if (thumResult != null) {
                if (thumResult.emptyMessage == null) {
                    activity.thumbSizeText.setText(
                            Html.fromHtml("文件数<font color=\"#42c001\">"
                                    + thumResult.fileCount
                                    + "</font>,占用空间："
                                    + "<font color=\"#42c001\">"
                                    + Formatter.formatFileSize(
                                            activity.getApplicationContext(),
                                            thumResult.bytes) + "</font>"));
                } else {
                    activity.thumbSizeText.setText(thumResult.emptyMessage);
                    activity.thumbCheck.setVisibility(View.GONE);
                }
            }
            if (emptResult != null) {
                if (emptResult.emptyMessage == null) {
                    activity.blankSizeText.setText(
                            Html.fromHtml("文件数<font color=\"#42c001\">"
                                    + emptResult.fileCount
                                    + "</font>,占用空间："
                                    + "<font color=\"#42c001\">"
                                    + Formatter.formatFileSize(
                                            activity.getApplicationContext(),
                                            emptResult.bytes) + "</font>"));
                } else {
                    activity.blankSizeText.setText(emptResult.emptyMessage);
                    activity.blankCheck.setVisibility(View.GONE);
                }
            }
            if (totalResult != null) {
                // The system checkbox is shown only when the file categories hold more than zero
                // bytes; formatFileSize turns the byte count into a size with units.
                if (totalResult.systemBytes > 0) {
                    activity.osCheck.setVisibility(View.VISIBLE);
                } else {
                    activity.osCheck.setVisibility(View.GONE);
                }
                activity.osRubbishText.setText(
                        "系统产生的垃圾文件（"
                        + Formatter.formatFileSize(
                                activity.getApplicationContext(),
                                totalResult.systemBytes) + ")");
                // Example: 12 packages with cache plus systemCount 30 give 42 files, and 8 MB of
                // files plus 20 MB of cache give 28 MB to free.
                activity.tipText.setText(
                        "扫描到" + (activity.progressCount
                        + totalResult.systemCount)
                        + "个文件,立即清理可节省"
                        + Formatter.formatFileSize(
                                activity.getApplicationContext(),
                                totalResult.systemBytes + activity.appCacheBytes)
                        + "空间");
                AppPreferences.setAppCacheSize(activity.appCacheBytes);
                AppPreferences.setAppRubbishSize(totalResult.systemBytes);
            } else {
                // Without storage totals, the tip counts only the app caches, only the cache size
                // is saved, and the app cache list is hidden.
                activity.tipText.setText("扫描到" + activity.progressCount + "个文件,立即清理可节省"
                        + Formatter.formatFileSize(
                                activity.getApplicationContext(), activity.appCacheBytes)
                        + "空间");
                AppPreferences.setAppCacheSize(activity.appCacheBytes);
                activity.appCacheList.setVisibility(View.GONE);
            }
            activity.appProgressLayout.setVisibility(View.GONE);
            activity.resultLayout.setVisibility(View.VISIBLE);
            break;
        case 2:
            String filePath = (String) msg.obj;
            // Code 2 carries in obj the path currently being scanned; it leaves the results
            // untouched.
            activity.filePathText.setText("正在扫描：" + filePath);
            break;
        case 3:
            // The progress dialog was shown while CleanDeleteRunner ran; it is closed before the
            // result screen opens.
            activity.progressDialog.dismiss();
            Intent jumpIntent = new Intent(activity, ActivityComeBack.class);
            int count = 0;
            long bytes = 0;
            // Each checkbox uses the same ScanResult as the list CleanDeleteRunner deletes for it:
            // tempFile with tempFileResult and appRubbishList, log with logResult and
            // tempFileList, thumb with thumbResult and thumbFileList, blank with blankResult
            // and logFileList. Keep both places paired the same way so the reported totals match
            // what was removed.
            if (activity.tempFileChecked) {
                count += activity.tempFileResult.fileCount;
                bytes += activity.tempFileResult.bytes;
            }
            if (activity.logChecked) {
                count += activity.logResult.fileCount;
                bytes += activity.logResult.bytes;
            }
            if (activity.thumbChecked) {
                count += activity.thumbResult.fileCount;
                bytes += activity.thumbResult.bytes;
            }
            if (activity.blankChecked) {
                count += activity.blankResult.fileCount;
                bytes += activity.blankResult.bytes;
            }
            // Either app checkbox adds the cache totals, and only once, because the test is an or.
            if (activity.appChecked || activity.cacheFileChecked) {
                count += activity.progressCount;
                bytes += activity.appCacheBytes;
            }
            jumpIntent.putExtra("count", count);
            jumpIntent.putExtra("size", bytes);
            jumpIntent.putExtra("intel", true);
            // hasCache is true when anything was counted or sized, and false only when both totals
            // are zero.
            if (bytes > 0 || count > 0) {
                jumpIntent.putExtra("hasCache", true);
            } else {
                jumpIntent.putExtra("hasCache", false);
            }
            // The app cache share is split out so the result screen gets file junk and cache
            // separately. With 3 MB of checked files and 2 MB of cache, size is 5 MB, appCacheSize
            // is 2 MB and cacheRubSize is 3 MB.
            long appCache = activity.appChecked || activity.cacheFileChecked ? activity.appCacheBytes : 0;
            jumpIntent.putExtra("appCacheSize", appCache);
            jumpIntent.putExtra("cacheRubSize", bytes - appCache);
            jumpIntent.putExtra("type", 3);
            activity.startActivity(jumpIntent);
            activity.finish();
            break;
        default:
            break;
        }
    }
}
