/*
 * Attaches a new SysSpecAdapter over spec.infoItems to the list view, then registers spec's
 * SysSpecReceiver for battery, Bluetooth scan-mode and Wi-Fi state broadcasts.
 */
package com.brirovo.mobilemanager.activity;

import android.content.IntentFilter;

import com.brirovo.mobilemanager.adapter.SysSpecAdapter;

final class SysSpecAdapterRunnable implements Runnable {

	final ActivitySysSpec spec;
	
	SysSpecAdapterRunnable(ActivitySysSpec spec){
		this.spec = spec;
	}
	
	@Override
	public final void run() {
		
		spec.cellItem = new SysSpecAdapter(spec, spec.infoItems);
		spec.listView.setAdapter(spec.cellItem);
		
		IntentFilter infoIntentFilter = new IntentFilter();
	    infoIntentFilter.addAction("android.intent.action.BATTERY_CHANGED");
	    infoIntentFilter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
	    infoIntentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
	  	// The receiver is created once and kept on spec, so later runs register the same instance.
	  	if(spec.receiver == null ){
	  		spec.receiver = new SysSpecReceiver(spec);
	  	}
		spec.registerReceiver(spec.receiver, infoIntentFilter);
	}

}
