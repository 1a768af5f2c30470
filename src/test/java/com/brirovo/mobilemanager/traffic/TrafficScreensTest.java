/*
 * Tests the traffic monitor end to end with Robolectric. Each test starts from a phone with one
 * browser app and an active mobile network. It may seed preferences, counters and database rows
 * through Phone, opens ActivityTrafficMonitoring, and waits for a page's progress view to
 * disappear before reading it. The monitor hosts its tab pages as local activities inside
 * containerBody, so page reads the current one from the LocalActivityManager. Tests cover tab
 * switching, the chart's today, month and remaining figures, the ranking sums, the reset flow
 * through ActivityBrowser, and how the billing day bounds the period.
 */
package com.brirovo.mobilemanager.traffic;

import static com.brirovo.mobilemanager.traffic.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityBrowser;
import com.brirovo.mobilemanager.activity.ActivityDialog;
import com.brirovo.mobilemanager.activity.ActivityMainItem1;
import com.brirovo.mobilemanager.activity.ActivityTrafficMonitoring;
import com.brirovo.mobilemanager.activity.ActivityTrafficSetting;
import com.brirovo.mobilemanager.activity.StatisticsRankingClass;
import com.brirovo.mobilemanager.activity.TrafficMonitoringSubClass;
import com.brirovo.mobilemanager.service.PackageNetConnInfoService;
import com.brirovo.mobilemanager.view.RingChartView;
import com.brirovo.mobilemanager.view.TrafficDrawView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The traffic monitor: its tabs, the daily chart, the ranking and the reset. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidTrafficStats.class)
public class TrafficScreensTest {
	/**
	 * 1 << 20 = 1,048,576 bytes, which the chart shows as 1.00MB.
	 */
	static final int MB = 1 << 20;

	@Before
	public void phone() throws Exception {
		// Statics from the previous test are cleared before anything else touches the app.
		freshProcess();
		installApp(BROWSER, BROWSER_UID, "Browser");
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
	}

	/** The page shown in the monitor's body. */
	static Activity page(ActivityTrafficMonitoring monitor) {
		return monitor.getLocalActivityManager().getCurrentActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the monitor and waits for the chart page's thread and handler. */
	static TrafficMonitoringSubClass chart(ActivityTrafficMonitoring monitor) throws Exception {
		final TrafficMonitoringSubClass chart = (TrafficMonitoringSubClass) page(monitor);
		// The progress view going away is taken as the chart's loading being finished.
		await(() -> chart.findViewById(R.id.traffic_progress).getVisibility() == View.GONE);
		return chart;
	}

	static ActivityTrafficMonitoring openMonitor() {
		return Robolectric.buildActivity(ActivityTrafficMonitoring.class).setup().get();
	}

	/** The home tile opens the monitor; its bottom tabs switch page, title and the top-right action. */
	@Test
	public void homeTileOpensMonitorWithTwoTabs() throws Exception {
		ActivityMainItem1 home = Robolectric.buildActivity(ActivityMainItem1.class).setup().get();
		home.findViewById(R.id.traffic_manage).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityTrafficMonitoring.class.getName(), opened.getComponent().getClassName());

		// Built from the intent the home tile started, so the monitor gets exactly what the home
		// page sent.
		ActivityTrafficMonitoring monitor = Robolectric.buildActivity(ActivityTrafficMonitoring.class, opened).setup().get();
		LinearLayout body = (LinearLayout) monitor.findViewById(R.id.containerBody);
		assertTrue(page(monitor) instanceof TrafficMonitoringSubClass);
		// The page's window decor view is the body's first child, so the local activity is
		// embedded there.
		assertSame(page(monitor).getWindow().getDecorView(), body.getChildAt(0));
		// DataInitializer loaded today's per-app rows
		assertEquals(1, sql("select count(*) from AppNetRecordes where packageName=?", BROWSER));

		monitor.findViewById(R.id.traffic_linear2).performClick();
		assertTrue(page(monitor) instanceof StatisticsRankingClass);
		// Only one child after switching, so the previous page's view is replaced, not stacked.
		assertEquals(1, body.getChildCount());
		assertSame(page(monitor).getWindow().getDecorView(), body.getChildAt(0));
		assertEquals("统计排行", text(monitor, R.id.topname_text));
		assertEquals("清零", text(monitor, R.id.topset_img));

		monitor.findViewById(R.id.traffic_linear1).performClick();
		assertTrue(page(monitor) instanceof TrafficMonitoringSubClass);
		assertEquals("流量监控", text(monitor, R.id.topname_text));
		assertEquals("设置", text(monitor, R.id.topset_img));
		monitor.findViewById(R.id.topset_img).performClick();
		assertEquals(ActivityTrafficSetting.class.getName(),
				shadowOf(monitor).getNextStartedActivity().getComponent().getClassName());
	}

	/** Today's mobile traffic is recorded and shown as bars, used and remaining against the plan, and a ring. */
	@Test
	public void chartShowsTodayMonthAndRemainingOfThePlan() throws Exception {
		prefs("month_sum", 100L);
		// 1 MB sent plus 2 MB received gives 3.00MB today. With month_sum 100 that leaves 100 - 3
		// = 97.00MB.
		mobileCounters(MB, 2 * MB);
		TrafficMonitoringSubClass chart = chart(openMonitor());

		assertEquals("今日已用 : 3.00MB", text(chart, R.id.today_text));
		assertEquals("本月已用 : 3.00MB", text(chart, R.id.monthY_text));
		assertEquals("本月剩余 : 97.00MB", text(chart, R.id.monthS_text));
		assertTrue(text(chart, R.id.topname_text2).contains("--剩余"));
		assertTrue(((LinearLayout) chart.findViewById(R.id.linearLayout)).getChildAt(0) instanceof TrafficDrawView);
		// the bars open scrolled to their right end, today
		HorizontalScrollView bars = (HorizontalScrollView) chart.findViewById(R.id.horizontalScrollView);
		assertTrue(bars.getScrollX() > 0);
		// Scrolled to the far right: content width minus view width is the largest scrollX a
		// HorizontalScrollView allows.
		assertEquals(bars.getChildAt(0).getWidth() - bars.getWidth(), bars.getScrollX());
		assertTrue(((LinearLayout) chart.findViewById(R.id.lnt_pie)).getChildAt(0) instanceof RingChartView);
		// Today's Mobile3G row holds the 3 MB. It is matched by date prefix because createDate
		// also carries a time.
		assertEquals(3 * MB, sql("select uploadValue+downloadValue from Mobile3G where createDate like ?", day(0) + "%"));

		// no billing day stored yet: the plan button asks for it too
		chart.findViewById(R.id.settrafficButton).performClick();
		Intent plan = shadowOf(app()).getNextStartedActivity();
		assertEquals(ActivityDialog.class.getName(), plan.getComponent().getClassName());
		assertTrue(plan.getBooleanExtra("setDayAccounts", false));
	}

	/** Each app once with its traffic of the period, sorted by total, without this app or cleared rows. */
	@Test
	public void rankingSumsEachAppOnceAndSortsByTotal() throws Exception {
		installApp("com.example.mail", 10124, "Mail");
		UidTrafficStats.set(BROWSER_UID, 1000, 4000);
		// Counters are set once before create and again between create and resume. The reading
		// taken at create is the starting point, which is why the two values must fall on either
		// side of create.
		ActivityController<ActivityTrafficMonitoring> c = Robolectric.buildActivity(ActivityTrafficMonitoring.class).create();
		UidTrafficStats.set(BROWSER_UID, 1500, 6000); // the browser uses 500 + 2000 bytes
		ActivityTrafficMonitoring monitor = c.start().resume().visible().get();
		chart(monitor);
		String early = day(0) + " 00:00:00"; // rows the app stored earlier in the period
		// Browser's 100 up and 400 down are counted, as are Mail's 10 and 20. Mail's 5000/5000 row
		// has stateValue 0 and is skipped, and this app's own package is skipped whatever its
		// state.
		appRow(BROWSER, early, 100, 400, 1);
		appRow("com.example.mail", early, 10, 20, 1);
		appRow("com.example.mail", early, 5000, 5000, 0);
		appRow("com.brirovo.mobilemanager", early, 9000, 9000, 1);

		// The rows were inserted after the chart loaded but before this tab opens, so the ranking
		// picks them up when it loads.
		monitor.findViewById(R.id.traffic_linear2).performClick();
		final Activity ranking = page(monitor);
		await(() -> ranking.findViewById(R.id.traffic_progress).getVisibility() == View.GONE);
		ListView list = (ListView) ranking.findViewById(R.id.traffic_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		// Browser sent 500 + 100 = 600 and received 2000 + 400 = 2400. K values divide by 1024 to
		// one decimal: 2400 gives 2.34, shown 2.3K; 600 gives 0.59, shown 0.6K; 3000 gives 2.93,
		// shown 2.9K. The received value sits in tfc_3G and the sent value in tfc_Wifi.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Browser", text(first, R.id.tfc_name));
		assertEquals("2.3K", text(first, R.id.tfc_3G)); // received 2400
		assertEquals("0.6K", text(first, R.id.tfc_Wifi)); // sent 600
		assertEquals("2.9K", text(first, R.id.tfc_size)); // total 3000
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Mail", text(second, R.id.tfc_name));
		// Mail's 10 + 20 = 30 bytes stays under 1K, so it is shown in bytes.
		assertEquals("30.0B", text(second, R.id.tfc_size));
	}

	/** 清零 on the ranking tab, on the billing day, clears this period's stored traffic, not the last one's, and shows the empty text. */
	@Test
	public void resetClearsThePeriodAndEmptiesTheRanking() throws Exception {
		// getDate is the day of the month. With billing no later than today, the period began
		// billing - today days ago: today 12 with billing 12 gives day(0), and today 31 with
		// billing 30 gives day(-1).
		int today = new Date().getDate();
		int billing = Math.min(today, 30); // the billing days offered are 1 to 30
		prefs("day_accounts", billing);
		mobileCounters(MB, MB);
		UidTrafficStats.set(BROWSER_UID, 1000, 1000);
		ActivityController<ActivityTrafficMonitoring> c = Robolectric.buildActivity(ActivityTrafficMonitoring.class).create();
		// day(billing - today - 1) falls just before the range the reset deletes, so this row must
		// survive it.
		mobileRow(day(billing - today - 1) + " 12:00:00", 5 * MB, 0); // the last period's last day
		// After create the browser moves by 2000 sent and 4000 received, so it has traffic this
		// period and the ranking list is visible before the reset.
		UidTrafficStats.set(BROWSER_UID, 3000, 5000);
		ActivityTrafficMonitoring monitor = c.start().resume().visible().get();
		chart(monitor);
		monitor.findViewById(R.id.traffic_linear2).performClick();
		final Activity ranking = page(monitor);
		await(() -> ranking.findViewById(R.id.traffic_progress).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, ranking.findViewById(R.id.traffic_list).getVisibility());

		// On the ranking tab the top-right view opens a confirmation dialog, and its set_button1
		// confirms.
		monitor.findViewById(R.id.topset_img).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("网络流量统计清零", ((TextView) confirm.findViewById(R.id.dialog_text)).getText().toString());
		confirm.findViewById(R.id.set_button1).performClick();
		Intent reset = shadowOf(app()).getNextStartedActivity();
		assertEquals(ActivityBrowser.class.getName(), reset.getComponent().getClassName());
		// The period starts on the billing day and ends at the last second of today. With today
		// equal to billing, the range runs from day(0) to day(0) 23:59:59.
		assertEquals(" and createDate between '" + day(billing - today) + "' and '" + day(0) + " 23:59:59'",
				reset.getStringExtra("whereSql"));

		// The deletion runs in ActivityBrowser, which finishes itself when done. Building it from
		// the received intent carries out that step.
		final ActivityBrowser browser = Robolectric.buildActivity(ActivityBrowser.class, reset).setup().get();
		await(() -> browser.isFinishing());
		assertEquals(0, sql("select count(*) from Mobile3G where createDate>=?", day(billing - today)));
		// Only the previous period's row remains, so the delete kept to the lower bound.
		assertEquals(1, sql("select count(*) from Mobile3G")); // the last period's day stays
		assertEquals(0, sql("select sum(uploadValue+downloadValue) from AppNetRecordes where stateValue=1"));
		// The service's static totals are zeroed as well, not just the tables.
		assertEquals(0L, PackageNetConnInfoService.totalTraffic);
		assertEquals(0L, PackageNetConnInfoService.day_total_traffic);
		// The already-open ranking page switches to its empty text without being reopened.
		assertEquals(View.GONE, ranking.findViewById(R.id.traffic_list).getVisibility());
		assertEquals(View.VISIBLE, ranking.findViewById(R.id.traffic_text).getVisibility());
	}

	/** The plan's branches on the chart: none set, used within it, used beyond it. */
	@Test
	public void chartWithoutPlanWithinPlanAndOverPlan() throws Exception {
		// 3 MB is used and no month_sum is stored. The remaining text falls back to 0B, and the
		// ring puts all 360 degrees into its first sweep.
		mobileCounters(MB, 2 * MB);
		TrafficMonitoringSubClass chart = chart(openMonitor());
		assertEquals("未设置", text(chart, R.id.topname_text2));
		assertEquals("本月剩余 : 0B", text(chart, R.id.monthS_text));
		assertArrayEquals(new int[] { 360, 0 }, ring(chart));

		prefs("month_sum", 4L);
		// Each step opens a new monitor so the chart reads the newly stored month_sum.
		chart = chart(openMonitor());
		assertEquals("本月剩余 : 1.00MB", text(chart, R.id.monthS_text));
		// Plan 4 MB with 3 used: 1.00MB remains, and the ring splits 360 into 1/4 = 90 and 3/4 =
		// 270.
		assertArrayEquals(new int[] { 90, 270 }, ring(chart));

		prefs("month_sum", 3L); // used exactly the plan
		chart = chart(openMonitor());
		// Nothing remains, so the first sweep shrinks to 0 and the second takes all 360.
		assertEquals("本月剩余 : 0B", text(chart, R.id.monthS_text));
		assertArrayEquals(new int[] { 0, 360 }, ring(chart));
	}

	private static int[] ring(TrafficMonitoringSubClass chart) {
		Object ring = ((LinearLayout) chart.findViewById(R.id.lnt_pie)).getChildAt(0);
		// sweepAngles is read by reflection from the RingChartView that the chart places first in
		// lnt_pie. When a plan is set, the first entry follows the remaining amount and the second
		// the used one.
		return ReflectionHelpers.getField(ring, "sweepAngles");
	}

	/** The billing period: a billing day up to today starts it today; a later one started it last month. */
	@Test
	public void billingDayBeforeOrAfterTodayBoundsThePeriod() throws Exception {
		// The counters give 1 MB today, and the row below adds 5 MB yesterday. The month therefore
		// shows 1 or 6 MB depending on whether yesterday falls in the period.
		mobileCounters(MB, 0);
		ActivityController<ActivityTrafficMonitoring> c = Robolectric.buildActivity(ActivityTrafficMonitoring.class).create();
		mobileRow(day(-1) + " 12:00:00", 5 * MB, 0); // yesterday's mobile traffic
		int today = new Date().getDate();

		// A billing day equal to today starts the period today, so yesterday's 5 MB is excluded
		// and only 1.00MB counts.
		prefs("day_accounts", today);
		assertEquals("本月已用 : 1.00MB", text(chart(c.start().resume().visible().get()), R.id.monthY_text));

		// no later day exists on the 31st
		int later = Math.min(today + 1, 31);
		// A billing day after today means the period began on that day last month, which includes
		// yesterday: 1 + 5 = 6.00MB. For example, today 15 with billing 16 gives a period from the
		// 16th of last month. When later equals today, the expected text stays 1.00MB. This
		// reading opens a new monitor so the changed day_accounts is used.
		prefs("day_accounts", later);
		assertEquals(later > today ? "本月已用 : 6.00MB" : "本月已用 : 1.00MB",
				text(chart(openMonitor()), R.id.monthY_text));
	}
}
