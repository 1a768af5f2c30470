/*
 * Fires on the one-shot alarm that PWReceiver schedules; when the package com.brirovo.mobilebox is
 * installed, it asks DeviceUtils to show an uninstall notification, and otherwise it does nothing.
 */
package com.brirovo.mobilemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirovo.mobilemanager.util.DeviceUtils;

public class AlarmDeleteApp extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(com.brirovo.mobilemanager.util.PackageUtil.isPackageInstalled("com.brirovo.mobilebox", context)) {
			DeviceUtils.showUninstallNotification(context);
    	}	
	}
}
