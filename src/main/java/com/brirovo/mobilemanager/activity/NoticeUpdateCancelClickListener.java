/*
 * Closes the failure dialog built by NoticeUpdateDownloadTask without retrying; the activity stays
 * open.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.view.View;

final class NoticeUpdateCancelClickListener implements View.OnClickListener {

	private final AlertDialog dialog;
	final NoticeUpdateDownloadTask task;

	NoticeUpdateCancelClickListener(NoticeUpdateDownloadTask downloadtask,AlertDialog alertdialog) {
		task = downloadtask;
		dialog = alertdialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}

}
