/*
 * Runs on the thread whose looper the handler was created on, and turns the integer codes posted
 * by DownloadTask into UI changes. Code 1 moves the progress bar; 2 marks success; 3 and 4 mark
 * failure. On success or failure it closes the download dialog and shows a result dialog. Its
 * button runs InstallClickListener, which acts only when downloadComplete is set. Pressing back on
 * that dialog kills the process.
 */
package com.brirovo.mobilemanager.util;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;

final class DownloadHandler extends Handler {
		
		final UpdateDialogManager manager;
	
		DownloadHandler(UpdateDialogManager manager)
		{
			this.manager = manager;
		}
				
		public final void handleMessage(Message msg){
		
			switch(msg.what){
			
				case 1:
					
					// Progress is written by the download thread before it posts code 1, so the
					// bar shows the latest percent computed.
					manager.progressBar.setProgress(manager.progress);
					break;
									
				case 2:
				{
					// This flag must be set before the dialog appears, because the install button
					// checks it to decide whether to launch the installer.
					manager.downloadComplete = true;
					
					if(manager.downloadDialog != null) manager.downloadDialog.dismiss();
					
					AlertDialog.Builder finished	= new AlertDialog.Builder(manager.context);
					LayoutInflater inflater 		= LayoutInflater.from(manager.context);
					View finishView					= inflater.inflate(R.layout.dialog_update_download_over, null);
					Button finishButton				= (Button)finishView.findViewById(R.id.dialog_button1);
					TextView dialogText				= (TextView)finishView.findViewById(R.id.dialog_text);
					
					// Sets the success message shown above the single button of the shared result
					// layout.
					dialogText.setText("下载完成,将进行安装!");
					finishButton.setOnClickListener(new InstallClickListener(manager));
						
					manager.finishDialog 			= finished.create();
					
					// Any exception while showing or setting up the dialog is swallowed, so no
					// result dialog appears, and downloadComplete keeps the value set above.
					try {
					
						manager.finishDialog.show();
					
						Window installWindow = manager.finishDialog.getWindow();
					
						// The custom view is set only after show, because AlertDialog installs its
						// own layout when first shown and would replace a view set earlier.
						installWindow.setContentView(finishView);
					
						manager.finishDialog.setCanceledOnTouchOutside(false);
						manager.finishDialog.setOnKeyListener(new InstallExitKeyListener(manager));
					
					} catch (Exception exception) // do nothing 
					{
						
					}
				}
					break;
				
				// A bad URL (3) and an I/O failure, a short file or a signature mismatch (4) share
				// one failure dialog.
				case 3:
				case 4:
				{
					manager.downloadComplete = false;
					
					if(manager.downloadDialog != null) manager.downloadDialog.dismiss();
					
					AlertDialog.Builder finished	= new AlertDialog.Builder(manager.context);
					LayoutInflater inflater 		= LayoutInflater.from(manager.context);
					View finishView					= inflater.inflate(R.layout.dialog_update_download_over, null);
					Button finishButton				= (Button)finishView.findViewById(R.id.dialog_button1);
					TextView dialogText				= (TextView)finishView.findViewById(R.id.dialog_text);
					
					dialogText.setText("升级失败,请检查网络是否正常或存储空间最否足够!");
					// The same install listener is attached here, but because downloadComplete is
					// false, a click only dismisses the dialog.
					finishButton.setOnClickListener(new InstallClickListener(manager));
						
					manager.finishDialog 			= finished.create();
					
					try {
					
						manager.finishDialog.show();
					
						Window installWindow = manager.finishDialog.getWindow();
					
						installWindow.setContentView(finishView);
					
						manager.finishDialog.setCanceledOnTouchOutside(false);
						manager.finishDialog.setOnKeyListener(new InstallExitKeyListener(manager));
					
					} catch (Exception exception) // do nothing 
					{
						
					}
				}
				
					break;
				
				default:
					break;
			}
		}
	}
