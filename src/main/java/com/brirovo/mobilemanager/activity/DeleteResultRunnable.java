/*
 * Finishes a delete on the UI thread: binds a new FileAdapter to the surviving displayedFiles,
 * shows the new count and a success toast, and closes the loading dialog.
 */
package com.brirovo.mobilemanager.activity;

import android.widget.Toast;

import com.brirovo.mobilemanager.adapter.FileAdapter;

final class DeleteResultRunnable implements Runnable 
{
  final DeleteFilesRunnable delateFilesRunnable;
  
  DeleteResultRunnable(DeleteFilesRunnable deleteTask)
  {
	  this.delateFilesRunnable = deleteTask;
  }

  @Override
  public final void run()
  {
    // A new adapter is needed because DeleteFilesRunnable replaced displayedFiles with a new list
    // object.
    this.delateFilesRunnable.listener.activity.fileAdapter = new FileAdapter(this.delateFilesRunnable.listener.activity, this.delateFilesRunnable.listener.activity.displayedFiles);
    this.delateFilesRunnable.listener.activity.bigFileList.setAdapter(this.delateFilesRunnable.listener.activity.fileAdapter);
    this.delateFilesRunnable.listener.activity.countText.setText("扫描到" + this.delateFilesRunnable.listener.activity.displayedFiles.size() + "个大文件");
    Toast.makeText(this.delateFilesRunnable.listener.activity, "删除成功", 1000).show();
    // Null-checked, since no dialog may exist.
    if (this.delateFilesRunnable.listener.activity.loadingDialog != null) {
      this.delateFilesRunnable.listener.activity.loadingDialog.dismiss();
    }
  }
}
