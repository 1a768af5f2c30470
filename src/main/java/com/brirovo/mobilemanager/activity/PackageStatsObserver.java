/*
 * Receives one package's size stats and keeps the entry only when it has cache. Once the callback
 * for the last package arrives, it signals the activity with code 1.
 */
package com.brirovo.mobilemanager.activity;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Message;

import com.brirovo.mobilemanager.model.AppEntry;

final class PackageStatsObserver extends IPackageStatsObserver.Stub {

	final CacheScanTask task;
	private final AppEntry item;
	private final int total;

	PackageStatsObserver(CacheScanTask task, AppEntry item, int total) {
		this.task = task;
		this.item = item;
		this.total = total;
	}

	@Override
	public final void onGetStatsCompleted(PackageStats stats, boolean succeeded) {

		if (stats.cacheSize > 0L) {
			item.setSize(stats.cacheSize);
			task.owner.appItems.add(item);
		}

		// The counter is compared before it is incremented. With total 3, the callbacks see 0, 1
		// and 2, and only the third sends the message; selectedCount must start at 0 for each
		// scan.
		if (task.owner.selectedCount == total - 1) {
			Message msg = new Message();
			msg.what = 1;
			task.owner.handler.sendMessage(msg);
		}

		task.owner.selectedCount++;
	}

}
