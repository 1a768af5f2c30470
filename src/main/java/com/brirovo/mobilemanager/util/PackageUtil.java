/*
 * Package queries built on PackageManager: whether a package name is installed, its display label,
 * and whether a file downloaded into private storage is this same app signed with the same keys.
 * DownloadTask uses the last check to decide between success and failure.
 */
package com.brirovo.mobilemanager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

public final class PackageUtil {
    public static boolean isPackageInstalled(String packageName, Context context) {
        boolean installed = false;
        // A linear scan over all installed packages: it returns true at the first name match and
        // false once the list is exhausted.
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
            // Returns the label the launcher shows; the package name is returned when the package
            // is unknown.
            return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    // 下载到私有目录的安装包是否是本应用、且与已安装的本应用签名相同
    public static boolean hasAppSignature(Context context, String fileName) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            String path = context.getFileStreamPath(fileName).getAbsolutePath();
            // Parses the archive's manifest and signing certificates without installing it; the
            // result is null when the file is not a readable package.
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            // Unparsable, unsigned, or different-package archives all fail before the installed
            // app is looked up.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !packageName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals requires the same number of signatures in the same order, each equal.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
