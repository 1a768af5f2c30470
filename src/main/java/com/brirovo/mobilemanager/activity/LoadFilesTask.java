/*
 * Filters allFiles on a worker thread, keeping items whose getIndex() equals type (type 2 keeps
 * index-2 items), then posts LoadFilesUpdateRunnable.
 */
package com.brirovo.mobilemanager.activity;

import com.brirovo.mobilemanager.model.FileItem;

import java.util.ArrayList;
import java.util.List;

final class LoadFilesTask implements Runnable {
  final ActivityFindBigFile activity;
  
  LoadFilesTask(ActivityFindBigFile activityFindBigFile, int type)
  {
	  this.activity = activityFindBigFile;
	  this.type = type;
  }
  private final int type;

  @Override
  public final void run() {
    List<FileItem> files = new ArrayList<FileItem>();
    for (int i = 0; i < this.activity.allFiles.size(); ++i) {
      if (this.activity.allFiles.get(i).getIndex() == this.type) {
        files.add(this.activity.allFiles.get(i));
      }
    }
    // displayedFiles gets a fresh list, so allFiles keeps every scanned file for the next filter.
    this.activity.displayedFiles = files;
    this.activity.runOnUiThread(new LoadFilesUpdateRunnable(this));
  }
}
