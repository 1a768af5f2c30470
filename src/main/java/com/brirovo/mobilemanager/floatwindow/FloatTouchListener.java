/*
 * On any touch of the float view, asks FloatHandler to remove the overlay with code 2; returning
 * false leaves the event unconsumed.
 */
package com.brirovo.mobilemanager.floatwindow;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

final class FloatTouchListener implements View.OnTouchListener {

	final FloatWindow floatWindow;
	private final Handler handler;

	FloatTouchListener(FloatWindow floatWindow, Handler handler) {
		this.floatWindow = floatWindow;
		this.handler = handler;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
		return false;
	}

}
