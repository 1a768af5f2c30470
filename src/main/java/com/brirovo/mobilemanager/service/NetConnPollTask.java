/*
 * Self-rescheduling Runnable. Each run records mobile traffic and then posts itself again on
 * pollHandler after pollInterval, so a single initial post keeps the cycle going.
 */
package com.brirovo.mobilemanager.service;

/**
 * 每10分钟记录一次移动网络流量（超过日/月提醒值时弹出提醒），然后再次定时
 */
final class NetConnPollTask implements Runnable {
	final PackageNetConnInfoService service;

	NetConnPollTask(PackageNetConnInfoService service) {
		this.service = service;
	}

	public final void run() {
		PackageNetConnInfoService.recordMobileTraffic(service.context);
		PackageNetConnInfoService.pollHandler.postDelayed(this, service.pollInterval);
	}
}
