package com.brirovo.mobilemanager.activity;

import android.os.Handler;
import android.os.Message;

import com.brirovo.mobilemanager.adapter.TrafficAdapter;

final class RankingHandler extends Handler {
	final StatisticsRankingClass rankingActivity;

	RankingHandler(StatisticsRankingClass src) {
		rankingActivity = src;
	}

	/**
	 * A null or empty list shows the text view instead of the list. The progress layout is hidden
	 * either way. 8 is GONE and 0 is VISIBLE.
	 */
	public final void handleMessage(Message message) {
		TrafficAdapter adapter = new TrafficAdapter(this.rankingActivity,
				this.rankingActivity.rankingItems);
		StatisticsRankingClass.trafficList.setAdapter(adapter);

		if ((this.rankingActivity.rankingItems == null)
				|| (this.rankingActivity.rankingItems.size() == 0)) {
			StatisticsRankingClass.trafficList.setVisibility(8);
			StatisticsRankingClass.trafficText.setVisibility(0);
		} else {
			StatisticsRankingClass.trafficList.setVisibility(0);
			StatisticsRankingClass.trafficText.setVisibility(8);
		}

		this.rankingActivity.progressLayout.setVisibility(8);
		super.handleMessage(message);
	}

}
