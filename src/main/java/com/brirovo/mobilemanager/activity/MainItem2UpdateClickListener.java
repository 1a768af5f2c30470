/*
 * Starts the browser download through ActivityMainItem2.startBrowserDownload only when
 * NetworkChecker reports a connection. Otherwise it shows a short toast asking the user to check
 * the network, and nothing is started.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;
import android.widget.Toast;

import com.brirovo.mobilemanager.net.NetworkChecker;

final class MainItem2UpdateClickListener implements View.OnClickListener {

		final ActivityMainItem2 activity;

		MainItem2UpdateClickListener(ActivityMainItem2 main2) {
			activity = main2;
		}

		@Override
		public final void onClick(View view) {
			NetworkChecker networkchecker = new NetworkChecker(activity.context);
			if (networkchecker.isConnected())
				ActivityMainItem2.startBrowserDownload(activity);
			else
				Toast.makeText(activity.context, "请检查网络", Toast.LENGTH_SHORT).show();
		}

	}
