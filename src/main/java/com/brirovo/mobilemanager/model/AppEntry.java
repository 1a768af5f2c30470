/*
 * Pairs an Android ApplicationInfo with a long size; until their setters are called, appInfo is
 * null and size is 0.
 */
package com.brirovo.mobilemanager.model;

import android.content.pm.ApplicationInfo;

public final class AppEntry {

	private ApplicationInfo appInfo;
	private long size;
	public final ApplicationInfo getAppInfo() {
		return appInfo;
	}
	public final long getSize() {
		return size;
	}
	public final void setAppInfo(ApplicationInfo applicationInfo) {
		appInfo = applicationInfo;
	}
	public final void setSize(long newsize) {
		size = newsize;
	}
}
