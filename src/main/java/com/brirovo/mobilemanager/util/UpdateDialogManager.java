/*
 * Holds the state shared by the update flow's listeners, handler and download task. The flow is
 * prompt, then download with progress, then a result dialog with install. The context, the
 * download URL and three dialog references live here. So do the progress value, the cancel and
 * success flags, the worker thread, and the one handler and task instance they all use.
 */
package com.brirovo.mobilemanager.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import com.brirovo.mobilemanager.R;

public final class UpdateDialogManager {
	
	Context context;	
	public Dialog updateDialog;
	public Dialog downloadDialog;
	public Dialog finishDialog;
	String apkUrl;
	ProgressBar progressBar;
	/**
	 * This is written by the download thread and read by the handler on code 1.
	 */
	int progress;
	Thread downloadThread;
	/**
	 * Set by the cancel button and checked by the download loop after each chunk.
	 */
	boolean cancelled = false;
	/**
	 * Set by the handler before the result dialog appears, and read by the install button.
	 */
	boolean downloadComplete = false;
	
	/**
	 * The no-argument Handler binds to the creating thread's looper, so the manager must be built
	 * on a thread with a looper, normally the main thread.
	 */
	Handler handler = new DownloadHandler(this);
	Runnable downloadTask = new DownloadTask(this);
	
	public UpdateDialogManager(Context context){
		this.context = context;
	}
	
	/**
	 * It is the entry point of the flow: it stores the URL for the download task, clears any
	 * dialogs from an earlier run, and shows the prompt.
	 */
	public final void showUpdatePrompt(String apkUrl)
	{
		this.apkUrl = apkUrl;
		try {
		
			// Each existing dialog is dismissed, and all three references are cleared whether or
			// not a dialog existed.
			if (updateDialog != null) updateDialog.dismiss(); updateDialog = null;
			if (downloadDialog != null) downloadDialog.dismiss(); downloadDialog = null;
			if (finishDialog != null) finishDialog.dismiss(); finishDialog = null;
	
			LayoutInflater inflater = LayoutInflater.from(context);
			View updateView 		= inflater.inflate(R.layout.dialog_update_manager, null);
			
			updateDialog 		  	= new AlertDialog.Builder(context).create();
			
			updateDialog.show();
						
			//Update Dialog
			Button okButton 	  	= (Button)updateView.findViewById(R.id.dialog_button1);
			Button cancelButton   	= (Button)updateView.findViewById(R.id.dialog_button2);
			
			okButton.setOnClickListener(new UpdateClickListener(this));
			cancelButton.setOnClickListener(new DismissClickListener(this));
		
			Window window 			= updateDialog.getWindow();
			// The custom layout is set after show, so it replaces the default AlertDialog content.
			window.setContentView(updateView);
			
			updateDialog.setCanceledOnTouchOutside(false);
			// Any exception while building or showing the prompt is swallowed, and the prompt may
			// then not appear.
			updateDialog.setOnKeyListener(new UpdateKeyListener(this));
				
		} catch (Exception exception) {
	}
	}
}
