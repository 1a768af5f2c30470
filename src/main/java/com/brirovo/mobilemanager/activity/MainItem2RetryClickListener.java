package com.brirovo.mobilemanager.activity;

import android.view.View;

final class MainItem2RetryClickListener implements View.OnClickListener {

		final MainItem2DownloadTask task;

		MainItem2RetryClickListener(MainItem2DownloadTask downloadtask) {
			task = downloadtask;
		}

		@Override
		public final void onClick(View view) {
			new MainItem2DownloadTask(task.activity, (byte) 0).execute(task.urls);
		}

	}
