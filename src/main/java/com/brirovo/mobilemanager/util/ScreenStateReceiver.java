/*
 * Receives screen broadcasts and forwards ACTION_SCREEN_ON and ACTION_SCREEN_OFF to the listener
 * field of the owning ScreenMonitor; any other action is ignored.
 */
package com.brirovo.mobilemanager.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收屏幕开关广播，并通知 ScreenListener
 *
 */
final class ScreenStateReceiver extends BroadcastReceiver {
    final ScreenMonitor owner;
    private ScreenStateReceiver(final ScreenMonitor monitor) {
        super();
        this.owner = monitor;
    }

    /**
     * Delegates to the private constructor with the monitor alone; the byte argument does not
     * affect the result.
     */
    ScreenStateReceiver(final ScreenMonitor monitor, final byte unused) {
        this(monitor);
    }
     
    /**
     * Holds the action of the most recent broadcast and is overwritten on each receive.
     */
    private String action = null;
 
    @Override
    public final void onReceive(final Context context, final Intent intent) {
         
        action = intent.getAction();
         
        if(Intent.ACTION_SCREEN_ON.equals(action)){ 
         
            // The owner's listener must be set before a broadcast arrives, or this call throws a
            // NullPointerException.
            this.owner.listener.onScreenOn();
           
        }else if(Intent.ACTION_SCREEN_OFF.equals(action)){
 
            this.owner.listener.onScreenOff();
             
        }
    }
 
}
