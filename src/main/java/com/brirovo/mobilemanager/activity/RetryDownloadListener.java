package com.brirovo.mobilemanager.activity;

import android.view.View;

final class RetryDownloadListener implements View.OnClickListener {

	final UpdateDownloadTask task;
	RetryDownloadListener(UpdateDownloadTask task){
		this.task = task;
	}
	@Override
    public final void onClick(View v) { 		    		    	 	
    	new UpdateDownloadTask(task.setting).execute(task.urls);	    	
    }
}
