/*
 * Shows an editable reminder threshold for mobile traffic, read from the "wgw" preferences file.
 * The intent's "setDayAccounts" flag picks the prompt and the stored key. True shows the monthly
 * prompt and the "monthTraffic" value; false or absent shows the daily prompt and "dayTraffic".
 * Saving and cancelling go to listener objects built with this activity, which can reach its
 * package-private fields.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;

/**
 * 活动：流量设置
 * 
 */
public class ActivitySettingDialog extends ActivityBase {
	EditText monthTrafficInput;
	SharedPreferences.Editor editor;
	boolean isDayAccounts = false;

	private SharedPreferences prefs;
	private TextView dialogText = null;
	private TextView titleText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_setting);
		Button saveButton = (Button) findViewById(R.id.set_button1);
		Button cancelButton = (Button) findViewById(R.id.set_button2);
		monthTrafficInput = (EditText) findViewById(R.id.month_count);
		monthTrafficInput.addTextChangedListener(new TrafficTextWatcher(
				this, (byte) 0));
		Intent intent = getIntent();

		isDayAccounts = intent.getBooleanExtra("setDayAccounts", false);
		prefs = getSharedPreferences("wgw", Context.MODE_PRIVATE);
		editor = prefs.edit();
		dialogText = (TextView) findViewById(R.id.dialog_text);
		titleText = (TextView) findViewById(R.id.text_ti);
		// An unset key loads as an empty field, not a placeholder, in both branches.
		if (isDayAccounts) {
			dialogText.setText("设置月使用流量提醒");
			monthTrafficInput.setText(prefs.getString("monthTraffic", ""));
		} else {
			dialogText.setText("设置日使用流量提醒");
			monthTrafficInput.setText(prefs.getString("dayTraffic", ""));
		}
		titleText.setText("使用流量提醒：");
		saveButton.setOnClickListener(new TrafficSaveListener(this));
		cancelButton.setOnClickListener(new SettingDialogFinishListener(this));
	}
	
	@Override
	protected void onStop() {
		// Finishing on stop closes the dialog whenever it leaves the screen, so it is not resumed
		// later with old input.
		this.finish();
		super.onStop();
	}
}
