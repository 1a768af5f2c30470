/*
 * Refreshes traffic on a worker thread. It records mobile traffic, updates per-app traffic with a
 * network state code and loads daily totals into the activity. Then it sends an empty message so
 * the handler draws the result.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

import com.brirovo.mobilemanager.service.PackageNetConnInfoService;
import com.brirovo.mobilemanager.util.DeviceUtils;

final class TrafficThread extends Thread {
	final TrafficMonitoringSubClass trafficActivity;

	TrafficThread(TrafficMonitoringSubClass tmsc) {
		this.trafficActivity = tmsc;
	}

	public final void run() {
		PackageNetConnInfoService
				.recordMobileTraffic(this.trafficActivity);

		// State code is 2 on mobile data and 1 otherwise.
		int networkState = DeviceUtils.isMobileNetwork(this.trafficActivity.context) ? 2
				: 1;
		PackageNetConnInfoService.updateAppTraffic(
				this.trafficActivity, networkState);

		TrafficMonitoringSubClass.loadDailyTraffic(this.trafficActivity);
		this.trafficActivity.handler.sendMessage(new Message());
		super.run();
	}
}
