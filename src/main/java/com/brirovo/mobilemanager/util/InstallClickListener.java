/*
 * Button on the download result dialog: it closes that dialog, and after a successful download
 * launches the system installer for the saved package file.
 */
package com.brirovo.mobilemanager.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class InstallClickListener implements View.OnClickListener {
		final UpdateDialogManager manager;
		
		InstallClickListener(UpdateDialogManager manager)
		{
			this.manager = manager;
		}

		public final void onClick(View view)
		{
				if ( manager.finishDialog != null ) manager.finishDialog.dismiss();
				    	
				// Only after a success message does anything beyond the dismiss happen; after a
				// failure, the click just closes the dialog.
				if ( manager.downloadComplete )
				{
				      	boolean fileFound = false;
				    	String[] files = manager.context.fileList();
				    	// The name is compared case-insensitively against the files listed in the
				    	// app's private directory.
				    	for (int index = 0; index < files.length; index++) {
				    		if ( files[index].equalsIgnoreCase("UpdrvFastLifePhone.apk") ) {
				    			fileFound = true;
				    			break;
				    		}
				    	}
				    	
				    	// Open the downloaded APK in the package installer
				    	if ( fileFound ) {
				    	     Intent intent = new Intent(Intent.ACTION_VIEW);
				    	     // The path is built by hand from the package name, so it assumes the
				    	     // files directory lives under /data/data/<package>/files.
				    	     intent.setDataAndType(Uri.parse("file:///data/data/" + manager.context.getApplicationInfo().packageName + "/files/UpdrvFastLifePhone.apk"), "application/vnd.android.package-archive");
				    	     manager.context.startActivity(intent);
				    	     
				    	     // The update is recorded as handled only after the install activity
				    	     // has been started.
				    	     DeviceUtils.markUpdateChecked(manager.context);
				    	}
			    }
		}
	}
