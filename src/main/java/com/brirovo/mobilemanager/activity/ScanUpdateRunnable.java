/*
 * Shows a finished scan on the UI thread: binds a new FileAdapter to displayedFiles, sets the
 * found-file count and dismisses the loading dialog if one exists.
 */
package com.brirovo.mobilemanager.activity;

import com.brirovo.mobilemanager.adapter.FileAdapter;

final class ScanUpdateRunnable implements Runnable
{
	final ScanTask task;

	ScanUpdateRunnable(ScanTask task)
	{
		this.task = task;
	}  
 
  public void run()
  {
    this.task.activity.fileAdapter = new FileAdapter(this.task.activity, this.task.activity.displayedFiles);
    this.task.activity.bigFileList.setAdapter(this.task.activity.fileAdapter);
    this.task.activity.countText.setText("扫描到" + this.task.activity.displayedFiles.size() + "个大文件");
    if (this.task.activity.loadingDialog != null) {
      this.task.activity.loadingDialog.dismiss();
    }
  }
}
