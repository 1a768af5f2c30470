package com.brirovo.mobilemanager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public final class PackageUtil {
    public static boolean isPackageInstalled(String packageName, Context context) {
        boolean installed = false;
        for (PackageInfo packageInfo : (List<PackageInfo>) PackageQuery.getInstalledPackages(context)) {
            if (packageInfo.packageName.equals(packageName)) {
                installed = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
                return true;
            }
        }
        return installed;
    }

    // 应用名称（程序标签），未安装时返回包名
    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
