/*
 * Application subclass holding process-wide flags that receivers reach by casting
 * getApplicationContext(). onCreate starts a ScreenMonitor whose ScreenStateHandler sets active on
 * screen on and clears it on screen off, and AlarmReceiver reads that flag.
 */
package com.brirovo.mobilemanager.model;

import android.app.Application;

import com.brirovo.mobilemanager.util.ScreenMonitor;

public class PublicApplication extends Application {
	
	public int count;
	/**
	 * Starts true, so the screen is treated as on until the first screen event arrives.
	 */
	public boolean active = true;
	public boolean paused = false;
	/** 省电界面是否开启电量监控服务及充电广播（默认开启） */
	public boolean status = true;
	/** BatteryMonitorService 是否正在监听电量，由服务设置 */
	public boolean monitoring = false;
	private ScreenMonitor mScreenMonitor;
	
	public final int getCount(){	
		return count;
	}	
	
	public final void setCount(int newcount){
		count = newcount;  
	}
	
	public final void setPaused(boolean paused){
		this.paused = paused;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mScreenMonitor = new ScreenMonitor(getApplicationContext());
		mScreenMonitor.setListener(new ScreenStateHandler(this));
	}
	
}
