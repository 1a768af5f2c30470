/*
 * Reads the display metrics of the application context into static fields. Each construction
 * overwrites them, so the public density always reflects the last DisplayInfo created.
 */
package com.brirovo.mobilemanager.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayInfo {
	private static final String TAG = DisplayInfo.class.getSimpleName();
	private static DisplayMetrics displayMetrics;
	private static float densityDpi = 0f;
	public static float density = 0.0F;

	public DisplayInfo(Context context) {
		displayMetrics = new DisplayMetrics();
		final Context appContext = context.getApplicationContext();
		displayMetrics = appContext.getResources().getDisplayMetrics();
		densityDpi = displayMetrics.densityDpi;
		// The density is the dpi divided by the 160 dpi baseline, so a 480 dpi screen gives 3.0
		// and a 240 dpi screen gives 1.5.
		density = (float) displayMetrics.densityDpi / 160.0f;
	}

	@Override
	public String toString() {
		return " dmDensityDpi:" + densityDpi;
	}

}
