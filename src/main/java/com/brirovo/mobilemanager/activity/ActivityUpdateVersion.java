/*
 * Shows an update prompt for the value passed under "download_version_url", pushes itself onto
 * ActivityStack, and closes on any touch or when stopped; the back key ends the whole process.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.util.ActivityStack;
import com.brirovo.mobilemanager.util.UpdateDialogManager;

public class ActivityUpdateVersion extends ActivityBase
{
	private UpdateDialogManager downloader;

	// 按返回键时结束进程
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		switch (event.getKeyCode())
		{
		case KeyEvent.KEYCODE_BACK:

			// The process is killed here, so the super call below does not take effect for the
			// back key.
			android.os.Process.killProcess(android.os.Process.myPid());
			break;

		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_main);

		downloader = new UpdateDialogManager(this);

		Bundle bundle = this.getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so the launching intent must
		// supply this key.
		String version = bundle.getString("download_version_url");
		downloader.showUpdatePrompt(version);

		ActivityStack.push(this);

	}

	@Override
	public void onStop()
	{
		// The result code is set before finish so the caller receives 1000.
		this.setResult(1000);
		this.finish();
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		this.finish();
		return super.onTouchEvent(event);
	}
}
