/*
 * Shows mobile data use for the current billing period. buildDateRange works out the days of the
 * period from the "day_accounts" billing day and builds a matching createDate condition.
 * loadDailyTraffic turns database records into one total per day, in the order of dates, and adds
 * each record to the static totalTraffic. onCreate opens the preferences buildDateRange reads.
 * onResume looks up the views, wires the plan button to TrafficDialogClickListener, reads the
 * screen density and starts TrafficThread.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.database.sqlitedal.SQLiteMoblie3G;
import com.brirovo.mobilemanager.entity.Timing;
import com.brirovo.mobilemanager.util.DateUtil;
import com.brirovo.mobilemanager.view.TrafficDrawView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TrafficMonitoringSubClass extends ActivityBase {
	SharedPreferences prefs = null;
	private TrafficDrawView drawView = null;
	LayoutInflater inflater;
	float density = 1.0F;
	LinearLayout chartLayout = null;
	LinearLayout progressLayout;
	LinearLayout contentLayout;
	LinearLayout dayLayout;
	Context context = this;
	Handler handler = new TrafficHandler(this);
	/**
	 * A running total added to by every loadDailyTraffic call. It is static, so every instance of
	 * the activity shares it.
	 */
	static long totalTraffic = 0L;
	private static long lastTotalTraffic = 0L;
	TextView todayText;
	TextView monthYText;
	TextView monthSText;
	TextView topName;
	List dailyTraffic;
	List dates = new ArrayList();
	private Button planButton;
	private String where;

	/**
	 * Pads to two digits for the date strings: 7 gives "07" and 12 gives "12". Values from 10 up
	 * pass through unchanged.
	 */
	private static String twoDigits(int i) {
		String s;
		if (i >= 10)
			s = String.valueOf(i);
		else
			s = "0" + i;
		return s;
	}

	// Fills the days of the current billing period and builds the matching query condition
	final void buildDateRange() {
		// day serves as a loop counter and, in the middle branch, as the 1-based end month.
		int day = 1;
		int offset = 0;
		this.dates.clear();
		Calendar calendar = Calendar.getInstance();
		// getYear counts from 1900 and getMonth from 0. The where strings undo this with + 1900
		// and + 1.
		int year = new Date().getYear();
		int month = new Date().getMonth();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The billing day is 1-based, as saved by DayConfirmListener. A missing key means day 1.
		int accountDay = this.prefs.getInt("day_accounts", 1);
		if (accountDay == 1) {
			// Characters 8 and 9 of the month-end string are parsed as the last day, so billing
			// day 1 covers the whole calendar month.
			int lastDay = Integer.parseInt(DateUtil.getMonthEndDateTime().substring(8, 10));
			for (; day <= lastDay; day++) {
				this.dates.add(Integer.valueOf(day));
			}
			this.where = ("and createDate>'" + DateUtil.getMonthStartDate() + "' and createDate<'" + DateUtil.getMonthEndDateTime() + "'");
			return;
		}
		// Once the billing day is reached, the period runs from that day this month to the day
		// before it next month.
		if (accountDay <= new Date().getDate()) {
			// For example, day 20 in a 31-day month: offsets 0 to 11 add days 20 to 31, then k
			// adds 1 to 19.
			for (; offset <= daysInMonth - accountDay; offset++) {
				this.dates.add(Integer.valueOf(accountDay + offset));
			}
			for (int k = 1; k < accountDay; k++) {
				this.dates.add(Integer.valueOf(k));
			}
			// month is 0-based, so month + 2 is next month counted from 1. From December this
			// gives 13, so day keeps its start value of 1 (January) and the year moves on.
			int nextMonth = month + 2;
			int endYear;
			if (nextMonth > 12) {
				endYear = year + 1;
			} else {
				day = nextMonth;
				endYear = year;
			}
			// Day 20 in March gives year-03-20 00:00:00 to year-04-19 23:59:59. accountDay is at
			// least 2 here, so accountDay - 1 is never 0.
			this.where = ("and createDate>'" + (year + 1900) + "-" + twoDigits(month + 1) + "-" + twoDigits(accountDay) + " 00:00:00' and createDate<'" + (endYear + 1900) + "-" + twoDigits(day) + "-" + twoDigits(accountDay - 1) + " 23:59:59'");
			return;
		}
		// Billing day not reached yet: the period started last month. E.g. day 15 on 10 March
		// gives 15..28 (or 29) then 1..14, from 02-15 to 03-14.
		// Day 1 first, so a lenient 29th-31st doesn't roll last month into this one.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// In January month - 1 is -1, and a lenient Calendar rolls that back to December.
		calendar.set(Calendar.MONTH, new Date().getMonth() - 1);
		int daysInLastMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// offset and day still hold their starting 0 and 1, because both earlier branches return
		// before this point.
		for (; offset <= daysInLastMonth - accountDay; offset++) {
			this.dates.add(Integer.valueOf(accountDay + offset));
		}
		for (; day < accountDay; day++) {
			this.dates.add(Integer.valueOf(day));
		}
		int startYear;
		int startMonth;
		// The start month is last month counted from 1, which equals the 0-based current month. In
		// January (month 0) it becomes December of the year before.
		if (month <= 0) {
			startYear = year - 1;
			startMonth = 12;
		} else {
			startMonth = month;
			startYear = year;
		}
		// The end uses the current month counted from 1 (month + 1) and the day before the billing
		// day.
		this.where = ("and createDate>'" + (startYear + 1900) + "-" + twoDigits(startMonth) + "-" + twoDigits(accountDay) + " 00:00:00' and createDate<'" + (year + 1900) + "-" + twoDigits(month + 1) + "-" + twoDigits(accountDay - 1) + " 23:59:59'");
	}

	/**
	 * Builds dailyTraffic parallel to dates, holding one byte total (sent plus received) per day of the
	 * period.
	 */
	static void loadDailyTraffic(TrafficMonitoringSubClass monitor) {
		// A new list each call drops the days of any earlier call.
		monitor.dailyTraffic = new ArrayList();
		monitor.dailyTraffic.clear();
		// dates must be filled first. dailyTraffic gets one zero per date, so index i in both
		// lists means the same day.
		monitor.buildDateRange();
		int size = monitor.dates.size();
		for (int i = 0; i < size; i++) {
			monitor.dailyTraffic.add(Long.valueOf(0L));
		}
		// The query condition comes from StatisticsRankingClass.buildDateRange with the activity's
		// context.
		for (Timing record : (List<Timing>) new SQLiteMoblie3G(monitor)
				.queryWhere(StatisticsRankingClass.buildDateRange(monitor.context))) {
			// Records are matched by day of month only, so each record's day must appear in dates.
			int date = record.getDate().getDate();
			int index = monitor.dates.indexOf(Integer.valueOf(date));
			// For example, a record on day 20 with 1,000 up and 4,000 down adds 5,000 to the slot
			// for day 20.
			monitor.dailyTraffic.set(index, (Long) monitor.dailyTraffic.get(index) + record.getUploaded() + record.getDownloaded());
			// The same sum goes into the static totalTraffic, which is not reset here.
			long total = TrafficMonitoringSubClass.totalTraffic + record.getUploaded();
			TrafficMonitoringSubClass.totalTraffic = record.getDownloaded() + total;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trafficmonitor_subclass);
		// buildDateRange reads "day_accounts" from these prefs.
		this.prefs = getSharedPreferences("wgw", Context.MODE_PRIVATE);

	}

	@Override
	public void onResume() {
		// Views are looked up again on every resume, before TrafficThread starts.
		this.chartLayout = ((LinearLayout) this
				.findViewById(R.id.linearLayout));
		this.progressLayout = ((LinearLayout) this
				.findViewById(R.id.traffic_progress));
		this.todayText = ((TextView) this.findViewById(R.id.today_text));
		this.monthYText = ((TextView) this.findViewById(R.id.monthY_text));
		this.monthSText = ((TextView) this.findViewById(R.id.monthS_text));
		this.topName = ((TextView) this.findViewById(R.id.topname_text2));
		this.planButton = ((Button) this.findViewById(R.id.settrafficButton));
		this.planButton
				.setOnClickListener(new TrafficDialogClickListener(this));
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// density is the display scale factor, such as 1.5 or 2.0 on denser screens. It replaces
		// the 1.0 default.
		this.density = metrics.density;
		// A new TrafficThread starts on each resume.
		new TrafficThread(this).start();
		super.onResume();
	}
}
