package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.view.View;

final class TrafficDialogClickListener implements View.OnClickListener {
	final TrafficMonitoringSubClass trafficActivity;

	TrafficDialogClickListener(TrafficMonitoringSubClass tmsc) {
		trafficActivity = tmsc;
	}

	public final void onClick(View paramView) {
		Intent localIntent = new Intent(trafficActivity, ActivityDialog.class);
		// setDayAccounts is true only when day_accounts is absent, because -1 is the missing
		// default.
		if (trafficActivity.prefs.getInt("day_accounts", -1) != -1)
			localIntent.putExtra("setDayAccounts", false);
		else
			localIntent.putExtra("setDayAccounts", true);
		trafficActivity.startActivity(localIntent);
	}
}
