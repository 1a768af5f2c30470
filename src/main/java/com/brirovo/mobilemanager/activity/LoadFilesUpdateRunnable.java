package com.brirovo.mobilemanager.activity;

import com.brirovo.mobilemanager.adapter.FileAdapter;

/**
 * UI-thread step after filtering. A new adapter is needed because displayedFiles now refers to a
 * different list.
 */
final class LoadFilesUpdateRunnable implements Runnable {
  final LoadFilesTask activity;
  
  LoadFilesUpdateRunnable(LoadFilesTask loadFilesTask)
  {
	  this.activity = loadFilesTask;
  }
  public final void run()
  {
    this.activity.activity.fileAdapter = new FileAdapter(this.activity.activity, this.activity.activity.displayedFiles);
    this.activity.activity.bigFileList.setAdapter(this.activity.activity.fileAdapter);
    this.activity.activity.countText.setText("扫描到" + this.activity.activity.displayedFiles.size() + "个大文件");
    if (this.activity.activity.loadingDialog != null) {
      this.activity.activity.loadingDialog.dismiss();
    }
  }
}
