/*
 * Redraws after select-all on the UI thread; notifyDataSetChanged suffices because the items
 * changed in place in the same list. It also refreshes the count and closes the loading dialog.
 */
package com.brirovo.mobilemanager.activity;

final class SelectAllUpdateRunnable implements Runnable {
  final SelectAllRunnable task;
  
  SelectAllUpdateRunnable(SelectAllRunnable task)
  {
	  this.task = task;
  }
  public final void run()
  {
    this.task.listener.activity.fileAdapter.notifyDataSetChanged();
    this.task.listener.activity.countText.setText("扫描到" + this.task.listener.activity.displayedFiles.size() + "个大文件");
    if (this.task.listener.activity.loadingDialog != null) {
      this.task.listener.activity.loadingDialog.dismiss();
    }
  }
}
