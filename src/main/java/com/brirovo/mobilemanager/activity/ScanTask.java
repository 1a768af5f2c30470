/*
 * Scans external storage on a worker thread, letting fileHelper add large files into
 * displayedFiles, then posts ScanUpdateRunnable to show them.
 */
package com.brirovo.mobilemanager.activity;

import com.brirovo.mobilemanager.floatwindow.LargeFileScanner;
import com.brirovo.mobilemanager.util.StorageUtil;

final class ScanTask implements Runnable
{
	final ActivityFindBigFile activity;

	ScanTask(ActivityFindBigFile activityFindBigFile)
	{
		this.activity = activityFindBigFile;
	}
	@Override
	public final void run()
	{
		LargeFileScanner largeFileScanner = this.activity.fileHelper;
		largeFileScanner.collectLargeFiles(StorageUtil.getExternalStoragePath(), this.activity.displayedFiles);
		// Both fields now share one list object, which DeleteFilesRunnable checks by identity.
		this.activity.allFiles = this.activity.displayedFiles;
		this.activity.runOnUiThread(new ScanUpdateRunnable(this));
	}
}
