/*
 * Closes the failure dialog and starts a fresh MainItem2DownloadTask with the same activity and
 * saved URLs, because an AsyncTask instance can execute only once.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.view.View;

final class MainItem2RetryClickListener implements View.OnClickListener {

		final MainItem2DownloadTask task;

		private final AlertDialog dialog;

		MainItem2RetryClickListener(MainItem2DownloadTask downloadtask,
				AlertDialog alertdialog) {
			task = downloadtask;
			dialog = alertdialog;
		}

		@Override
		public final void onClick(View view) {
			dialog.dismiss();
			new MainItem2DownloadTask(task.activity, (byte) 0).execute(task.urls);
		}

	}
