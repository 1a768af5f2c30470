package com.brirovo.mobilemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.brirovo.mobilemanager.floatwindow.ProcessCleaner;

/**
 * 开屏广播
 */

public class ScreenReceiver extends BroadcastReceiver {
	SharedPreferences prefs;
	private final int messageWhat = 1001;
	private final String screenKey = "Key_Screen_LockUnlock";   
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// The bundle receives the action under screenKey for screen on, unlock, and, with
		// clean_key set, screen off.
		Message message = Message.obtain();
		message.what = messageWhat;
		Bundle bundle = new Bundle();
		prefs = context.getSharedPreferences("wgw",
				Context.MODE_PRIVATE);
      
		// 屏幕打开
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			bundle.putString(screenKey, Intent.ACTION_SCREEN_ON);

		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			bundle.putString(screenKey, Intent.ACTION_USER_PRESENT);
		} else {
			// clean_key is read only for actions other than screen on and user present.
			if (prefs != null) {
				if (prefs.getBoolean("clean_key", true)) {
					// With clean_key true, every screen off runs a full process clean and then
					// shows a short toast.
					if (Intent.ACTION_SCREEN_OFF.equals(action)) {
						bundle.putString(screenKey, Intent.ACTION_SCREEN_OFF);  							 
							ProcessCleaner cleaner = new ProcessCleaner(context);
							cleaner.cleanAll();			
							Toast.makeText(context.getApplicationContext(), "加速完成",Toast.LENGTH_SHORT).show();   	 
					}
				}
			}
		}
		message.setData(bundle);		
	}

}
