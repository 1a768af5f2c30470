/*
 * Runs ProcessCleaner.cleanAll off the UI thread. After 2 seconds it sends code 4 to show the
 * result, but only when info is non-empty; after 3 more seconds it sends code 2 to remove the
 * overlay.
 */
package com.brirovo.mobilemanager.floatwindow;

import android.os.Handler;
import android.os.Message;

final class OptimizeThread extends Thread {

	final FloatWindow floatWindow;
	private final Handler handler;

	OptimizeThread(FloatWindow floatWindow, Handler handler) {
		this.floatWindow = floatWindow;
		this.handler = handler;
	}

	@Override
	public final void run() {
		floatWindow.info = floatWindow.processCleaner.cleanAll();
		try {
			sleep(2000);
			if (!floatWindow.info.equals("")) {
				Message msg = new Message();
				msg.what = 4;
				handler.sendMessage(msg);
			}
			sleep(3000);
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
