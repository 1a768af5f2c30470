/*
 * Saves the traffic limit typed into ActivitySettingDialog, resets the matching alert flag and
 * sets the static limit in PackageNetConnInfoService, then closes the dialog.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

import com.brirovo.mobilemanager.service.PackageNetConnInfoService;

final class TrafficSaveListener implements View.OnClickListener{

	final ActivitySettingDialog dialog;

	TrafficSaveListener(ActivitySettingDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		String trafficLimit = dialog.monthTrafficInput.getText().toString().trim();
		// An empty field is saved as 0; any other text must be digits within int range, or
		// parseInt throws.
		if("".equals(trafficLimit)){
			trafficLimit = "0";
    	
		}
		if(dialog.isDayAccounts){
			dialog.editor.putString("monthTraffic", trafficLimit);
			PackageNetConnInfoService.monthAlertFlag = 0;
			// Megabytes become bytes in long arithmetic, e.g. 50 gives 52428800 and 4096 gives
			// 4294967296 without int overflow.
			PackageNetConnInfoService.monthLimit = Integer.parseInt(trafficLimit) * 1024L * 1024L;
		}else{
			dialog.editor.putString("dayTraffic", trafficLimit);
			PackageNetConnInfoService.dayAlertFlag = 0;
			PackageNetConnInfoService.dayLimit = Integer.parseInt(trafficLimit) * 1024L * 1024L;
		}
		dialog.editor.commit();
		dialog.finish();
	}
}
