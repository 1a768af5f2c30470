/*
 * Cancel button of the update prompt: it dismisses the prompt, if one exists, and does not start a
 * download or change any other manager state.
 */
package com.brirovo.mobilemanager.util;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
		
		final UpdateDialogManager manager;
	
		DismissClickListener(UpdateDialogManager manager)
		{
			this.manager = manager;
		}
		
		public final void onClick(View view)
		{
			if ( manager.updateDialog != null ) manager.updateDialog.dismiss();
		}
	}
