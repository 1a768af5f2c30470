/*
 * Reacts to date and time broadcasts: on DATE_CHANGED with a live network it starts UserStatThread
 * to report device statistics, and on TIME_SET it rebroadcasts
 * com.brirovo.mobilemanager.WIFI_3G_CLEAN_0. Each call first refreshes the context, preferences,
 * editor and telephony fields.
 */
package com.brirovo.mobilemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.brirovo.mobilemanager.net.NetworkChecker;

/**
 * 日期与时间变化广播
 * 
 */
public class DateChangedReceiver extends BroadcastReceiver {
	private Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;	
	private final String timeSetAction = "android.intent.action.TIME_SET";
	String prefsName = "wgw";     //偏好设置名称
	
	/**
	 * Package-visible so that UserStatThread can read it from this receiver on its own thread.
	 */
	TelephonyManager telephony;

	/**
	 * 广播触发
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		
		prefs = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);     
		editor = prefs.edit(); 

		// 电话状态管理器，UserStatThread读取
		telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
        
		  
				
		// 日期变更接受广播后统计一次用户数据
		
		if (intent.getAction().equals(
				"android.intent.action.DATE_CHANGED")) {
			// Must stay after the telephony assignment above, because the thread started here
			// calls getDeviceId on that field.
			NetworkChecker netChecker = new NetworkChecker(context);
			if (netChecker.isConnected()) {   //存在网络
				// 服务器访问线程放在异步线程中
				new UserStatThread(this,context).start();
			}
		}


		if (intent.getAction().equals(
				"android.intent.action.TIME_TICK")) {
 
		}		  
		
   	 

		// 时间设置更改广播
		if (intent.getAction().equals(timeSetAction)) {
			context.sendBroadcast(new Intent("com.brirovo.mobilemanager.WIFI_3G_CLEAN_0"));   
		}
	}
}
