/*
 * Cancel button of the download dialog: it closes that dialog, if present, and sets the manager's
 * cancelled flag, which the download loop checks after each chunk it writes.
 */
package com.brirovo.mobilemanager.util;

import android.view.View;

final class CancelDownloadClickListener implements View.OnClickListener {
		final UpdateDialogManager manager;
		
		CancelDownloadClickListener(UpdateDialogManager manager)
		{
			this.manager = manager;
		}
		
		public final void onClick(View view)
		{
			if(manager.downloadDialog != null) manager.downloadDialog.dismiss();
			manager.cancelled = true;
		}
	}
