/*
 * Builds a phone status screen: a background thread started in onCreate gathers the rows, and the
 * static helpers turn telephony readings into display text. loadScreenInfo caches the screen
 * resolution, density and multi-touch line as HTML in the "sysspec_text" preferences and puts it
 * in row 3 of infoItems. A signal-strength PhoneStateListener is attached in onResume and detached
 * in onPause, so updates arrive only while the activity is in front. The handlers and runnables
 * are built with this activity when its fields are initialised.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.model.Result;

import java.util.List;

/**
 * 手机状态
 * 
 */
public class ActivitySysSpec extends ActivityBase {
	ListView listView = null;
	LinearLayout progressLayout = null;

	List infoItems = null;
	Context context = this;
	private Result screenItem = null;

	com.brirovo.mobilemanager.adapter.SysSpecAdapter cellItem = null;
	SysSpecReceiver receiver = null;
	Handler handler = new Handler();
	String[] wifiDetails = null;
	private int retryCount = 0;

	Handler screenHandler = new SysSpecInfoHandler(this);
	final Runnable screenInfoLoader = new SysSpecAdapterRunnable(this);
	final Runnable screenInfoTimeout = new SysSpecInfoUpdater(this);

	SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor = null;

	TelephonyManager telephonyManager;
	SignalStrengthListener signalListener;
	private TextView backView;

	// 信号强度 (dBm) 转换为描述文字
	static String signalLevelText(int dbm) {
		// Each threshold is inclusive: -87 gives 强, -95 falls to 一般, -112 still gives 弱, and
		// anything below -112 is 很弱.
		if (dbm >= -87) {
			return "强";
		} else if (dbm >= -100) {
			return "一般";
		} else if (dbm >= -112) {
			return "弱";
		} else {
			return "很弱";
		}
	}

	static String getOperatorName(TelephonyManager manager, Context context) {
		// getSimOperator returns the SIM's MCC+MNC digits; 46000 and 46002 map to the same
		// resource, and any unmatched code falls back to R.string.null_.
		String simOperator = manager.getSimOperator();
		if ("46001".equals(simOperator)) {
			return (String) context.getText(R.string.Operators_2);
		} else if ("46000".equals(simOperator) || "46002".equals(simOperator)) {
			return (String) context.getText(R.string.Operators_1);
		} else if ("46003".equals(simOperator)) {
			return (String) context.getText(R.string.Operators_3);
		} else {
			return (String) context.getText(R.string.null_);
		}
	}

	static String getNetworkTypeName(TelephonyManager manager, Context context) {
		int networkType = manager.getNetworkType();
		String text;
		// Each listed type is shown as a label plus its raw constant, e.g. HSPA+ becomes "HSPA+:"
		// followed by the number; NETWORK_TYPE_UNKNOWN and any unlisted type both fall back to
		// R.string.null_.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			text = (String) context.getText(R.string.null_);
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			text = "GPRS:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			text = "EDGE:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			text = "UMTS:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			text = "CDMA:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			text = "EVDO:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			text = "EVDO revision A:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			text = "1xRTT:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			text = "HSDPA:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			text = "HSUPA:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			text = "HSPA:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			text = "iDen:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			text = "EVDO revision B:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			text = "LTE:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			text = "eHRPD:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			text = "HSPA+:" + networkType;
			break;
		default:
			text = (String) context.getText(R.string.null_);
			break;
		}
		return text;
	}

	public final void loadScreenInfo() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("sysspec_text", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
		}
		String screen = prefs.getString("sysspec_screen", null);
		// Only an absent or empty cached value triggers measuring the display; once stored, the
		// saved text is reused on later calls, so it does not follow a later change in display
		// metrics.
		if (screen == null || "".equals(screen)) {
			DisplayMetrics dM = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dM);
			int width = dM.widthPixels;
			int height = dM.heightPixels;
			int dpi = dM.densityDpi;

			// Example: a 1080x1920 display at 480 dpi gives "1080 * 1920" and "480 DPI", each
			// value wrapped in a coloured font tag, with lines joined by <br>.
			StringBuffer sb = new StringBuffer();
			sb.append(context.getText(R.string.ScreenResolution) + " : ");
			sb.append("<font color=\"#007A9C\">" + width + " * " + height
					+ "</font>");
			sb.append("<br>");
			sb.append(context.getText(R.string.ScreenDPI) + " : ");
			sb.append("<font color=\"#007A9C\">" + dpi + " DPI</font>");
			sb.append("<br>");
			sb.append(context.getText(R.string.MultiTouch) + " : ");
			sb.append("<font color=\"#007A9C\">"
					+ com.brirovo.mobilemanager.floatwindow.DeviceInfoUtil
							.getMultiTouchSupport(context) + "</font>");// 是否支持多点触控
			screenItem = new Result(R.drawable.sys_screen, sb.toString());
			prefsEditor.putString("sysspec_screen", sb.toString());
			prefsEditor.commit();
		} else {
			screenItem = new Result(R.drawable.sys_screen, screen);
		}
		// This is set, not add: infoItems must already hold at least four entries, or set throws
		// IndexOutOfBoundsException.
		infoItems.set(3, screenItem);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sysspec_layout);
		progressLayout = (LinearLayout) findViewById(R.id.sys_progress);
		backView =(TextView) findViewById(R.id.sys_back);
		listView = (ListView) findViewById(R.id.sysspec_listview);
		listView.setSelector(R.drawable.sysspec_listview_selector);
		backView.setOnClickListener(new SysSpecFinishListener(this));
		signalListener = new SignalStrengthListener(this, (byte) 0);
		telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Row gathering is left to SysSpecInfoThread, which receives this activity; onCreate
		// returns without waiting for it.
		new SysSpecInfoThread(this).start();
	}

	@Override
	protected void onDestroy() {
		// Unregister only if a receiver was assigned, since unregistering one that is not
		// registered throws IllegalArgumentException.
		if (receiver != null) {
			this.unregisterReceiver(receiver);
			receiver = null;
		}
		if (infoItems != null) {
			infoItems = null;
		}
		if (screenItem != null) {
			screenItem = null;
		}
		if (cellItem != null) {
			cellItem = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		// LISTEN_NONE detaches the signal listener so no strength callbacks arrive while paused;
		// onResume attaches it again.
		telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
		super.onPause();
	}

	@Override
	public void onResume() {
		telephonyManager.listen(signalListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Drops any screenInfoTimeout still pending on handler so it cannot run after the stop;
		// runnables posted on screenHandler are not touched here.
		handler.removeCallbacks(screenInfoTimeout);
		super.onStop();
	}

}
