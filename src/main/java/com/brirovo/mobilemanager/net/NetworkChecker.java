/*
 * Reports connectivity through DeviceUtils. A connection counts when the active network type is
 * nonzero, that is, WiFi or mobile.
 */
package com.brirovo.mobilemanager.net;

import android.content.Context;

import com.brirovo.mobilemanager.util.DeviceUtils;

/**
 * 网络连接检查
 */
public class NetworkChecker {
	private Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	// 当前有已连接的网络
	public boolean isConnected() {
		return DeviceUtils.getActiveNetworkType(context) != 0;
	}
}
