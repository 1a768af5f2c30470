/*
 * Static helpers around the service's per-app records. reset drops the in-memory cache by nulling
 * the static field, and init asks the service to sync it for the given context.
 */
package com.brirovo.mobilemanager.model;

import android.content.Context;

import com.brirovo.mobilemanager.service.PackageNetConnInfoService;

/**
 * 流量数据初始化：清空内存中的应用流量缓存，再从数据库载入（没有时建立）今天的应用流量记录
 */
public final class DataInitializer {

	public static void reset() {
		PackageNetConnInfoService.appRecords = null;
	}

	public static void init(Context context) {
		PackageNetConnInfoService.syncAppRecords(context);
	}
}
