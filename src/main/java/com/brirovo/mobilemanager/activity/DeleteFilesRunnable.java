package com.brirovo.mobilemanager.activity;

import com.brirovo.mobilemanager.model.FileItem;
import com.brirovo.mobilemanager.util.ShellUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the selected displayed files through a shell rm -r. Unselected ones are kept, in order,
 * in a new list.
 */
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
        // A new list replaces displayedFiles, so the current adapter no longer reflects it.
        this.listener.activity.displayedFiles = cacheFileItems;
        this.listener.activity.runOnUiThread(new DeleteResultRunnable(this));
        return;
      }
      if (this.listener.activity.displayedFiles.get(i).isSelected()) {
        // Each item is dropped from both lists whatever execCommand returns.
        ShellUtil.execCommand("/system/bin", "/system/bin/rm", "-r", this.listener.activity.displayedFiles.get(i).getFile().getPath());
        // allFiles may be this same list: the next file then moves to index i, so i stays.
        if (this.listener.activity.allFiles.remove(this.listener.activity.displayedFiles.get(i)) && this.listener.activity.allFiles == this.listener.activity.displayedFiles) continue;
      }
      else {
    	cacheFileItems.add(this.listener.activity.displayedFiles.get(i));
      }
      i += 1;
    }
  }
}
