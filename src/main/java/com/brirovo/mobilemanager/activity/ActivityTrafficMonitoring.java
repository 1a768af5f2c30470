/*
 * Hosts two child activities inside containerBody and switches between them when the tab rows are
 * tapped. switchTab(1) embeds StatisticsRankingClass under the id "Module2"; any other value
 * embeds TrafficMonitoringSubClass under "Module1". The two flags record which tab may still be
 * loaded, so asking for the tab already showing does nothing. onCreate registers the click
 * listeners, pushes this activity onto ActivityStack, and opens the first tab. It then calls
 * DataInitializer.reset followed by init.
 */
package com.brirovo.mobilemanager.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.model.DataInitializer;
import com.brirovo.mobilemanager.util.ActivityStack;

public class ActivityTrafficMonitoring extends ActivityGroup {
	private LinearLayout containerBody;
	LinearLayout trafficLinear1;

	private boolean tab1Shown;
	private boolean tab2Shown;

	TextView topNameText;

	LinearLayout trafficLinear2;
	private TextView trafficTitleText;

	AlertDialog dialog;

	SharedPreferences prefs;
	TextView topSetText;

	/**
	 * Both flags start true, so whichever tab is requested first is loaded.
	 */
	public ActivityTrafficMonitoring() {
		tab1Shown = true;
		tab2Shown = true;
	}

	final void switchTab(int tab) {
		switch (tab) {

		case 1:
			// tab2Shown true means the ranking tab may be loaded. Trace: after switchTab(0) it is
			// true, so switchTab(1) swaps views and clears it. A second switchTab(1) is skipped
			// until switchTab(0) sets it again.
			if (tab2Shown) {
				// The old decor view must go first; containerBody is a LinearLayout and would
				// otherwise stack both child screens.
				containerBody.removeAllViews();
				Intent intent2 = new Intent(this,
						StatisticsRankingClass.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				containerBody.addView(getLocalActivityManager()
						.startActivity("Module2", intent2).getDecorView());
				tab1Shown = true;
				tab2Shown = false;
			}
			break;
		default:
			if (tab1Shown) {
				containerBody.removeAllViews();
				Intent intent1 = new Intent(this,
						TrafficMonitoringSubClass.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				containerBody.addView(getLocalActivityManager()
						.startActivity("Module1", intent1).getDecorView());
				tab1Shown = false;
				tab2Shown = true;
			}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trafficmonitoring_bottom);
		containerBody = (LinearLayout) findViewById(R.id.containerBody);
		trafficLinear1 = (LinearLayout) findViewById(R.id.traffic_linear1);
		trafficLinear2 = (LinearLayout) findViewById(R.id.traffic_linear2);
		topNameText = (TextView) findViewById(R.id.topname_text);
		trafficTitleText = (TextView) findViewById(R.id.trafficmon_tiff);
		topSetText = (TextView) findViewById(R.id.topset_img);
		topSetText.setText("设置");
		topSetText.setOnClickListener(new TrafficTopSetClickListener(this));
		trafficLinear1.setOnClickListener(new TrafficTabOneClickListener(this));
		trafficLinear2.setOnClickListener(new TrafficTabTwoClickListener(this));
		trafficTitleText.setOnClickListener(new TrafficTitleClickListener(this));

		ActivityStack.push(this);
		switchTab(0);
		DataInitializer.reset();
		DataInitializer.init(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
