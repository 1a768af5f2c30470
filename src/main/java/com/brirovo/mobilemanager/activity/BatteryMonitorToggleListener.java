/*
 * Switch listener that starts BatteryMonitorService when checked and stops it when unchecked.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.brirovo.mobilemanager.service.BatteryMonitorService;
import com.brirovo.mobilemanager.util.AppPreferences;

final class BatteryMonitorToggleListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    BatteryMonitorToggleListener(ActivityPowerManagerSetting activity)
    {
        setting = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
            setting.startService(new Intent(setting, BatteryMonitorService.class));
            // The preference is written after the service call and always receives the switch's
            // new state, so it follows the switch in both branches.
            AppPreferences.setNotice(isChecked);
        } else
        {
            setting.stopService(new Intent(setting, BatteryMonitorService.class));
            AppPreferences.setNotice(isChecked);
        }
    }

    final ActivityPowerManagerSetting setting;
}
