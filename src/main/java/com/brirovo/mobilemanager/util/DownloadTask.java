/*
 * Runnable run on a worker thread started by UpdateClickListener. It streams the file at the
 * manager's apkUrl into the app's private files directory in 1 KB chunks. It updates
 * manager.progress and posts code 1 to the manager's handler after each chunk. At end of stream it
 * posts 2 or 4, depending on the length and signature checks, and it posts 3 or 4 on exceptions. A
 * cancel only ends the loop, and nothing is posted for it.
 */
package com.brirovo.mobilemanager.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadTask implements Runnable
	{
			
		final UpdateDialogManager manager;
		
		DownloadTask(UpdateDialogManager manager)
		{
			this.manager = manager;
		}
		
		public final void run()
		{
			try {
	       
					HttpURLConnection connection	= (HttpURLConnection)new URL(manager.apkUrl).openConnection();
					
	       			connection.connect();
	       
	       			// The reported length is -1 when the server sends no content length; then the
	       			// percent goes negative and the length check cannot fail, so only the
	       			// signature check decides.
	       			int totalSize				 	= connection.getContentLength();
	       			
	       			InputStream inputStream		 	= connection.getInputStream();
	       
	       			FileOutputStream outputStream 	= null;
	       
	       			// Removes any copy left by an earlier attempt, so the installer and the
	       			// signature check see only this download.
	       			manager.context.deleteFile("UpdrvFastLifePhone.apk");
	       
	       			outputStream 				  	= manager.context.openFileOutput("UpdrvFastLifePhone.apk", Context.MODE_WORLD_READABLE);
			       	
	       			int downloadSize 				= 0;
			       	
	       			byte[] bytes 					= new byte[1024];
			     
	       			int numberOfBytes;
	       					
			       	// Do-while form: at least one chunk is read even when cancelled is already
			       	// true when the loop starts.
			       	do {
			       				
			       			numberOfBytes		 	= inputStream.read(bytes);
			           
			           		if (numberOfBytes <= 0) {
			           			// Download finished; short of the announced length, or not this app signed
			           			// with the installed app's key, it failed
			           			manager.handler.sendEmptyMessage(downloadSize < totalSize
			           					|| !PackageUtil.hasAppSignature(manager.context, "UpdrvFastLifePhone.apk") ? 4 : 2);
			           			break;
			           		}
	       					       	    	
			       			downloadSize 	   += numberOfBytes;
			       			
			       			// This is the percent of the announced length: for example, 512000 of
			       			// 2048000 bytes gives 25.
			       			manager.progress    = (int)(((float)downloadSize / (float)totalSize)*100.0f);
			       			 	
			       			// Write the chunk to the file
			       			outputStream.write(bytes, 0, numberOfBytes);
			       			 
			       			// Notify the handler of the new progress
			       			manager.handler.sendEmptyMessage(1);
			           
			           		outputStream.flush();
			       				
			       		}  while ( !manager.cancelled );
			       							
			      	    // Streams are closed only on the normal path; if an exception is thrown,
			      	    // the catches below skip these closes.
			      	    outputStream.close();	
			      	    
			      		inputStream.close();
		       			
			} catch (MalformedURLException exception) {
					// A bad URL is reported as code 3, which the handler shows with the same
					// failure dialog as code 4.
					exception.printStackTrace();
					manager.handler.sendEmptyMessage(3);
			} catch (IOException exception) {
					exception.printStackTrace();
					manager.handler.sendEmptyMessage(4);
			} catch (Throwable throwable) {
				// Catching Throwable makes runtime errors during the download also show the
				// failure dialog instead of silently ending the thread.
				throwable.printStackTrace();
				manager.handler.sendEmptyMessage(4);
			}

	  }
	}
