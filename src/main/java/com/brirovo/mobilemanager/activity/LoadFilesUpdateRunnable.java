/*
 * Shows the result of LoadFilesTask on the UI thread: a new FileAdapter over the filtered list,
 * the updated count and a dismissed loading dialog.
 */
package com.brirovo.mobilemanager.activity;

import com.brirovo.mobilemanager.adapter.FileAdapter;

final class LoadFilesUpdateRunnable implements Runnable {
  final LoadFilesTask task;
  
  LoadFilesUpdateRunnable(LoadFilesTask loadFilesTask)
  {
	  this.task = loadFilesTask;
  }
  public final void run()
  {
    // A new adapter is built because displayedFiles now refers to a different list.
    this.task.activity.fileAdapter = new FileAdapter(this.task.activity, this.task.activity.displayedFiles);
    this.task.activity.bigFileList.setAdapter(this.task.activity.fileAdapter);
    this.task.activity.countText.setText("扫描到" + this.task.activity.displayedFiles.size() + "个大文件");
    if (this.task.activity.loadingDialog != null) {
      this.task.activity.loadingDialog.dismiss();
    }
  }
}
