/*
 * Turns Wi-Fi on or off through WifiManager, and reports whether it is enabled or connected, using
 * a manager looked up once at construction. The connection info is also captured only once, at
 * construction.
 */
package com.brirovo.mobilemanager.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public final class WifiHelper {
	private Context context;
	private WifiManager wifiManager = null;
	private WifiInfo wifiInfo = null;
	private List configuredNetworks = null;
	private List scanResults = null;
	private WifiManager.WifiLock wifiLock = null;

	public WifiHelper(Context context) {
		this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		this.wifiInfo = wifiManager.getConnectionInfo();
		this.context = context;
	}

	/**
	 * It returns true if Wi-Fi is already on; otherwise it returns what setWifiEnabled returns. If
	 * that call throws, the exception is swallowed and false is returned.
	 */
	public final boolean enableWifi() {
	    boolean enabled = false;
		if (!wifiManager.isWifiEnabled()) {
			try {
				enabled = wifiManager.setWifiEnabled(true);
			} catch (Exception e) {
			}
		} else if (wifiManager.isWifiEnabled()) {
			enabled = true;
		}

		return enabled;
	}

	public final boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	public final boolean isWifiConnected() {
		boolean isConnected = false;

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service or network list is treated as not connected.
		if (cm == null) return false;

		NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
		if (allNetworkInfo == null) return false;

		for (NetworkInfo networkInfo : allNetworkInfo) {
			// It matches on the network type name "WIFI" and needs that network to be connected,
			// not merely available.
			if (networkInfo.getTypeName().equals("WIFI") && networkInfo.isConnected()) {
				isConnected = true;
				break;
			}
		}

		return isConnected;
	}

	/**
	 * It does nothing if Wi-Fi is already off, and any exception from the request is ignored.
	 */
	public final void disableWifi() {
		if (wifiManager.isWifiEnabled()) {
			try {
				wifiManager.setWifiEnabled(false);
			} catch (Exception e) {
			}
		}
	}
}
