/*
 * Thread that makes one mobile-traffic record with the service's context and then ends, keeping
 * that work off the thread that started it.
 */
package com.brirovo.mobilemanager.service;

/**
 * 流量记录线程：服务启动时在后台先记录一次移动网络流量
 */
final class NetConnInfoThread extends Thread {
	final PackageNetConnInfoService service;

	NetConnInfoThread(PackageNetConnInfoService service) {
		this.service = service;
	}

	public final void run() {
		PackageNetConnInfoService.recordMobileTraffic(service.context);
		super.run();
	}
}
