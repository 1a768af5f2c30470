/*
 * Key handler for the download dialog: pressing back ends the whole app process.
 */
package com.brirovo.mobilemanager.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DownloadExitKeyListener implements DialogInterface.OnKeyListener {
		final UpdateDialogManager manager;
		
		DownloadExitKeyListener(UpdateDialogManager manager)
		{
			this.manager = manager;
		}
		
		public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
			boolean result = false;
			// Only the first back event counts, so auto-repeat from a held key is ignored; false
			// is returned, so the event is not consumed.
			if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {		
				android.os.Process.killProcess(android.os.Process.myPid());	    
				dialog.dismiss(); 
			}
			
			return result;
		}
	}
