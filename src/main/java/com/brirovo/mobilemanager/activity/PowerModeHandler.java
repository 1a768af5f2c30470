/*
 * Updates the power manager screen from messages posted to this handler. A what 1 or what 2
 * message carries a TaskInfo: what 1 shows the level, the time from loadStats and the
 * fast-charging views, and what 2 shows the estimated usable time and hides those views. A what 3
 * message applies the custom saving mode, and a what 4 message applies the preset mode number in
 * obj. Each branch also writes its result to AppPreferences: the current level, a standby time
 * string, or the saved mode number and name. Branches 3 and 4 read manager.charging and skip the
 * estimate and label updates while it is true.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brirovo.mobilemanager.floatwindow.PowerSettingsApplier;
import com.brirovo.mobilemanager.model.TaskInfo;
import com.brirovo.mobilemanager.util.AppPreferences;

import java.util.HashMap;

final class PowerModeHandler extends Handler {

    PowerModeHandler(ActivityPowerManager activitypowermanager)
    {
        super();
        manager = activitypowermanager;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        default:
            return;

        case 1:
        {
            TaskInfo taskinfo = (TaskInfo)message.obj;
            // The level is shown as a percentage; for example, level 57 gives "57%".
            manager.electricityText.setText((new StringBuilder(String.valueOf(taskinfo.getLevel()))).append("%").toString());
            manager.updateBatteryIcon(taskinfo.getLevel());
            AppPreferences.setCurrentVolume(taskinfo.getLevel());
            // loadStats can return null, and then the hours and minutes views keep their previous
            // text.
            HashMap chargeMap = manager.powerModeController.loadStats(taskinfo);
            if(chargeMap != null)
            {
                manager.hoursText.setText((CharSequence)chargeMap.get("hours"));
                manager.minutesText.setText((CharSequence)chargeMap.get("minutes"));
            }
            manager.chargingTipText.setText("\u9884\u8ba1\u5145\u6ee1\u8FD8\u9700\uFF1A");
            manager.chargeTracker.onLevelChanged(taskinfo.getLevel());
            HashMap usage = manager.powerModeController.computeUsage(taskinfo.getLevel());
            // Both values must be numeric strings under "hours" and "minutes", or Integer.valueOf
            // throws. Each is divided by 2.8 and truncated: "14" gives 5.0 → 5 and "30" gives
            // 10.71 → 10, so "5-10" is stored.
            long hours = (long)(Integer.valueOf((String)usage.get("hours")).intValue() / 2.8);
            long minutes = (long)(Integer.valueOf((String)usage.get("minutes")).intValue() / 2.8);
            AppPreferences.setStandbyTimeSumFormat(hours + "-" + minutes);
            // This branch shows the fast-charging views and the what 2 branch hides them.
            manager.fast_charging_img.setVisibility(View.VISIBLE);
            manager.fastChargingText.setVisibility(View.VISIBLE);
            break;
        }

        case 2:
        {
            // Only this branch calls AppPreferences.initialize with the activity before its
            // preference writes.
            AppPreferences.initialize(manager);
            TaskInfo taskinfo = (TaskInfo)message.obj;
            manager.electricityText.setText((new StringBuilder(String.valueOf(taskinfo.getLevel()))).append("%").toString());
            AppPreferences.setCurrentVolume(taskinfo.getLevel());
            HashMap usage = manager.powerModeController.computeUsage(taskinfo.getLevel());
            long hours = (long)(Integer.valueOf((String)usage.get("hours")).intValue() / 2.8);
            long minutes = (long)(Integer.valueOf((String)usage.get("minutes")).intValue() / 2.8);
            AppPreferences.setStandbyTimeSumFormat(hours + "-" + minutes);
            manager.chargingTipText.setText("\u9884\u8BA1\u53EF\u7528:");
            // With a summary, the hours are taken from index 3 up to the first marker string, and
            // the minutes from just after a second marker up to a third. If a marker is absent,
            // indexOf returns -1 and substring throws. With no summary, the scaled computeUsage
            // values are shown instead.
            if(taskinfo.getSummary() != null)
            {
                String summary = taskinfo.getSummary();
                String summaryHours = summary.substring(3, summary.indexOf("\u5C0F\u65F6"));
                String summaryMinutes = summary.substring(1 + summary.indexOf("\u65F6"), summary.indexOf("\u5206"));
                manager.hoursText.setText(summaryHours);
                manager.minutesText.setText(summaryMinutes);
            } else
            {
                manager.hoursText.setText(String.valueOf(hours));
                manager.minutesText.setText(String.valueOf(minutes));
            }
            manager.fast_charging_img.setVisibility(View.GONE);
            manager.fastChargingText.setVisibility(View.GONE);
            manager.updateBatteryIcon(taskinfo.getLevel());
            break;
        }

        case 3:
        {
            // The view refresh runs only while not charging, but the custom-mode
            // preferences below are saved either way.
            if(!manager.charging)
            {
                // The new instance is not kept; only its construction runs before the static
                // estimateRemainingTime call.
                new PowerSettingsApplier(manager);
                String estimate = PowerSettingsApplier.estimateRemainingTime();
                manager.chargingTipText.setText("\u9884\u8BA1\u53EF\u7528:");
                // A null estimate leaves the hours and minutes views unchanged. Otherwise they are
                // parsed the same way as the summary in what 2.
                if(estimate != null)
                {
                    String hours = estimate.substring(3, estimate.indexOf("\u5C0F\u65F6"));
                    String minutes = estimate.substring(1 + estimate.indexOf("\u65F6"), estimate.indexOf("\u5206"));
                    manager.hoursText.setText(hours);
                    manager.minutesText.setText(minutes);
                }
                String customName = AppPreferences.getCustomModeName();
                // When no custom name is saved, a fixed default label follows the mode prefix.
                if(customName != null)
                    manager.energy_modle_tv.setText((new StringBuilder("\u7701\u7535\u6A21\u5F0F\uFF1A")).append(customName).toString());
                else
                    manager.energy_modle_tv.setText((new StringBuilder("\u7701\u7535\u6A21\u5F0F\uFF1A")).append("\u81EA\u5B9A\u4E49").toString());
                // This message carries no TaskInfo, so the icon uses the level saved by an earlier
                // what 1 or what 2 message.
                manager.updateBatteryIcon(AppPreferences.getCurrentVolume());
            }
            // Mode number 4 is stored together with a fixed custom-mode name, and then setHasMode
            // is called. These writes happen even while charging.
            AppPreferences.setSaveElectricity(4);
            AppPreferences.setSaveElectricityName("\u81EA\u5B9A\u4E49\u6A21\u5F0F");
            AppPreferences.setHasMode();
            break;
        }

        case 4:
        {
            // As in what 3, the estimate and mode are refreshed only while not charging, so the
            // time to full stays on screen while charging.
            if(!manager.charging)
            {
                // obj must hold the mode number as an Integer, or the cast throws.
                int mode = ((Integer)message.obj).intValue();
                String estimate = manager.powerModeController.formatEstimate(mode);
                manager.chargingTipText.setText("\u9884\u8BA1\u53EF\u7528:");
                if(estimate != null)
                {
                    String hours = estimate.substring(3, estimate.indexOf("\u5C0F\u65F6"));
                    String minutes = estimate.substring(1 + estimate.indexOf("\u65F6"), estimate.indexOf("\u5206"));
                    manager.hoursText.setText(hours);
                    manager.minutesText.setText(minutes);
                }
                if(AppPreferences.getSaveElectricityName() != null)
                    manager.energy_modle_tv.setText((new StringBuilder("\u7701\u7535\u6A21\u5F0F\uFF1A")).append(AppPreferences.getSaveElectricityName()).toString());
                // The mode number is saved before its name is chosen below.
                AppPreferences.setSaveElectricity(mode);
                // Only modes 1 to 3 have a name; any other mode is saved but keeps the previous name.
                if(mode == 1)
                {
                    AppPreferences.setSaveElectricityName("\u6700\u4F73\u7701\u7535");
                } else
                if(mode == 2)
                {
                    AppPreferences.setSaveElectricityName("\u8D85\u957F\u5F85\u673A");
                } else
                if(mode == 3)
                    AppPreferences.setSaveElectricityName("\u6781\u9650\u7701\u7535");
            }
            break;
        }
        }

    }

    final ActivityPowerManager manager;
}
