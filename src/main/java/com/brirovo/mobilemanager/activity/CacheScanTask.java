/*
 * Scans installed packages and asks the owning activity for each package's size. For each package
 * it passes a PackageStatsObserver, which adds the entries that hold cache and signals completion.
 * The package count goes to every observer so that each one can tell when the last result has
 * arrived.
 */
package com.brirovo.mobilemanager.activity;

import android.content.pm.PackageInfo;

import com.brirovo.mobilemanager.model.AppEntry;
import com.brirovo.mobilemanager.util.PackageQuery;

import java.util.List;

final class CacheScanTask implements Runnable {

	final ActivityCacheClean owner;

	CacheScanTask(ActivityCacheClean activity) {
		owner = activity;
	}

	@Override
	public final void run() {
		owner.installedPackages = PackageQuery.getInstalledPackages(owner.getApplicationContext());
		// With a null or empty package list nothing is queried and no completion message is sent.
		if (owner.installedPackages != null && owner.installedPackages.size() > 0) {
			final int total = owner.installedPackages.size();
			for( PackageInfo info : (List<PackageInfo>) owner.installedPackages) {
				AppEntry item = new AppEntry();
				item.setAppInfo(info.applicationInfo);
				try {
					// One AppEntry per package, wrapping its ApplicationInfo; the observer fills
					// in the size and decides whether the entry is kept.
					owner.queryPackageSize(info.packageName, new PackageStatsObserver(this, item, total));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
