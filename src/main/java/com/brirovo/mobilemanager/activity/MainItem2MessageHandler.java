/*
 * Turns message 1 from MainItem2CheckThread into the update-available background on the browser
 * tile, on the thread whose looper this handler uses; other codes are ignored.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Handler;
import android.os.Message;

import com.brirovo.mobilemanager.R;

final class MainItem2MessageHandler extends Handler {
		final ActivityMainItem2 activity;

		MainItem2MessageHandler(ActivityMainItem2 main2) {
			activity = main2;
		}

		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
			case 1: 
				activity.settingBrowserLayout.setBackgroundResource(R.drawable.setting_browser_up);
				break;

			}
			super.handleMessage(message);
		}
	}
