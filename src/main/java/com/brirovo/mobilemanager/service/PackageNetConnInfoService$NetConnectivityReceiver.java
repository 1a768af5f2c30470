/*
 * Keeps the traffic service's static per-app and mobile counters in step with system events. On
 * shutdown and on each connectivity change, it flushes per-app byte counters under the network
 * type that was active and records mobile totals. On package install, it adds a zero-traffic row
 * for apps with internet permission. On uninstall, it deletes that package's rows from the
 * database and the in-memory list.
 */
package com.brirovo.mobilemanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brirovo.mobilemanager.entity.UsageStat;
import com.brirovo.mobilemanager.util.DeviceUtils;

import java.util.Date;

/**
 * 网络状态变化广播接收器
 */
public class PackageNetConnInfoService$NetConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SHUTDOWN.equals(action)) {
            // Skips the mobile record while either mobile byte baseline is 0.
            if (PackageNetConnInfoService.ts != 0 && PackageNetConnInfoService.tr != 0) {
                PackageNetConnInfoService.recordMobileTraffic(context);
            }
            PackageNetConnInfoService.updateAppTraffic(context, PackageNetConnInfoService.curNetType);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = conn.getActiveNetworkInfo();
            // With no active network, the pending bytes are flushed under the previous type, and
            // curNetType is left unchanged.
            if (network == null) {
                PackageNetConnInfoService.updateAppTraffic(context,
                        PackageNetConnInfoService.curNetType);
            } else if ("WIFI".equals(network.getTypeName())) {
                // The flush uses the type active before this change. Coming from mobile (2), the
                // pending bytes are added to the totals; otherwise type 1 only moves the
                // baselines. The new type is stored afterwards.
                if (PackageNetConnInfoService.curNetType == 2) {
                    PackageNetConnInfoService.updateAppTraffic(context, 2);
                } else {
                    PackageNetConnInfoService.updateAppTraffic(context, 1);
                }
                PackageNetConnInfoService.curNetType = 1;
            } else if ("MOBILE".equals(network.getTypeName())) {
                if (PackageNetConnInfoService.curNetType == 1) {
                    PackageNetConnInfoService.updateAppTraffic(context, 1);
                } else {
                    PackageNetConnInfoService.updateAppTraffic(context, 2);
                }
                PackageNetConnInfoService.curNetType = 2;
            }
            PackageNetConnInfoService.recordMobileTraffic(context);
        } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // The data string has the form "package:<name>", so dropping 8 characters leaves the
            // package name.
            String addPkg = intent.getDataString().substring(8);
            PackageNetConnInfoService.initRecordDaos(context);
            if (DeviceUtils.hasInternetPermission(context, addPkg)) {
                // The app itself is never recorded.
                if ("com.brirovo.mobilemanager".equals(addPkg)) {
                    return;
                }
                int uid = DeviceUtils.getAppUid(context, addPkg);
                UsageStat stat = new UsageStat();
                stat.setPackageName(addPkg);
                stat.setDate(new Date());
                stat.setUploaded(0L);
                stat.setDownloaded(0L);
                stat.setCount(1);
                stat.setUid(uid);
                PackageNetConnInfoService.appRecordDao.insertRecord(stat);
                // A null cache is reloaded with an empty where-clause instead of being appended
                // to.
                if (PackageNetConnInfoService.appRecords != null) {
                    PackageNetConnInfoService.appRecords.add(stat);
                } else {
                    PackageNetConnInfoService.appRecords = PackageNetConnInfoService.appRecordDao.queryWhere("");
                }
            }
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // 应用更新时的删除广播(EXTRA_REPLACING)不删其流量记录
            String delPkg = intent.getDataString().substring(8);
            PackageNetConnInfoService.initRecordDaos(context);
            if (PackageNetConnInfoService.appRecords != null) {
                // The loop deletes matching rows from the database but keeps only the last
                // matching position. The list is changed after the loop, because removing during a
                // for-each would throw ConcurrentModificationException.
                int index = -1;
                int n = 0;
                for (UsageStat record : PackageNetConnInfoService.appRecords) {
                    if (delPkg.equals(record.getPackageName())) {
                        PackageNetConnInfoService.appRecordDao
                                .deleteWhere("packageName='"
                                        + record.getPackageName() + "'");
                        index = n;
                    }
                    n++;
                }
                if (index != -1) {
                    PackageNetConnInfoService.appRecords.remove(index);
                }
            } else {
                PackageNetConnInfoService.appRecords = PackageNetConnInfoService.appRecordDao.queryWhere("");
            }
        }
    }

}
