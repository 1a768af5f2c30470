package com.brirovo.mobilemanager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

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
}
