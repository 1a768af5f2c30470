/*
 * Works like ActivityTrafficRDialog: shows the traffic used so far from the "trff" byte count. It
 * uses monthly wording when "setDayAccounts" is true and daily wording otherwise. Only the close
 * button's listener class differs.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.util.DeviceUtils;

public class ActivityTrafficRDialogDay extends ActivityBase {
	private boolean isDayAccounts = false;

	private long trafficBytes = 0L;
	private TextView dialogText = null;
	private TextView trafficText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_traffic_t);
		Button closeButton = (Button) findViewById(R.id.set_button1);

		Intent intent = getIntent();
		isDayAccounts = intent.getBooleanExtra("setDayAccounts", false);
		// Defaults: a missing flag gives the daily text and a missing count gives 0 bytes.
		trafficBytes = intent.getLongExtra("trff", 0L);
		dialogText = (TextView) findViewById(R.id.dialog_text);
		trafficText = (TextView) findViewById(R.id.textviewT);
		if (isDayAccounts) {
			dialogText.setText("月使用流量提醒");
			trafficText.setText("本月流量已经使用"
					+ DeviceUtils.formatSize(trafficBytes));
		} else {
			dialogText.setText("日使用流量提醒");
			trafficText.setText("今日流量已经使用"
					+ DeviceUtils.formatSize(trafficBytes));
		}
		// Closing is delegated to TrafficDialogDayCloseListener, which receives this activity.
		closeButton.setOnClickListener(new TrafficDialogDayCloseListener(this));
	}
}
