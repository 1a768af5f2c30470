/*
 * OK button of the update prompt: it replaces the prompt with a download dialog, wires that
 * dialog's cancel button and back key, and starts the manager's download task on a new thread.
 */
package com.brirovo.mobilemanager.util;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import com.brirovo.mobilemanager.R;

final class UpdateClickListener implements View.OnClickListener {
		final UpdateDialogManager manager;
		
		UpdateClickListener(UpdateDialogManager manager)
		{
			this.manager = manager;
		}
			
		public final void onClick(View view) {
		
		// The prompt is closed first, so only the download dialog remains on screen.
		if(manager.updateDialog != null) manager.updateDialog.dismiss();
		
		{
				// Download Dialog
				manager.downloadDialog 	= new AlertDialog.Builder(manager.context).create();
				
				// The dialog is shown before its content is replaced, because AlertDialog sets up
				// its own layout on first show.
				manager.downloadDialog.show();
				
				LayoutInflater inflater = LayoutInflater.from(manager.context);
		
				View downloadView		= inflater.inflate(R.layout.dialog_update_download, null);
					
				Button cancelButton 	= (Button)downloadView.findViewById(R.id.dialog_button1);
				
				cancelButton.setOnClickListener(new CancelDownloadClickListener(manager));
					
				// The handler writes progress into this bar, so it must be assigned before the
				// thread starts.
				manager.progressBar 	= (ProgressBar)downloadView.findViewById(R.id.download_progress);
						
				Window window 			= manager.downloadDialog.getWindow();
					
				window.setContentView(downloadView);
					
				// Taps outside cannot close the dialog; it can end only through cancel, back, or
				// the handler's result.
				manager.downloadDialog.setCanceledOnTouchOutside(false);
				// Back on this dialog kills the app process instead of just closing it.
				manager.downloadDialog.setOnKeyListener(new DownloadExitKeyListener(manager));
					
				// Each click creates a new thread running the same shared task instance.
				manager.downloadThread = new Thread(manager.downloadTask);
				
				// Start downloading
				manager.downloadThread.start();
		}
	}
}
