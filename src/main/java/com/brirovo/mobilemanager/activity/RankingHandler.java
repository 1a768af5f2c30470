/*
 * Shows the ranking once the worker has filled rankingItems. It builds a TrafficAdapter over them,
 * attaches it to the static trafficList, and toggles the list and the text view.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brirovo.mobilemanager.adapter.TrafficAdapter;

final class RankingHandler extends Handler {
	final StatisticsRankingClass rankingActivity;

	RankingHandler(StatisticsRankingClass src) {
		rankingActivity = src;
	}

	/**
	 * A null or empty list shows the text view instead of the list. The progress layout is hidden
	 * either way.
	 */
	public final void handleMessage(Message message) {
		// The adapter is set even for a null or empty list, before visibility is chosen.
		TrafficAdapter adapter = new TrafficAdapter(this.rankingActivity,
				this.rankingActivity.rankingItems);
		// trafficList and trafficText are static fields of StatisticsRankingClass, so they are
		// shared, not per instance.
		StatisticsRankingClass.trafficList.setAdapter(adapter);

		if ((this.rankingActivity.rankingItems == null)
				|| (this.rankingActivity.rankingItems.size() == 0)) {
			StatisticsRankingClass.trafficList.setVisibility(View.GONE);
			StatisticsRankingClass.trafficText.setVisibility(View.VISIBLE);
		} else {
			StatisticsRankingClass.trafficList.setVisibility(View.VISIBLE);
			StatisticsRankingClass.trafficText.setVisibility(View.GONE);
		}

		this.rankingActivity.progressLayout.setVisibility(View.GONE);
		super.handleMessage(message);
	}

}
