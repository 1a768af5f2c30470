/*
 * Closes the failure dialog and starts a new NoticeUpdateDownloadTask with the same activity and
 * saved URLs, since an AsyncTask instance can execute only once.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.view.View;

final class NoticeUpdateRetryClickListener implements View.OnClickListener {

	private final AlertDialog dialog;
	final NoticeUpdateDownloadTask task;

	NoticeUpdateRetryClickListener(NoticeUpdateDownloadTask downloadtask,AlertDialog alertdialog) {
		task = downloadtask;
		dialog = alertdialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		new NoticeUpdateDownloadTask(task.activity, (byte) 0).execute(task.urls);
	}

}
