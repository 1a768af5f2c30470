package com.brirovo.mobilemanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.brirovo.mobilemanager.R;

/**
 * Mirrors WifiManager state broadcasts onto the Wi-Fi button, wifi_layout. Only the settled
 * states enabled and disabled change wifiEnabled.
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
        // A missing extra reads as disabling and falls to default, changing nothing.
        switch(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING))
        {
        default:
            return;

        case WifiManager.WIFI_STATE_ENABLED:
            manager.wifi_layout.setBackgroundResource(R.color.charg_wifi_color);
            manager.wifiEnabled = true;
            break;

        case WifiManager.WIFI_STATE_DISABLED:
            manager.wifi_layout.setBackgroundResource(R.color.battery_common);
            manager.wifiEnabled = false;
            break;

        case WifiManager.WIFI_STATE_ENABLING:
            manager.wifi_layout.setBackgroundResource(R.color.charg_wifi_color);
            break;

        case WifiManager.WIFI_STATE_UNKNOWN:
            manager.wifi_layout.setBackgroundResource(R.color.battery_common);
            break;
        }
    }

    final ActivityPowerManager manager;
}
