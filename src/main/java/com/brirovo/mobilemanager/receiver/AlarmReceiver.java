/*
 * Handles the repeating "arui.alarm.action" alarm that PWReceiver sets every 1000 ms. Each tick
 * starts PackageNetConnInfoService on API 8 and up and UserUploadService on every version. Then,
 * while the screen is on, it watches for a change of day to reload the per-app traffic cache.
 */
package com.brirovo.mobilemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brirovo.mobilemanager.model.PublicApplication;
import com.brirovo.mobilemanager.service.PackageNetConnInfoService;
import com.brirovo.mobilemanager.service.UserUploadService;

import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {
    private Intent serviceIntent;
    /**
     * -1 means no day has been recorded yet. Static, since a manifest receiver is new for each broadcast.
     */
    private static int lastDay = -1;
    
    public AlarmReceiver() {
        serviceIntent = new Intent();
    }
    
    /**
     * 定时器接受广播事件，根据情况启动服务
     */
    @Override
    public void onReceive(Context context, Intent intent) {

    	// The cast requires the application class to be PublicApplication; the flag is read before
    	// the action check, so the day test below runs for any action.
    	boolean isActive  = ((PublicApplication)context.getApplicationContext()).active;
	   
    	if (intent.getAction().equals("arui.alarm.action")) {
            // API >= 8
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            	serviceIntent.setClass(context, PackageNetConnInfoService.class);
                context.startService(serviceIntent);
            }
            
            serviceIntent.setClass(context, UserUploadService.class);
            context.startService(serviceIntent);
		} 
		
		// getDate() gives the day of the month, so a change from 31 to 1 triggers a reload. A
		// screen-off span that ends on the same day number a month later would not.
		if(isActive) {  //屏幕没有关闭
		    // 日期变化时重新加载应用程序流量缓存
		    if (lastDay == -1) 
		    	lastDay = (new Date()).getDate();
		    else if (lastDay != (new Date()).getDate()) 
		    {
		    	PackageNetConnInfoService.appRecords = null;
				PackageNetConnInfoService.syncAppRecords(context);
				lastDay = (new Date()).getDate();
		    }
		}
    }
}
