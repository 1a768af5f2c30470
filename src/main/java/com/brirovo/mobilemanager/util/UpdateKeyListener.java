/*
 * Back key on the update prompt closes just that dialog, unlike the download and result dialogs,
 * where back kills the process.
 */
package com.brirovo.mobilemanager.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UpdateKeyListener implements DialogInterface.OnKeyListener {
		final UpdateDialogManager manager;

		UpdateKeyListener(UpdateDialogManager manager)
		{
			this.manager = manager;
		}
		
		public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
			boolean result = false;
			// Only the first back event counts, and false leaves the event unconsumed.
			if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
				dialog.dismiss();
			}
			return result;
		}
	}
