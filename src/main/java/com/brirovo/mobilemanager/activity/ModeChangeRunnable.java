/*
 * Applies the chosen power mode, 1 to 4 in currentMode: it saves the mode number and name through
 * AppPreferences, runs that mode's settings through modeTimes or modeManager, then sends
 * activity.handler a message for the screen update.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

import com.brirovo.mobilemanager.floatwindow.PowerSettingsApplier;
import com.brirovo.mobilemanager.util.AppPreferences;

final class ModeChangeRunnable implements Runnable
{
	final ActivityEnergySavingMode activity;

	ModeChangeRunnable(ActivityEnergySavingMode activity)
	{
		this.activity = activity;
	}
	public final void run()
	{
		// arg1 has to be read before the setSaveElectricity calls below, which overwrite the saved
		// mode.
		Message message = new Message();
		// 切换前的模式，ModeHandler据此判断是否离开极限省电
		message.arg1 = AppPreferences.getSaveElectricity();
		// Any other value saves nothing but still sends a message with that value.
		if (this.activity.currentMode == 1) {
			AppPreferences.setSaveElectricityName("最佳省电");
			AppPreferences.setSaveElectricity(1);
			this.activity.modeTimes.enableLongStandby();
			AppPreferences.setWifiStateMode(true);
		} else if (this.activity.currentMode == 2) {
			AppPreferences.setSaveElectricityName("超长待机");
			AppPreferences.setSaveElectricity(2);
			this.activity.modeTimes.enableMediumSaving();
		} else if (this.activity.currentMode == 3) {
			AppPreferences.setSaveElectricityName("极限省电");
			AppPreferences.setSaveElectricity(3);
			this.activity.modeTimes.enableDeepSaving();
		} else if (this.activity.currentMode == 4) {
			AppPreferences.setSaveView(true);
			// A saved custom name is used when present; otherwise the default label.
			if (AppPreferences.getCustomModeName() != null)
				AppPreferences.setSaveElectricityName(AppPreferences.getCustomModeName());
			else {
				AppPreferences.setSaveElectricityName("自定义");
			}
			AppPreferences.setSaveElectricity(4);
			this.activity.modeManager.applySettings(true);
			AppPreferences.setCustomModeTime(PowerSettingsApplier.estimateRemainingTime());
			AppPreferences.setHasMode();
		}
		message.what = this.activity.currentMode;
		this.activity.handler.sendMessage(message);
	}
}
