/*
 * Draws the traffic screen from the parallel dates and dailyTraffic lists, indexed by position. It
 * builds a daily chart sized up to today and text for today's, the month's and the remaining
 * usage. It adds a two-slice ring for remaining versus used quota, and month_sum is taken as
 * megabytes.
 */
package com.brirovo.mobilemanager.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.util.DeviceUtils;
import com.brirovo.mobilemanager.view.RingChartView;
import com.brirovo.mobilemanager.view.TrafficDrawView;

import java.util.Date;

final class TrafficHandler extends Handler {
	final TrafficMonitoringSubClass trafficActivity;

	TrafficHandler(TrafficMonitoringSubClass tmsc) {
		trafficActivity = tmsc;
	}

	public final void handleMessage(Message message) {
		// today is the 1-based position of today's day of month in dates. A missing day makes
		// indexOf return -1, so today becomes 0.
		int today = trafficActivity.dates.indexOf((new Date()).getDate()) + 1;
		float chartWidth = 1600F * trafficActivity.density + 0.5F;
		// The chart shows at least 7 days of the 1600dp width. With 30 dates, density 2 and today
		// at 10, the width is 10/30 of 3200.5, which is 1066 px.
		int scaledWidth = (int) ((float) (today >= 7 ? today : 7)
				/ trafficActivity.dates.size() * chartWidth);
		trafficActivity.chartLayout.removeAllViews();
		TrafficDrawView chartView = new TrafficDrawView(
				trafficActivity.context, trafficActivity.dailyTraffic,
				trafficActivity.density);
		chartView.setLayoutParams(new ViewGroup.LayoutParams(
				scaledWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		trafficActivity.chartLayout.addView(chartView);
		// The chart ends at today: once it is laid out, scroll to its end.
		HorizontalScrollView scrollView = (HorizontalScrollView) trafficActivity.findViewById(R.id.horizontalScrollView);
		scrollView.post(new ScrollRunnable(trafficActivity, scrollView, scaledWidth));

		// Show today's usage
		int todayIndex = trafficActivity.dates.indexOf((new Date()).getDate());
		trafficActivity.todayText.setText(Html
				.fromHtml("<font color=\"#ffffff\">今日已用 : </font>"
						+ "<font color=\"#99bbff\">"
						+ DeviceUtils
								.formatSize(((Long) trafficActivity.dailyTraffic
										.get(todayIndex)).longValue())
						+ "</font>"));

		// Show month usage
		long monthUsed = 0L;
		for (int i = 0; i < trafficActivity.dailyTraffic.size(); i++) {
			monthUsed += ((Long) trafficActivity.dailyTraffic.get(i))
					.longValue();
		}
		trafficActivity.monthYText.setText(Html
				.fromHtml("<font color=\"#ffffff\">本月已用 : </font>"
						+ "<font color=\"#99bbff\">"
						+ DeviceUtils.formatSize(monthUsed) + "</font>"));

		// Calculate remaining quota
		long quotaMB = trafficActivity.prefs.getLong("month_sum", 0L);
		// The quota is in megabytes, so 500 MB is 524,288,000 bytes. Usage above that sets
		// remaining to 0 rather than a negative value.
		long remainingBytes = quotaMB * 1024L * 1024L - monthUsed;
		if (remainingBytes <= 0L)
			remainingBytes = 0L;
		trafficActivity.monthSText.setText(Html
				.fromHtml("<font color=\"#ffffff\">本月剩余 : </font>"
						+ "<font color=\"#99bbff\">"
						+ DeviceUtils.formatSize(remainingBytes) + "</font>"));

		trafficActivity.dayLayout = (LinearLayout) trafficActivity
				.findViewById(R.id.lnt_pie);
		trafficActivity.dayLayout.removeAllViews();
		trafficActivity.inflater = LayoutInflater
				.from(trafficActivity.context);

		// Build ring chart arrays
		int[] ringColors;
		int[] highlightColors;
		int[] ringAngles;
		// No quota draws a full grey ring labelled 未设置. Usage below the quota splits the 360
		// degrees, and usage at or above it draws only the used slice.
		if (quotaMB == 0L) {
			highlightColors = new int[] { Color.rgb(134, 122, 122),
					Color.rgb(192, 192, 192) };
			ringColors = new int[] { Color.rgb(72, 68, 68),
					Color.rgb(14, 58, 100) };
			ringAngles = new int[] { 360, 0 };
			trafficActivity.topName
					.setText(Html
							.fromHtml("<font color=\"#484444\">未设置</font>"));
		} else if (monthUsed == 0L
				|| monthUsed < quotaMB * 1024L * 1024L) {
			// The ratio is taken in float and then truncated. 100 MB used of 400 MB gives 90
			// degrees used and 270 free.
			int usedAngle = (int) (360F * ((float) monthUsed / (float) (quotaMB
					* 1024L * 1024L)));
			int freeAngle = 360 - usedAngle;
			highlightColors = new int[] { Color.rgb(0, 114, 255),
					Color.rgb(199, 14, 0) };
			ringColors = new int[] { Color.rgb(1, 105, 233),
					Color.rgb(184, 14, 1) };
			// The slices go free then used, matching the blue then red colour pairs and the legend
			// order.
			ringAngles = new int[] { freeAngle, usedAngle };
			trafficActivity.topName
					.setText(Html
							.fromHtml("<font color=\"#0072ff\">   --剩余</font>  <font color=\"#c70e00\">   --已用</font>"));
		} else {
			highlightColors = new int[] { Color.rgb(0, 114, 255),
					Color.rgb(199, 14, 0) };
			ringColors = new int[] { Color.rgb(1, 105, 233),
					Color.rgb(184, 14, 1) };
			ringAngles = new int[] { 0, 360 };
			trafficActivity.topName
					.setText(Html
							.fromHtml("<font color=\"#0072ff\">   --剩余</font>  <font color=\"#c70e00\">   --已用</font>"));
		}

		RingChartView ringChart = new RingChartView(trafficActivity.context,
				highlightColors, ringColors, ringAngles);
		// The layer count scales with density: 20 at density 1 and 40 at density 2.
		int ringLayers = (int) (20F * trafficActivity.density);
		ringChart.setLayerCount(ringLayers);
		trafficActivity.dayLayout.addView(ringChart);
		trafficActivity.progressLayout.setVisibility(View.GONE);
		super.handleMessage(message);
	}

}
