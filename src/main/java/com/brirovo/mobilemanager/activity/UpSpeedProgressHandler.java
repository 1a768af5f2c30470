/*
 * Applies progress messages from the app-killing work to the activity's views. Code 1 updates the
 * bar and texts from the bundle, code 2 ends the run, and other codes are ignored.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class UpSpeedProgressHandler extends Handler
{
	final ActivityUpSpeed activity;
	UpSpeedProgressHandler(ActivityUpSpeed upSpeed){
		activity = upSpeed;
	}
	@Override
	public final void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		if (!Thread.currentThread().isInterrupted())
		{
			switch (msg.what)
			{	
				case 1: 
					Bundle bundle = msg.getData();
					int kCount = bundle.getInt("kCount");
					activity.progressBar.setProgress(kCount);
					activity.killPkgText.setText("正在清理'" + bundle.getString("pacName") + "\'");
					// The percentage is truncated, so 3 of 8 apps gives 37.5, shown as 37%.
					activity.percentText.setText(String.valueOf((int)((double) kCount / activity.killCount * 100.0)) + "%");
					activity.progressCounter.setText(String.valueOf(kCount) + "/" + activity.killCount);
					break;
				// 结束
				case 2:
					// The dialog closes only when arg1 equals arg2. The result message and the
					// re-enabled button follow for every code 2 message.
					if (null != activity.progressDialog && 
							activity.progressDialog.isShowing() && 
							msg.arg2 == msg.arg1)
					{
						activity.progressDialog.dismiss();
					}
					// 提示信息
			        activity.showKillResult(activity.killCount, activity.checkedSize);
			        activity.upSpeedButton.setClickable(true);
					break;
				default: 
					break;
			}
		}
	}
}
