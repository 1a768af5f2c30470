/*
 * Sets up the app's background work on unlock, on boot completion, or on the
 * com.updrv.firstcomming.action broadcast. Boot adds an ongoing notification that opens
 * ActivityMain, and unlock may show the floating window. All three actions then schedule the
 * one-second "arui.alarm.action" alarm handled by AlarmReceiver, schedule a one-shot alarm for
 * AlarmDeleteApp, and start BatteryMonitorService.
 */
package com.brirovo.mobilemanager.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityMain;
import com.brirovo.mobilemanager.floatwindow.FloatWindow;
import com.brirovo.mobilemanager.util.DeviceUtils;
import com.brirovo.mobilemanager.service.BatteryMonitorService;

/**
 * 设备上电广播，系统启动时响应
 */
public class PWReceiver extends BroadcastReceiver {
	private final String userPresentAction = "android.intent.action.USER_PRESENT";    
	private final String bootCompletedAction = "android.intent.action.BOOT_COMPLETED";  //开机启动
	SharedPreferences prefs;
	View view;
	FloatWindow floatingWindow;
	WindowManager windowManager = null;   
	WindowManager.LayoutParams layoutParams = null;	
	
	/**
	 * 广播触发时将启动悬浮窗
	 * 
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {
		Context con = context.getApplicationContext();
		prefs = con.getSharedPreferences("wgw",
				Context.MODE_PRIVATE);
		
		view = LayoutInflater.from(con).inflate(R.layout.app_item, null);
		floatingWindow = new FloatWindow(con);
		
		// 监听到用户解锁或者手机开机时打开悬浮窗
		if (intent.getAction().equals(userPresentAction) || intent.getAction().equals(
				bootCompletedAction) || intent.getAction().equals("com.updrv.firstcomming.action")) {
			// 手机开机时显示常驻通知
			if(intent.getAction().equals(bootCompletedAction)) { 
			 
				final Context appContext = con.getApplicationContext();                  
				//创建一个NotificationManager的引用
				NotificationManager notificationManager = (NotificationManager) appContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE); 
				//定义Notification的各种属性
				Notification notification = new Notification(R.drawable.upspeed,"安心管家",System.currentTimeMillis());		
				// FLAG_NO_CLEAR together with FLAG_ONGOING_EVENT keeps the notification in the
				// ongoing section, where clear-all cannot remove it.
				notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT ;
				//定义下拉通知栏时要展现的内容信息
				Intent notificationIntent = new Intent(appContext.getApplicationContext(), ActivityMain.class);
				Bundle bundle = new Bundle();
		        bundle.putBoolean("isNotifa", true);		        
		        notificationIntent.putExtras(bundle);
			 	// A PendingIntent activity is started outside any existing activity, so the launch
			 	// intent needs FLAG_ACTIVITY_NEW_TASK.
			 	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 	PendingIntent contentItent = PendingIntent.getActivity(appContext.getApplicationContext(), 0, notificationIntent, 0);
				// The notify call below uses id 0, so each boot replaces this same notification
				// rather than adding another.
				notification.setLatestEventInfo(appContext.getApplicationContext(), "安心管家", "手机系统管理专家",contentItent);
				//用mNotificationManager的notify方法通知用户生成标题栏消息通知
				notificationManager.notify(0, notification);
				        
		        
			}
			if(intent.getAction().equals(userPresentAction)) {       //如果是用户解锁，检查是否允许显示悬浮窗
				 
				if (prefs != null) {
					// open_key defaults to false, so the window stays off until that preference is
					// set. User_exit also defaults to false and blocks the window once it is true.
					if (prefs.getBoolean("open_key", false)) {          //悬浮窗是否允许

						if (!prefs.getBoolean("User_exit", false)) {
						
							String name = DeviceUtils.getTopPackage(con).toString();					  
							if(!name.equals("com.brirovo.mobilemanager")) {  //前台是本应用时不显示悬浮窗
								floatingWindow.showFloatView(con);
								floatingWindow = null;
							}
						} 
					}
				}
			}
			//启动定时广播
            Intent serviceIntent = new Intent("arui.alarm.action");
            PendingIntent operation = PendingIntent.getBroadcast(con, 0,
                    serviceIntent, 0);                
            AlarmManager alarmManager = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);
            // setRepeating with this same PendingIntent cancels any earlier alarm for it, so each
            // unlock reschedules one alarm instead of stacking more. The alarm starts now and
            // repeats every 1000 ms on ELAPSED_REALTIME, which does not wake a sleeping device.
            // The AlarmDeleteApp alarm that follows fires at once, because its trigger time is the
            // current elapsed time.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime(), 1000L, operation);
            // 闹钟触发AlarmDeleteApp：旧版本仍安装时提示卸载
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                    PendingIntent.getBroadcast(con, 0, new Intent(con, AlarmDeleteApp.class), 0));
            
 	        // The service is started for each of the three actions; startService on a service that
 	        // is already running delivers another start request rather than creating a second
 	        // instance.
 	        Intent batteryIntent = new Intent(con, BatteryMonitorService.class);     
 	       con.startService(batteryIntent);			 
		}				
	}
    
}
