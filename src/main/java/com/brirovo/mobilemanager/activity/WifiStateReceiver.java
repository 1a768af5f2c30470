package com.brirovo.mobilemanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirovo.mobilemanager.R;

/**
 * Mirrors WifiManager state broadcasts onto wifi_state_img. Only the settled states 3 (enabled) and 1
 * (disabled) change wifiEnabled.
 */
final class WifiStateReceiver extends BroadcastReceiver
{

    WifiStateReceiver(ActivityPowerManager activitypowermanager)
    {
        super();
        manager = activitypowermanager;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // A missing extra reads as 0 (disabling) and falls to default, changing nothing.
        switch(intent.getIntExtra("wifi_state", 0))
        {
        default:
            return;

        case 3:
            manager.wifi_state_img.setBackgroundResource(R.color.charg_wifi_color);
            manager.wifiEnabled = true;
            break;

        case 1:
            manager.wifi_state_img.setBackgroundResource(R.color.battery_common);
            manager.wifiEnabled = false;
            break;

        case 2:
            manager.wifi_state_img.setBackgroundResource(R.color.charg_wifi_color);
            break;

        case 4:
            manager.wifi_state_img.setBackgroundResource(R.color.battery_common);
            break;
        }
    }

    final ActivityPowerManager manager;
}
