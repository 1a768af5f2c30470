/*
 * Self-rescheduling Runnable. Each run passes the current network type to updateAppTraffic and
 * reposts itself on refreshHandler after refreshInterval. curNetType is read fresh on every run.
 */
package com.brirovo.mobilemanager.service;

/**
 * 每小时把各应用的流量记入数据库，然后再次定时
 */
final class NetConnRefreshTask implements Runnable {
	final PackageNetConnInfoService service;

	NetConnRefreshTask(PackageNetConnInfoService service) {
		this.service = service;
	}

	public final void run() {
		PackageNetConnInfoService.updateAppTraffic(service.context,
				PackageNetConnInfoService.curNetType);
		PackageNetConnInfoService.refreshHandler.postDelayed(this, service.refreshInterval);
	}
}
