package com.brirovo.mobilemanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.brirovo.mobilemanager.model.TaskInfo;

final class PowerManagerBatteryReceiver extends BroadcastReceiver {
		final ActivityPowerManager activity;
		
		PowerManagerBatteryReceiver(ActivityPowerManager powermanager)
	    {
			activity = powermanager;
	    }

		@Override
		public final void onReceive(Context context, Intent intent) {
            if (activity.share.monitoring) {
                activity.powerMode = (TaskInfo) intent.getSerializableExtra("battery");
                Message message = new Message();
                if ((activity.powerMode.getTotal() == 2) && (activity.powerMode.getLevel() < 100)) {
                    message.what = 1;
                    message.obj = activity.powerMode;
                    activity.autoSaveFlag = true;
                } else {
                    message.what = 2;
                    message.obj = activity.powerMode;
                    activity.autoSaveFlag = false;
                }
                
                activity.handler.sendMessage(message);
            }

        }
	}
