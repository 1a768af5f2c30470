package com.brirovo.mobilemanager.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brirovo.mobilemanager.model.AppInfo;

import java.util.Date;

final class WhiteMessageHandler extends Handler {
	final ActivityWhite whiteActivity;

	WhiteMessageHandler(ActivityWhite white) {
		whiteActivity = white;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Bundle bundle = message.getData();
		// appId is the row position, and it indexes whiteApps.
		AppInfo info = (AppInfo) whiteActivity.whiteApps.get(bundle.getInt("appId"));
		boolean isChecked = Boolean.valueOf(bundle.getBoolean("isType"));
		// A true flag returns after removeWhiteApp. Only a false flag stamps the app with the current
		// time and saves it.
		if (isChecked) {
			this.whiteActivity.appManager.removeWhiteApp(info.getPackageName());
			return;
		}
		info.setInstallDate(new Date());
		this.whiteActivity.appManager.saveWhiteApp(info);
	}

}
