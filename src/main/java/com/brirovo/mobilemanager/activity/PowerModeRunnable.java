/*
 * Runs one toggle chosen by ActivityPowerManager.clickViewTags: Wi-Fi, mobile data, ringer mode,
 * vibration, Bluetooth or auto-sync. Most branches read the current state through DeviceUtils and
 * switch to the opposite state. The Wi-Fi branch instead decides from the wifiEnabled field that
 * WifiStateReceiver maintains, and saves the outcome with setWifiStateMode. Each handled tag
 * records a type number with setEmlemType before acting.
 */
package com.brirovo.mobilemanager.activity;

import com.brirovo.mobilemanager.util.AppPreferences;
import com.brirovo.mobilemanager.util.DeviceUtils;

/**
 * Flips the one device setting chosen by clickViewTags to its opposite state and records the
 * toggle via setEmlemType. Action 2 and unknown values only clear the save-view flag.
 */
final class PowerModeRunnable
    implements Runnable
{

    PowerModeRunnable(ActivityPowerManager activitypowermanager)
    {
        manager = activitypowermanager;
    }

    @Override
    public final void run()
    {
        // The save-view flag is cleared for every tag, including 2 and unknown values.
        AppPreferences.setSaveView(false);
        if(manager.clickViewTags == 1)
        {
            AppPreferences.setEmlemType(1);
            // Tracing all four cases shows that the action depends only on wifiEnabled: false
            // enables Wi-Fi and true disables it. isWifiEnabled only decides which of the four log
            // lines is printed.
            if(manager.wifiManagerUtil.isWifiEnabled())
            {
                if(!manager.wifiEnabled)
                {
                    manager.wifiManagerUtil.enableWifi();
                    AppPreferences.setWifiStateMode(true);
                    System.out.println("\u8FDB\u51651");
                } else
                {
                    manager.wifiManagerUtil.disableWifi();
                    AppPreferences.setWifiStateMode(false);
                    System.out.println("\u8FDB\u51653");
                }
            } else
            if(manager.wifiEnabled)
            {
                manager.wifiManagerUtil.disableWifi();
                AppPreferences.setWifiStateMode(false);
                System.out.println("\u8FDB\u51654");
            } else
            {
                manager.wifiManagerUtil.enableWifi();
                AppPreferences.setWifiStateMode(true);
                System.out.println("\u8FDB\u51656");
            }
        } else
        if(manager.clickViewTags != 2)
            if(manager.clickViewTags == 3)
            {
                AppPreferences.setEmlemType(3);
                if(DeviceUtils.isMobileDataEnabled(manager))
                    DeviceUtils.setMobileDataEnabled(manager, false);
                else
                    DeviceUtils.setMobileDataEnabled(manager, true);
            } else
            if(manager.clickViewTags == 4)
            {
                AppPreferences.setEmlemType(4);
                if(DeviceUtils.isNormalMode(manager))
                    DeviceUtils.setMuteMode(manager);
                else
                    DeviceUtils.setNormalMode(manager);
            } else
            if(manager.clickViewTags == 5)
            {
                // Tags 4 and 5 both record type 4, so ringer and vibration toggles share one
                // recorded type; tags 6 and 7 record 5 and 6.
                AppPreferences.setEmlemType(4);
                if(DeviceUtils.isVibrateOn(manager))
                    DeviceUtils.setVibrateEnabled(manager, false);
                else
                    DeviceUtils.setVibrateEnabled(manager, true);
            } else
            if(manager.clickViewTags == 6)
            {
                AppPreferences.setEmlemType(5);
                if(DeviceUtils.isBluetoothEnabled())
                    DeviceUtils.disableBluetooth();
                else
                    DeviceUtils.enableBluetooth();
            } else
            if(manager.clickViewTags == 7)
            {
                AppPreferences.setEmlemType(6);
                // The second argument is always true. The third is false when getAutoSyncState
                // returns 0 and true for any other value.
                if(DeviceUtils.getAutoSyncState(manager) == 0)
                    DeviceUtils.setAutoSync(manager, true, false);
                else
                    DeviceUtils.setAutoSync(manager, true, true);
            }
    }

    final ActivityPowerManager manager;
}
