/*
 * Holds a context, a listener and a screen-state receiver built with a reference back to the
 * monitor. Setting a listener registers that receiver for both screen-on and screen-off
 * broadcasts.
 */
package com.brirovo.mobilemanager.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监控屏幕开关，把屏幕开启/关闭转给 ScreenListener
 */
public class ScreenMonitor {
	private Context context;
	ScreenListener listener;
	private ScreenStateReceiver receiver;

	public ScreenMonitor(Context context) {
		this.context = context;
		receiver = new ScreenStateReceiver(this, (byte) 0);
	}

	/**
	 * 设置监听后才注册屏幕开关广播，没有监听时不接收
	 */
	public void setListener(ScreenListener listener) {
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(receiver, filter);
	}
}
