package com.brirovo.mobilemanager.activity;

import android.view.View;

final class NoticeUpdateRetryClickListener implements View.OnClickListener {

	final NoticeUpdateDownloadTask task;

	NoticeUpdateRetryClickListener(NoticeUpdateDownloadTask downloadtask) {
		task = downloadtask;
	}

	@Override
	public final void onClick(View view) {
		new NoticeUpdateDownloadTask(task.activity, (byte) 0).execute(task.urls);
	}

}
