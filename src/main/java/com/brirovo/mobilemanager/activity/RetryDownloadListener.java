/*
 * Dismisses the failure dialog and restarts the download with the URLs that the failed task stored
 * in its urls field.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.view.View;

final class RetryDownloadListener implements View.OnClickListener {

	final UpdateDownloadTask task;
	private final AlertDialog dialog;
	RetryDownloadListener(UpdateDownloadTask task, AlertDialog dialog){
		this.task = task;
		this.dialog = dialog;
	}
	@Override
    public final void onClick(View v) { 		    		    	 	
    	dialog.dismiss();
    	// A fresh task is needed because an AsyncTask instance can be executed only once.
    	new UpdateDownloadTask(task.setting).execute(task.urls);	    	
    }
}
