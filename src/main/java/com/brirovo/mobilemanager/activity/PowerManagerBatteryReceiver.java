/*
 * Forwards battery broadcasts to ActivityPowerManager while share.monitoring is on. Each accepted
 * broadcast stores the TaskInfo from the "battery" extra on the activity, sets the charging flag,
 * and posts message 1 or 2 with that info to the activity's handler. While monitoring is off,
 * broadcasts are ignored and the previous info is kept.
 */
package com.brirovo.mobilemanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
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
                // The extra must be present; a null here makes the getTotal call below throw.
                activity.batteryInfo = (TaskInfo) intent.getSerializableExtra("battery");
                Message message = new Message();
                // getTotal() is compared with BATTERY_STATUS_CHARGING. A full battery counts as
                // not charging, e.g. status charging at level 100 sends message 2.
                if ((activity.batteryInfo.getTotal() == BatteryManager.BATTERY_STATUS_CHARGING) && (activity.batteryInfo.getLevel() < 100)) {
                    message.what = 1;
                    message.obj = activity.batteryInfo;
                    activity.charging = true;
                } else {
                    message.what = 2;
                    message.obj = activity.batteryInfo;
                    activity.charging = false;
                }
                
                activity.handler.sendMessage(message);
            }

        }
	}
