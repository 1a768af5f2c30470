/*
 * Checks in the background whether the companion browser package has an update. It passes that
 * package's installed version and the device channel to the activity's checkUpdate, and on true
 * posts message 1 to the activity's handler.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

import com.brirovo.mobilemanager.util.DeviceUtils;

final class MainItem2CheckThread extends Thread {

		final ActivityMainItem2 activity;

		MainItem2CheckThread(ActivityMainItem2 main2) {
			activity = main2;
		}

		@Override
		public final void run() {
			String version;
			int channel;
			version = DeviceUtils.getPackageVersion(activity.context,
					"com.brirovo.mobilemanagerie");
			channel = DeviceUtils.getChannel(activity.context);
			// This runs off the main thread, so the UI change is left to the handler
			// (MainItem2MessageHandler) instead of being made here.
			if (activity.checkUpdate(version, channel)) {
				Message message = new Message();
				message.what = 1;
				activity.handler.sendMessage(message);
			}
			super.run();
		}

	}
