/*
 * Shows the traffic plan settings stored in the "wgw" preferences: a billing day, the month total,
 * and monthly and daily reminder limits. Every clickable row goes to a TrafficSettingClickListener
 * built with this activity. onResume rereads all values each time the screen comes to the front
 * and copies the reminder limits, in bytes, into static fields of PackageNetConnInfoService.
 * onStop sends the WIFI_3G_CLEAN_0 broadcast and finishes the activity.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.service.PackageNetConnInfoService;
import com.brirovo.mobilemanager.util.ActivityStack;

/**
 * 活动：流量设置
 * 
 */
public class ActivityTrafficSetting extends ActivityBase {
	/**
	 * Thirty labels; the preference "day_accounts" holds a day from 1 to 30 and indexes this array
	 * as value - 1.
	 */
	String[] dayOptions = { "1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日",
			"9日", "10日", "11日", "12日", "13日", "14日", "15日", "16日", "17日",
			"18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日",
			"27日", "28日", "29日", "30日" };

	
	private Context context;
	SharedPreferences prefs;
	private RelativeLayout checkRow7;
	private RelativeLayout checkRow8;
	private RelativeLayout checkRow9;
	private RelativeLayout checkRow10;
	private RelativeLayout checkRow11;
	AlertDialog dialog;

	private TextView iconSetText;

	LayoutInflater inflater;
	private TextView set1Text;
	TextView set2Text;
	private TextView set3Text;
	private TextView set4Text;
	SharedPreferences.Editor editor = null;
	int selectedDay = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onAttachedToWindow() {
		// 2004: 锁屏窗口类型 (TYPE_KEYGUARD). From Android 4.0 (SDK 14) a window's type can no
		// longer change once it is added, so it is set only before that.
		if (Build.VERSION.SDK_INT < 14) {
			getWindow().setType(2004);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_setting);
		context = this;

		iconSetText = (TextView) findViewById(R.id.icon_set);
		prefs = this.getSharedPreferences("wgw", Context.MODE_PRIVATE);
		checkRow7 = (RelativeLayout) findViewById(R.id.check7);
		checkRow8 = (RelativeLayout) findViewById(R.id.check8);
		checkRow9 = (RelativeLayout) findViewById(R.id.check9);
		checkRow10 = (RelativeLayout) findViewById(R.id.check10);
		checkRow11 = (RelativeLayout) findViewById(R.id.check11);
		// checkRow11 starts hidden; onResume shows it, together with checkRow8, once a month_sum
		// has been stored.
		checkRow11.setVisibility(TextView.GONE);
		inflater = LayoutInflater.from(this);
		set1Text = (TextView) findViewById(R.id.tfc_set1);
		set2Text = (TextView) findViewById(R.id.tfc_set2);
		set2Text.setText(dayOptions[0]);
		set3Text = (TextView) findViewById(R.id.tfc_set3);
		set4Text = (TextView) findViewById(R.id.tfc_set4);
		editor = prefs.edit();
		// Each clickable row gets its own listener instance built with this activity.
		checkRow7.setOnClickListener(new TrafficSettingClickListener(this, (byte) 0));
		checkRow8.setOnClickListener(new TrafficSettingClickListener(this, (byte) 0));
		checkRow9.setOnClickListener(new TrafficSettingClickListener(this, (byte) 0));
		checkRow10.setOnClickListener(new TrafficSettingClickListener(this, (byte) 0));
		checkRow11.setOnClickListener(new TrafficSettingClickListener(this, (byte) 0));
		iconSetText.setOnClickListener(new TrafficSettingClickListener(this, (byte) 0));
		ActivityStack.push(this);
	}
	
	@Override
	protected void onDestroy() {
		if (dayOptions != null) {
			dayOptions = null;
		}
		if (prefs != null) {
			prefs = null;
		}
		if (checkRow7 != null) {
			checkRow7 = null;
		}
		if (checkRow8 != null) {
			checkRow8 = null;
		}
		if (checkRow9 != null) {
			checkRow9 = null;
		}
		if (checkRow10 != null) {
			checkRow10 = null;
		}
		if (checkRow11 != null) {
			checkRow11 = null;
		}
		if (dialog != null) {
			dialog = null;
		}
		if (inflater != null) {
			inflater = null;
		}
		if (set1Text != null) {
			set1Text = null;
		}
		if (set2Text != null) {
			set2Text = null;
		}
		if (iconSetText != null) {
			iconSetText = null;
		}
		if(editor !=null){
			editor = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Day 1 maps to "1日" at index 0. A stored day outside 1..30 gives an index outside the
		// array and throws ArrayIndexOutOfBoundsException.
		set2Text.setText(dayOptions[prefs.getInt("day_accounts", 1) - 1]);
		set2Text.setText(dayOptions[prefs.getInt("day_accounts", 1) - 1]);
		String monthTraffic = prefs.getString("monthTraffic", "未设置");
		String dayTraffic = prefs.getString("dayTraffic", "未设置");
		set3Text.setText(monthTraffic);
		set4Text.setText(dayTraffic);
		// The "未设置" default marks an unset limit; only a set one gets the M suffix and is pushed
		// to the service.
		if (!monthTraffic.equals("未设置")) {
			set3Text.setText(set3Text.getText() + "M");
			// Megabytes to bytes, computed in long after the int parse: "500" becomes 500 * 1024 *
			// 1024 = 524288000. parseInt throws NumberFormatException if the stored string is not
			// a decimal integer.
			PackageNetConnInfoService.monthLimit = Integer
					.parseInt(monthTraffic) * 1024L * 1024L;
		}
		if (!dayTraffic.equals("未设置")) {
			set4Text.setText(set4Text.getText() + "M");
			PackageNetConnInfoService.dayLimit = Integer
					.parseInt(dayTraffic) * 1024L * 1024L;
		}
		// -1 is the sentinel for no stored month total; any other value is shown in megabytes with
		// an M suffix.
		long setT = prefs.getLong("month_sum", -1L);
		if (prefs != null) {
			if (setT != -1L) {
				set1Text.setText(setT + "M");
				checkRow8.setVisibility(TextView.VISIBLE);
				checkRow11.setVisibility(TextView.VISIBLE);
			} else {
				set1Text.setText("未设置");
			}
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		prefs.edit().commit();
		// Sent on every stop, after which the activity finishes, so the next visit rebuilds it
		// through onCreate and onResume.
		sendBroadcast(new Intent("com.brirovo.mobilemanager.WIFI_3G_CLEAN_0"));
		this.finish();
		super.onStop();
	}

}
