/*
 * Sets every displayed item's selection to the activity's current select-all flag on a worker
 * thread, then posts SelectAllUpdateRunnable to redraw.
 */
package com.brirovo.mobilemanager.activity;

import com.brirovo.mobilemanager.model.FileItem;

final class SelectAllRunnable implements Runnable 
{
  final ButtonClickListener listener;
  
  SelectAllRunnable(ButtonClickListener btListener)
  {
	  this.listener = btListener;
  }
  public final void run()
  {
    for (FileItem fileItem : this.listener.activity.displayedFiles) {
      fileItem.setSelected(this.listener.activity.selectAllFlag);
    }
    this.listener.activity.runOnUiThread(new SelectAllUpdateRunnable(this));
  }
}
