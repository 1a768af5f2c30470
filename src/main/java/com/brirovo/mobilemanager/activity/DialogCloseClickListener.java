/*
 * Finishes the given ActivityDialog when the view it is attached to is clicked.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

final class DialogCloseClickListener implements View.OnClickListener 
{
  final ActivityDialog dialog;

  DialogCloseClickListener(ActivityDialog dialog)
  {
	  this.dialog = dialog;
  }
  public final void onClick(View view)
  {
    dialog.finish();
  }
}
