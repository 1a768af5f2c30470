/*
 * Deletes the selected big files on a worker thread, running rm -r through ShellUtil on each
 * selected path and copying every unselected item into a new list. That list replaces
 * displayedFiles, and allFiles too when both are one list, before DeleteResultRunnable redraws on
 * the UI thread.
 */
package com.brirovo.mobilemanager.activity;

import com.brirovo.mobilemanager.model.FileItem;
import com.brirovo.mobilemanager.util.ShellUtil;

import java.util.ArrayList;
import java.util.List;

final class DeleteFilesRunnable implements Runnable 
{
  final ButtonClickListener listener;
  
  DeleteFilesRunnable(ButtonClickListener btListener)
  {
	  this.listener = btListener;
  }

  public void run()
  {
    int i = 0;
    List<FileItem> cacheFileItems = new ArrayList<FileItem>();
    while (true)
    {
      if (i >= this.listener.activity.displayedFiles.size())
      {
        // Identity test: after a scan both fields share one list. Example: displayed a (selected),
        // b, c (selected) leaves just b.
        if (this.listener.activity.allFiles == this.listener.activity.displayedFiles)
          this.listener.activity.allFiles = cacheFileItems;
        this.listener.activity.displayedFiles = cacheFileItems;
        this.listener.activity.runOnUiThread(new DeleteResultRunnable(this));
        return;
      }
      if (this.listener.activity.displayedFiles.get(i).isSelected()) {
        ShellUtil.execCommand("/system/bin", "/system/bin/rm", "-r", this.listener.activity.displayedFiles.get(i).getFile().getPath());
        // allFiles may be this same list (the one being walked and shown): it is then replaced at the end.
        if (this.listener.activity.allFiles != this.listener.activity.displayedFiles)
          this.listener.activity.allFiles.remove(this.listener.activity.displayedFiles.get(i));
      }
      else {
    	cacheFileItems.add(this.listener.activity.displayedFiles.get(i));
      }
      i += 1;
    }
  }
}
