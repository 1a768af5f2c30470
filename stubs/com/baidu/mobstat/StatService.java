/*
 * Stand-in for the Baidu Mobstat analytics SDK (not served by any registry).
 * It keeps the two calls the app makes and sends nothing anywhere.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
