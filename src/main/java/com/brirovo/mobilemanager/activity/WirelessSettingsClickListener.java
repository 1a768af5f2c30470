/*
 * Click listener that opens the system wireless settings screen through the WIRELESS_SETTINGS
 * action and then dismisses the settings activity's alertDialog.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.view.View;

final class WirelessSettingsClickListener
    implements android.view.View.OnClickListener
{

    WirelessSettingsClickListener(ActivitySetting activitysetting)
    {
        setting = activitysetting;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        // The dialog is dismissed after the settings screen is requested.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        setting.startActivity(intent);
        setting.alertDialog.dismiss();
    }

    final ActivitySetting setting;
}
