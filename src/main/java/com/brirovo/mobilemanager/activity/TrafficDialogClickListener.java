/*
 * Opens ActivityDialog on click. setDayAccounts is true only when day_accounts still reads the -1
 * default, and any stored value sends false.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.view.View;

final class TrafficDialogClickListener implements View.OnClickListener {
	final TrafficMonitoringSubClass trafficActivity;

	TrafficDialogClickListener(TrafficMonitoringSubClass tmsc) {
		trafficActivity = tmsc;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(trafficActivity, ActivityDialog.class);
		if (trafficActivity.prefs.getInt("day_accounts", -1) != -1)
			intent.putExtra("setDayAccounts", false);
		else
			intent.putExtra("setDayAccounts", true);
		trafficActivity.startActivity(intent);
	}
}
