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
    private ScreenStateReceiver(final ScreenMonitor that) {
        super();
        this.owner = that;
    }

    ScreenStateReceiver(final ScreenMonitor that, final byte unused) {
        this(that);
    }
     
    private String action = null;
 
    @Override
    public final void onReceive(final Context context, final Intent intent) {
         
        action = intent.getAction();
         
        if(Intent.ACTION_SCREEN_ON.equals(action)){ 
         
            this.owner.listener.onScreenOn();
           
        }else if(Intent.ACTION_SCREEN_OFF.equals(action)){
 
            this.owner.listener.onScreenOff();
             
        }
    }
 
}
