/*
 * When the filter popup closes, calls the activity's onFilterPopupDismiss first and then sets the
 * filter button image to the file_style_close drawable.
 */
package com.brirovo.mobilemanager.activity;

import android.widget.PopupWindow;

import com.brirovo.mobilemanager.R;

final class PopupDismissListener implements PopupWindow.OnDismissListener
{
	final ActivityFindBigFile activity;

	PopupDismissListener(ActivityFindBigFile activityFindBigFile)
	{
		this.activity = activityFindBigFile;
	}
  public final void onDismiss()
  {
	this.activity.onFilterPopupDismiss();
    this.activity.filterButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.file_style_close));
  }
}
