/*
 * Toggles the selection of the tapped row in the big-file list and redraws the list. Unselecting
 * any row also clears the activity's select-all flag and resets its button to the unchecked icon.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brirovo.mobilemanager.R;

final class BigFileItemClickListener implements AdapterView.OnItemClickListener {
  final ActivityFindBigFile activity;
  
  BigFileItemClickListener(ActivityFindBigFile activityFindBigFile)
  {
	  this.activity = activityFindBigFile;
  }
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
	// position indexes displayedFiles directly, so the adapter on bigFileList must be backed by
	// that same list.
	this.activity.displayedFiles.get(position).setSelected(!this.activity.displayedFiles.get(position).isSelected());
    if (!this.activity.displayedFiles.get(position).isSelected()) {
      this.activity.selectAllFlag = false;
      this.activity.selectAllButton.setBackgroundResource(this.activity.selectAllFlag ? R.drawable.icon_checked : R.drawable.icon_unchecked);
    }
    this.activity.fileAdapter.notifyDataSetChanged();
  }
}
