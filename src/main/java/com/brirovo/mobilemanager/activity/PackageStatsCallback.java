/*
 * Receives one package's size statistics from the system, records the package in the activity's
 * appCaches when it has a cache, and counts the replies in progressCount. The callback that sees
 * progressCount at total minus one sends the shared reply Message, which carries CacheScanRunner's
 * results, to the activity's handler.
 */
package com.brirovo.mobilemanager.activity;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Message;

import com.brirovo.mobilemanager.model.AppEntry;

/**
 * IPackageStatsObserver callback for measuring each app's cache size.
 * Collects results until all packages have been scanned.
 */
final class PackageStatsCallback extends IPackageStatsObserver.Stub {

    final CacheScanRunner owner;
    private final AppEntry appInfo;
    private final int total;
    private final Message reply;

    PackageStatsCallback(CacheScanRunner o, AppEntry entry, int packageCount,
            Message msg) {
        owner = o;
        appInfo = entry;
        total = packageCount;
        reply = msg;
    }

    @Override
    public final void onGetStatsCompleted(
            PackageStats packageStats, boolean succeeded) {
        if (packageStats.cacheSize > 0) {
            appInfo.setSize(packageStats.cacheSize);
            owner.activity.appCaches.add(appInfo);
        }
        // The check comes before the increment. With 40 packages and progressCount starting at 0,
        // the fortieth reply sees 39 and sends the message.
        if (owner.activity.progressCount == total - 1) {
            owner.activity.handler.sendMessage(reply);
        }
        owner.activity.progressCount++;
    }
}
