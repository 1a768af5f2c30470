/*
 * Handles a shake by showing the service's float view and, if enabled, vibrating once. It then
 * posts a ShakeResetTask to run 12 seconds later. notifyEnabled is cleared before the view is
 * shown and is only set back by that task, so shakes in between are ignored.
 */
package com.brirovo.mobilemanager.service;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;

import com.brirovo.mobilemanager.receiver.ShakeListener;
import com.brirovo.mobilemanager.util.DeviceUtils;

final class ShakeTrigger implements ShakeListener {
	final UserUploadService service;

	ShakeTrigger(UserUploadService service) {
		this.service = service;
	}

	@Override
	public final void onShake() {
		// All gates must pass: shake enabled (default true), user not exited, device unlocked with
		// screen on, float view not already showing, and this app's own package not in front.
		if (this.service.notifyEnabled && this.service.prefs != null
				&& this.service.prefs.getBoolean("shake_key", true)
				&& !this.service.prefs.getBoolean("User_exit", false)
				&& DeviceUtils.isDeviceUnlocked(this.service.getApplicationContext())
				&& DeviceUtils.isScreenOn(this.service.getBaseContext())
				&& !this.service.prefs.getBoolean("FloatViewStatus", false) && !this.service.topPackage.toString().equals("com.brirovo.mobilemanager")) {

			this.service.notifyEnabled = false;
			this.service.floatWindow.showFloatView(this.service.getApplicationContext());
			this.service.vibrator = ((Vibrator) this.service.getSystemService(Context.VIBRATOR_SERVICE));
			// Vibrator pattern: wait 100 ms, vibrate 100, pause 100, vibrate 50; repeat index -1
			// plays it once.
			long[] pattern = { 100L, 100L, 100L, 50L };
			if (this.service.prefs.getBoolean("shake_back_key", true) == true) {
				this.service.vibrator.vibrate(pattern, -1);
			}
			// 12秒后停止振动并重新允许摇一摇
			new Handler().postDelayed(new ShakeResetTask(this), 12000L);
		}
	}
}
