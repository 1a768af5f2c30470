/*
 * Handles clicks on ActivitySetting by view id: toggling and saving the open, shake and shake-back
 * switches through setting.mEditor, opening the update check, about and advice screens, closing
 * the screen, and shutting the app down. Row ids (check1, check3, check5) flip their checkbox and
 * then save it, while cbCheck ids save the box's current state without flipping it.
 */
package com.brirovo.mobilemanager.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.receiver.ShakeDetector;
import com.brirovo.mobilemanager.service.BatteryMonitorService;
import com.brirovo.mobilemanager.util.ActivityStack;

final class MenuClickListener implements View.OnClickListener {

	final ActivitySetting setting;
	MenuClickListener(ActivitySetting activitySetting) {
		this.setting = activitySetting;
	}

	/**
	 * The byte argument is ignored, so both constructors build the same listener.
	 */
	MenuClickListener(ActivitySetting activitySetting, byte b) {
		this(activitySetting);
	}

	@Override
	public final void onClick(View v) {
		
		Intent intent = null;
		switch(v.getId()){
		case R.id.check1:{
			// Row clicks flip the box themselves, e.g. an unchecked box becomes checked and true
			// is saved under open_key.
			setting.openCheck.setChecked(setting.openCheck.isChecked()?false:true);
			setting.mEditor.putBoolean("open_key", setting.openCheck.isChecked());
			setting.mEditor.commit();
			}break;
			
		case R.id.cbCheck1:{
			setting.mEditor.putBoolean("open_key", setting.openCheck.isChecked());
    		setting.mEditor.commit();
			}break;
			
		case R.id.check3:{
			setting.shakeCheck.setChecked(setting.shakeCheck.isChecked()?false:true);
			setting.mEditor.putBoolean("shake_key", setting.shakeCheck.isChecked());
			setting.mEditor.commit();
			// The shake-back row is visible only while shaking is enabled, so this check must
			// follow the toggle and save above.
			if(setting.shakeCheck.isChecked()){
				setting.shakeBackLayout.setVisibility(View.VISIBLE);				
			}else{
				setting.shakeBackLayout.setVisibility(View.GONE);
			}
			}break;
			
		case R.id.cbCheck3:{
			setting.mEditor.putBoolean("shake_key", setting.shakeCheck.isChecked());
    		setting.mEditor.commit();
    		if(setting.shakeCheck.isChecked()){
    			setting.shakeBackLayout.setVisibility(View.VISIBLE);				
			}else{
				setting.shakeBackLayout.setVisibility(View.GONE);
			}
			}break;
			
		case R.id.check5:{
			setting.shakeBackCheck.setChecked(setting.shakeBackCheck.isChecked()?false:true);
			setting.mEditor.putBoolean("shake_back_key", setting.shakeBackCheck.isChecked());
			setting.mEditor.commit();
			}break;
			
		case R.id.cbCheck5:{
    		setting.mEditor.putBoolean("shake_back_key", setting.shakeBackCheck.isChecked());
    		setting.mEditor.commit();
    		}break;		
			
		// cleanCheck is only flipped here; this listener writes no preference for it.
		case R.id.check4:{
			setting.cleanCheck.setChecked(setting.cleanCheck.isChecked()?false:true);
			}break;
			
		case R.id.menu_update:{
			// While a dialog exists and checkAllowed is false, that dialog is shown again instead
			// of starting another check; UpdateDownloadTask.onPostExecute clears the dialog and
			// calls allowCheck when a download ends.
			if (setting.alertDialog != null && setting.checkAllowed == false)
			{
				setting.alertDialog.show();
			}	
			else
			{
				ActivitySetting.showCheckDialog(setting);
			}
			}break;
			
		case R.id.menu_about:{
			intent = new Intent(setting, ActivityAbout.class);
			setting.startActivity(intent);
			}break;
			
		case R.id.menu_advice:{
			intent = new Intent(setting, ActivityAdvice.class);
			setting.startActivity(intent);
			}break;
			
		case R.id.menu_exit:{
			// commit() writes synchronously, so User_exit is stored before the process is killed
			// below.
			SharedPreferences.Editor editor=setting.preferences.edit();
			editor.putBoolean("User_exit", true);
			editor.commit();
			
			// Notifications 0 and 20 are cancelled, stop() is called on a new ShakeDetector and
			// BatteryMonitorService is stopped before the process ends.
			NotificationManager notificationManager = (NotificationManager) setting.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(0);
			
			new ShakeDetector(setting).stop();
			
			notificationManager.cancel(20);
			
			Intent serviceIntent = new Intent(setting, BatteryMonitorService.class);
			setting.stopService(serviceIntent);
			// ActivityStack.finishAll runs before killProcess ends the app's own process, found
			// through myPid.
			ActivityStack.finishAll();
			int pid = android.os.Process.myPid();  
			android.os.Process.killProcess(pid); 
			}break;
			
		case R.id.icon_set:{
			setting.finish();
			}break;
			
		default:
			break;
		}
	}
}
