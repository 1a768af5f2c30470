/*
 * Builds a per-app traffic ranking for the current billing period. onCreate binds the views, which
 * are kept in static fields so showEmptyText can be static, creates the database stores and list
 * fields, and starts RankingThread. loadRanking queries records with the condition from
 * buildDateRange, sums download and upload bytes per package, and skips this app's own packages
 * and zero totals. It keeps one item per package, sorts with TrafficComparator and sends an empty
 * message to uiHandler.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.database.sqlitedal.SQLiteAppNetRecordes;
import com.brirovo.mobilemanager.database.sqlitedal.SQLiteIsNetApps;
import com.brirovo.mobilemanager.entity.UsageStat;
import com.brirovo.mobilemanager.model.TrafficRankItem;
import com.brirovo.mobilemanager.util.DateUtil;
import com.brirovo.mobilemanager.util.PackageUtil;
import com.brirovo.mobilemanager.util.TrafficComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class StatisticsRankingClass extends ActivityBase
{
	static ListView trafficList;
	LinearLayout progressLayout;
	static TextView trafficText;
	List rankingItems = null;
	private SQLiteIsNetApps netAppStore;
	SQLiteAppNetRecordes recordStore;
	List recordList = null;
	private boolean loaded = false;

	// 加载程序图标
	private Drawable loadAppIcon(String packageName)
	{
		PackageManager packageManager = getPackageManager();
		Drawable drawable = null;
		try
		{
			// Only applicationInfo is used, and the method
			// returns null for a package that is not installed.
			PackageInfo info = packageManager.getPackageInfo(packageName,
					PackageManager.GET_PERMISSIONS);
			drawable = info.applicationInfo.loadIcon(packageManager);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * Pads to two digits: 7 gives "07", 12 stays "12".
	 */
	private static String padTwoDigits(int v)
	{
		if (v >= 10) // 判断是否满足两位数
			return String.valueOf(v);
		else
			return "0" + v; // 不满足两位数，手动添加
	}

	/**
	 * Returns a SQL condition fragment that begins with "and", bounding createDate by the billing
	 * period set by the "day_accounts" preference in "wgw".
	 */
	public static String buildDateRange(Context context)
	{
		String startTimereturn = "";

		// 获取当前日历指的是那一天
		Calendar cl = Calendar.getInstance();

		// 获取当前时间的年和月
		int addYear = (new Date()).getYear(); // 现在时间的年
		int addMonth = (new Date()).getMonth(); // 现在时间的月
		cl.set(Calendar.YEAR, addYear);
		cl.set(Calendar.MONTH, addMonth);

		SharedPreferences prefs = context.getSharedPreferences("wgw",
				Context.MODE_PRIVATE);

		int day_accounts = prefs.getInt("day_accounts", 1);

		// Settlement day 1, the default, means the whole calendar month from DateUtil.
		if (day_accounts == 1)
		{
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			String startTime = DateUtil.getMonthStartDate();
			String endTime = DateUtil.getMonthEndDateTime();
			startTimereturn += "and createDate>'" + startTime
					+ "' and createDate<'" + endTime + "'";
		} else
		{
			// 所选结算日不晚于今天
			if (day_accounts <= (new Date()).getDate())
			{
				int addMonth2 = addMonth, addYear2 = addYear;
				// Month index 11 would give month 13, so the end moves to month 01 of the next
				// year.
				if ((addMonth + 2) > 12)
				{
					addYear2 = addYear + 1;
					addMonth2 = 1;
				} else
				{
					addMonth2 = addMonth + 2;
				}

				int month = addMonth + 1;
				int nowDay = day_accounts - 1;

				String startMonth = padTwoDigits(month);
				String startDay = padTwoDigits(day_accounts);
				String nowMonth = padTwoDigits(addMonth2);
				String nTpw = padTwoDigits(nowDay);

				// Runs from this month's settlement day to the day before it next month; month
				// index 2 with settlement day 15 gives start month 03 day 15 and end month 04 day
				// 14.
				startTimereturn += "and createDate>'" + (addYear + 1900) + "-"
						+ startMonth + "-" + startDay + " 00:00:00"
						+ "' and createDate<'" + (addYear2 + 1900) + "-"
						+ nowMonth + "-" + nTpw + " 23:59:59" + "'";
			} else
			{
				// 开始时间为上个月的结算日
				cl.set(Calendar.MONTH, ((new Date()).getMonth() - 1));
				int addMonth2 = addMonth, addYear2 = addYear;

				// The 0-based index of this month equals the 1-based number of last month, except
				// index 0, which maps to month 12 of the previous year.
				if (addMonth <= 0)
				{
					addYear2 = addYear - 1;
					addMonth2 = 12;
				} else
				{
					addMonth2 = addMonth;
				}

				int month = addMonth + 1;
				int nowDay = day_accounts - 1;

				String startMonth = padTwoDigits(addMonth2);
				String startDay = padTwoDigits(day_accounts);
				String nowMonth = padTwoDigits(month);
				String nTpw = padTwoDigits(nowDay);

				// Runs from last month's settlement day to the day before it this month; month
				// index 4 with day 25 gives start month 04 day 25 and end month 05 day 24.
				startTimereturn += "and createDate>'" + (addYear2 + 1900) + "-"
						+ startMonth + "-" + startDay + " 00:00:00"
						+ "' and createDate<'" + (addYear + 1900) + "-"
						+ nowMonth + "-" + nTpw + " 23:59:59" + "'";
			}
		}
		return startTimereturn;
	}

	public static void showEmptyText()
	{
		// Does nothing until onCreate has assigned the static views.
		if (trafficList != null && trafficText != null)
		{
			trafficList.setVisibility(View.GONE);
			trafficText.setVisibility(View.VISIBLE);
		}
	}

	// 按应用汇总流量记录并排序
	static void loadRanking(StatisticsRankingClass src)
	{
		// Runs on whatever thread calls it; UI updates are left to uiHandler.
		src.recordList = src.recordStore.queryWhere(buildDateRange(src));
		for (int i = 0; i < src.recordList.size(); i++)
		{
			UsageStat record = (UsageStat) src.recordList.get(i);
			// Records whose package starts with "com.brirovo.mobilemanager" are left out of the
			// ranking.
			if (!record.getPackageName().startsWith("com.brirovo.mobilemanager"))
			{
				TrafficRankItem item = new TrafficRankItem();
				String packageName = record.getPackageName();
				item.setPackageName(packageName);
				item.setName(PackageUtil.getAppName(src, packageName));
				item.setIcon(src.loadAppIcon(packageName));
				long tx = 0L;
				long rx = 0L;
				// Every record is compared with all records, so each item carries its package's
				// full totals; records A(10 down, 5 up) and A(20 down, 0 up) give 30, 5 and 35.
				for (int j = 0; j < src.recordList.size(); j++)
				{
					UsageStat other = (UsageStat) src.recordList.get(j);
					if (packageName.equals(other.getPackageName()))
					{
						rx += other.getDownloaded();
						tx += other.getUploaded();
					}
				}
				item.setRxBytes(rx);
				item.setTxBytes(tx);
				item.setTotalBytes(rx + tx);
				// Packages with a zero total are never added.
				if (tx + rx != 0L)
				{
					// 同一应用已存在（上面已汇总它的全部记录）则跳过，否则加入列表
					boolean found = false;
					Iterator iterator = src.rankingItems.iterator();
					while (iterator.hasNext())
					{
						TrafficRankItem existing = (TrafficRankItem) iterator
								.next();
						if (existing.getPackageName().equals(
								item.getPackageName()))
						{
							found = true;
							break;
						}
					}
					// Later records of a package already listed are dropped, since the first one
					// already summed them all.
					if (!found)
						src.rankingItems.add(item);
				}
			}
		}
		Collections.sort(src.rankingItems, new TrafficComparator());
		Message message = new Message();
		// The message is empty (what 0), so the handler only learns that loading is done.
		src.uiHandler.sendMessage(message);
	}

	Handler uiHandler = new RankingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics_ranking_class);
		trafficList = (ListView) findViewById(R.id.traffic_list);
		// The list stays hidden until the ranking is ready.
		trafficList.setVisibility(View.GONE);
		progressLayout = (LinearLayout) findViewById(R.id.traffic_progress);
		trafficText = (TextView) findViewById(R.id.traffic_text);
		netAppStore = new SQLiteIsNetApps(this);
		recordStore = new SQLiteAppNetRecordes(this);
		// Both lists are created before the thread starts, because loadRanking adds to
		// rankingItems and replaces recordList.
		rankingItems = new ArrayList();
		recordList = new ArrayList();

		loaded = true;
		new RankingThread(this).start();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

}
