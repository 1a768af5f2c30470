/*
 * Clears stored traffic on a worker thread. It deletes rows matching whereSql and resets app
 * traffic state for the same condition. It then zeroes the service's static record list, alert
 * flags and totals, resyncs the records, and signals the activity's handler.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

import com.brirovo.mobilemanager.service.PackageNetConnInfoService;

final class BrowserThread extends Thread {
	final ActivityBrowser browserActivity;

	BrowserThread(ActivityBrowser browser) {
		browserActivity = browser;
	}

	public final void run() {
		browserActivity.trafficStore.deleteWhere(browserActivity.whereSql);
		browserActivity.appTrafficStore.resetStateValue(browserActivity.whereSql);

		PackageNetConnInfoService.appRecords = null;
		PackageNetConnInfoService.dayAlertFlag = 0;
		PackageNetConnInfoService.monthAlertFlag = 0;
		PackageNetConnInfoService.totalTraffic = 0L;
		PackageNetConnInfoService.day_total_traffic = 0L;

		PackageNetConnInfoService
				.syncAppRecords(browserActivity);
		Message message = new Message();
		browserActivity.handler.sendMessage(message);
		super.run();
	}
}
