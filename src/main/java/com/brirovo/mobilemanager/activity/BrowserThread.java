package com.brirovo.mobilemanager.activity;

import android.os.Message;

import com.brirovo.mobilemanager.service.PackageNetConnInfoService;

final class BrowserThread extends Thread {
	final ActivityBrowser browserActivity;

	BrowserThread(ActivityBrowser browser) {
		browserActivity = browser;
	}

	public final void run() {
		// Stored traffic is cleared and the static records, totals and alert flags are reset
		// before syncAppRecords runs, so it starts from null records and zeros.
		browserActivity.trafficStore.clearTraffic(browserActivity.context);
		browserActivity.appTrafficStore.clearAppTraffic(browserActivity.context);

		PackageNetConnInfoService.appRecords = null;
		PackageNetConnInfoService.dayAlerted = 0;
		PackageNetConnInfoService.monthAlerted = 0;
		PackageNetConnInfoService.totalTraffic = 0L;
		PackageNetConnInfoService.dayTraffic = 0L;

		PackageNetConnInfoService
				.syncAppRecords(browserActivity);
		Message message = new Message();
		browserActivity.handler.sendMessage(message);
		super.run();
	}
}
