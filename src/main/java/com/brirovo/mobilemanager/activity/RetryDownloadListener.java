package com.brirovo.mobilemanager.activity;

import android.view.View;

final class RetryDownloadListener implements View.OnClickListener {

	final UpdateDownloadTask task;
	RetryDownloadListener(UpdateDownloadTask task){
		this.task = task;
	}
	@Override
    public final void onClick(View v) { 		    		    	 	
    	task.downloadApk();	    	
    }
}
