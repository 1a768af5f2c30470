/*
 * Scrolls a horizontal scroll view to a fixed x offset with y 0. The traffic handler posts it to
 * bring the chart's end into view.
 */
package com.brirovo.mobilemanager.activity;

import android.widget.HorizontalScrollView;

final class ScrollRunnable implements Runnable {
	final TrafficMonitoringSubClass trafficActivity;
	private final HorizontalScrollView scrollView;
	private final int scrollX;

	ScrollRunnable(TrafficMonitoringSubClass tmsc,
			HorizontalScrollView svView, int x) {
		trafficActivity = tmsc;
		scrollView = svView;
		scrollX = x;
	}

	public final void run() {
		scrollView.scrollTo(scrollX, 0);
	}
}
