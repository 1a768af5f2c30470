package com.brirovo.mobilemanager.activity;

import com.brirovo.mobilemanager.adapter.FileAdapter;

/**
 * UI-thread step after a scan: rebinds the list to a new adapter over the scan result, shows the
 * count, closes the loading dialog.
 */
final class ScanUpdateRunnable implements Runnable
{
	final ScanTask activity;

	ScanUpdateRunnable(ScanTask activity)
	{
		this.activity = activity;
	}  
 
  public void run()
  {
    this.activity.activity.fileAdapter = new FileAdapter(this.activity.activity, this.activity.activity.displayedFiles);
    this.activity.activity.bigFileList.setAdapter(this.activity.activity.fileAdapter);
    this.activity.activity.countText.setText("扫描到" + this.activity.activity.displayedFiles.size() + "个大文件");
    if (this.activity.activity.loadingDialog != null) {
      this.activity.activity.loadingDialog.dismiss();
    }
  }
}
