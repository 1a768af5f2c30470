/*
 * Thin wrapper that returns the PackageManager's list of installed packages with no extra flags.
 */
package com.brirovo.mobilemanager.util;

import android.content.Context;

import java.util.List;

public final class PackageQuery {

    public static List getInstalledPackages(Context context) {
        return context.getPackageManager().getInstalledPackages(0);
    }
}
