/*
 * Screen listener that mirrors screen state into the shared PublicApplication.active flag, which
 * AlarmReceiver checks before its daily reload.
 */
package com.brirovo.mobilemanager.model;

import com.brirovo.mobilemanager.util.ScreenListener;

final  class ScreenStateHandler implements ScreenListener {
	final PublicApplication app;
	ScreenStateHandler(PublicApplication app) {
		this.app = app;
	}
	
	@Override
	public final void onScreenOn() {
        app.active = true;
    }
	
	@Override
	public final void onScreenOff() {
        app.active = false;
    }
	 
 
}
