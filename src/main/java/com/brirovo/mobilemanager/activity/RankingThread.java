/*
 * Runs StatisticsRankingClass.loadRanking for the given activity on its own thread.
 */
package com.brirovo.mobilemanager.activity;

final class RankingThread extends Thread {
	final StatisticsRankingClass rankingActivity;

	RankingThread(StatisticsRankingClass src) {
		rankingActivity = src;
	}

	public final void run() {
		StatisticsRankingClass.loadRanking(this.rankingActivity);
		super.run();
	}
}
