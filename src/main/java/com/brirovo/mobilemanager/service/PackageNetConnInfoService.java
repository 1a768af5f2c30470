/*
 * Tracks mobile data use per app and in total, stores it in two SQLite tables, and opens one-shot
 * limit dialogs. Shared state is static: today's cached per-app rows, the current network type,
 * the last sampled mobile counters ts and tr, and day and month totals with their limits and alert
 * flags. This lets the connectivity receiver and the timer tasks call the static methods without a
 * service instance. onCreate loads totals and limits. The first onStart after it starts the
 * polling thread and schedules the refresh and poll tasks.
 */
package com.brirovo.mobilemanager.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.brirovo.mobilemanager.activity.ActivityTrafficRDialog;
import com.brirovo.mobilemanager.activity.ActivityTrafficRDialogDay;
import com.brirovo.mobilemanager.activity.StatisticsRankingClass;
import com.brirovo.mobilemanager.entity.Timing;
import com.brirovo.mobilemanager.entity.UsageStat;
import com.brirovo.mobilemanager.database.sqlitedal.SQLiteAppNetRecordes;
import com.brirovo.mobilemanager.database.sqlitedal.SQLiteMoblie3G;
import com.brirovo.mobilemanager.floatwindow.FloatWindow;
import com.brirovo.mobilemanager.util.DateUtil;
import com.brirovo.mobilemanager.util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 后台获取流量数据服务
 */
@SuppressLint("SimpleDateFormat")
@SuppressWarnings("all")
public class PackageNetConnInfoService extends Service {

	private SharedPreferences prefs;
	/**
	 * Today's per-app rows. This stays null until syncAppRecords fills it, and both the receiver
	 * and this class read and change it.
	 */
	public static List<UsageStat> appRecords = null;

	static SQLiteAppNetRecordes appRecordDao = null;

	/* 保存流量信息到数据库 */
	private static SQLiteMoblie3G mobileRecordDao = null;

	/* 当前网络类型：1:WIFI;2:mobile;0:未连接*/
	static int curNetType = 0;

	/**
	 * The service itself, used as the Context for DAOs and network checks.
	 */
	Context context = PackageNetConnInfoService.this;

	/**
	 * Both handlers post to the main thread: refreshTask after one hour and pollTask after ten
	 * minutes.
	 */
	static Handler refreshHandler = new Handler(Looper.getMainLooper());

	static Handler pollHandler = new Handler(Looper.getMainLooper());

	long refreshInterval = AlarmManager.INTERVAL_HOUR;

	long pollInterval = 600000L;// 10分钟

	/**
	 * 1:可以启动 0:不可启动
	 */
	public static int serviceState = 0;

	public static long totalTraffic = 0; // 总流量

	public static long day_total_traffic = 0; // 日流量

	/**
	 * Limits are in bytes; a value of 0 disables that alert.
	 */
	public static long monthLimit = 0; // 总流量阈值

	public static long dayLimit = 0; // 日流量阈值

	/**
	 * Stays 0 until a dialog is shown, then becomes 1, so each limit alerts once until onCreate
	 * resets it.
	 */
	public static int monthAlertFlag = 0; // 总流量是否警报

	public static int dayAlertFlag = 0; // 日流量是否警报

	/**
	 * Mobile transmit and receive byte counters as of the last sample. Each record adds the
	 * difference from these values, then moves them forward.
	 */
	static long ts = 0;

	static long tr = 0;

	/**
	 * 流量记录轮询线程
	 */
	private Thread recordThread = new NetConnInfoThread(this);


	/**
	 * 中途开启服务时时的流量统计数据
	 *
	 * @param context
	 */
	public static void syncAppRecords(Context context) {
		Date date = new Date();
		initRecordDaos(context);
		List<UsageStat> appTraffic = FloatWindow.getAppTraffic(context);
		Calendar calendar = new GregorianCalendar();
		// Date's year counts from 1900 and its month is zero-based, matching Calendar.set, so the
		// calendar lands on today at 00:00:00.
		int year = date.getYear() + 1900;
		int month = date.getMonth();
		int day = date.getDate();
		calendar.set(year, month, day, 0, 0, 0);
		String date1 = new SimpleDateFormat("yyyy-MM-dd").format(calendar
				.getTime());
		String date2 = date1 + " 23:59:59";
		String selection = " createDate between '" + date1 + "' and '" + date2
				+ "'";
		appRecords = appRecordDao.queryWhere(" and " + selection);
		// With no rows for today, the live snapshot is inserted and then read back, so the cached
		// rows come from the database.
		if (appRecords.size() == 0) {
			appRecords = appTraffic;
			appRecordDao.insertAll(appRecords);
			appRecords = appRecordDao.queryWhere(" and " + selection);
		} else {
			// When the row count differs from the snapshot, only packages missing from today's
			// rows are inserted before reloading. Equal counts leave the table as it is.
			if (appRecords.size() != 0 && appTraffic.size() != appRecords.size()) {
				List<UsageStat> record = new ArrayList<UsageStat>();
				for (UsageStat current : appTraffic) {
					String pgkName = current.getPackageName();
					boolean f = false;
					for (UsageStat recor : appRecords) {
						if (recor.getPackageName().equals(pgkName)) {
							f = true;
							break;
						}
					}
					if (!f) {
						record.add(current);
					}
				}
				appRecordDao.insertAll(record);
				appRecords = appRecordDao.queryWhere(" and " + selection);
				return;
			}
		}
	}

	/**
	 * 流量统计数据记录到数据库中；WIFI(1)下只移动各应用的基准值，不计入流量
	 *
	 * @param context
	 * @param netType
	 */
	public static void updateAppTraffic(Context context, int netType) {
		// The while acts as a guarded retry. A netType other than 1 or 2 does nothing. A null
		// cache is synced and the snapshot is taken again. The return after one full pass ends the
		// loop.
		while (netType == 2 || netType == 1) {
			List<UsageStat> appTraffic = FloatWindow.getAppTraffic(context);
			if (appRecords == null) {
				syncAppRecords(context);
				continue;
			}
			for (UsageStat usageStats : appTraffic) {
				String pgkName = usageStats.getPackageName();
				for (UsageStat r : appRecords) {
					if (pgkName.equals(r.getPackageName())) {
						// On WIFI, the stored counters jump to the new values, so bytes used on
						// WIFI are never counted as mobile traffic.
						if (netType == 1) {
							r.setTxCounter(usageStats.getTxCounter());
							r.setRxCounter(usageStats.getRxCounter());
							appRecordDao.updateRecord(r);
							break;
						}
						// 新采集到的流量总数值大于或等于数据库中存储的流量总数值
						if (r.getTxCounter() <= usageStats.getTxCounter()
								&& r.getRxCounter() <= usageStats.getRxCounter()) {
							// 流量没有变化时不更新
							if (r.getTxCounter() >= usageStats.getTxCounter()
									&& r.getRxCounter() >= usageStats.getRxCounter()) {
								break;
							}
							// Adds the growth since the last sample: a stored tx of 1000 and a new
							// tx of 1500 add 500 to uploaded.
							r.setUploaded(r.getUploaded()
									+ (usageStats.getTxCounter() - r
									.getTxCounter()));
							r.setDownloaded(r.getDownloaded()
									+ (usageStats.getRxCounter() - r.getRxCounter()));
							r.setTxCounter(usageStats.getTxCounter());
							r.setRxCounter(usageStats.getRxCounter());
							appRecordDao.updateRecord(r);
							break;
						}
						// 新采集到的流量总数值小于数据库中存储的流量总数值
						// 出现此情况时系统被清空流量数据，为了不丢失数据，这时应该将新采集到的流量总数值累加到数据库存储中
						r.setUploaded(r.getUploaded()
								+ usageStats.getTxCounter());
						// A fall in either counter sends both to this path: a stored tx of 5000
						// and a new tx of 300 add 300 to uploaded, even if rx rose.
						r.setDownloaded(r.getDownloaded() + usageStats.getRxCounter());
						r.setTxCounter(usageStats.getTxCounter());
						r.setRxCounter(usageStats.getRxCounter());
						appRecordDao.updateRecord(r);
						break;
					}
				}
			}
			return;
		}
	}

	public static void recordMobileTraffic(Context context) {
		if (mobileRecordDao == null) {
			mobileRecordDao = new SQLiteMoblie3G(context);
		}
		// Samples only while on mobile data; TrafficStats returns -1 when unsupported, which the
		// check below skips.
		boolean onMobile = DeviceUtils.isMobileNetwork(context);
		if (onMobile) {
			long txTotal = TrafficStats.getMobileTxBytes();
			long rxTotal = TrafficStats.getMobileRxBytes();
			if (txTotal > 0 || rxTotal > 0) {
				Timing record = new Timing();
				record.setDate(new Date());

				String date = " and createDate>='"
						+ DateUtil.getCurrentDate()
						+ " 00:00:00' and createDate<='"
						+ DateUtil.getCurrentDateTime() + "'";
				List<Timing> list = mobileRecordDao
						.queryWhere(date);

				// If today's row exists and either counter grew, the deltas since ts and tr,
				// clamped at 0, go into the row and totalTraffic; with ts 2000 and tx 2600, 600 is
				// added. If neither grew but one fell, the full current values are added instead.
				// Unchanged counters write nothing.
				if (list != null && list.size() != 0) {
					// 更新记录
					Timing todayRecord = list.get(0);
					record.setId(todayRecord.getId());
					if (ts < txTotal || tr < rxTotal) {
						long count = txTotal - ts;
						if (count < 0) {
							count = 0;
						}
						record.setUploaded(count
								+ todayRecord.getUploaded());
						count = rxTotal - tr;
						if (count < 0) {
							count = 0;
						}
						record.setDownloaded(count + todayRecord.getDownloaded());
						mobileRecordDao.updateRecord(record);
						count = txTotal - ts;
						if (count < 0) {
							count = 0;
						}
						totalTraffic += count;
						count = rxTotal - tr;
						if (count < 0) {
							count = 0;
						}
						totalTraffic += count;
						day_total_traffic = record.getUploaded()
								+ record.getDownloaded();
					} else if (ts > txTotal || tr > rxTotal) {
						long count = txTotal;
						if (count < 0) {
							count = 0;
						}
						record.setUploaded(count
								+ todayRecord.getUploaded());
						totalTraffic += count;
						count = rxTotal;
						if (count < 0) {
							count = 0;
						}
						record.setDownloaded(count
								+ todayRecord.getDownloaded());
						mobileRecordDao.updateRecord(record);
						totalTraffic += count;
						day_total_traffic = record.getUploaded()
								+ record.getDownloaded();
					}
					// 第一次记录

				} else {
					// For the first sample today, the row starts with only the bytes since the
					// baselines, clamped at 0.
					long count2 = txTotal - ts;
					if (count2 < 0) {
						count2 = 0;
					}
					record.setUploaded(count2);

					count2 = rxTotal - tr;
					if (count2 < 0) {
						count2 = 0;
					}
					record.setDownloaded(count2);

					mobileRecordDao.insertRecord(record);
					totalTraffic += record.getUploaded();
					totalTraffic += record.getDownloaded();
					day_total_traffic = record.getUploaded()
							+ record.getDownloaded();
				}
				// The baselines move to the current counters, so the next call measures from here;
				// negative values are stored as 0.
				ts = txTotal;
				tr = rxTotal;
				if (txTotal < 0) {
					ts = 0;
				}
				if (rxTotal < 0) {
					tr = 0;
				}
			}

			// Checked on every mobile sample, even one that wrote nothing; the flag keeps the
			// dialog from reopening.
			if (dayLimit != 0 && day_total_traffic >= dayLimit) {
				if (dayAlertFlag == 0) {
					dayAlertFlag = 1;
					Intent intent = new Intent(context,
							ActivityTrafficRDialog.class);
					intent.putExtra("setDayAccounts", false);
					intent.putExtra("trff", day_total_traffic);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}

			if (monthLimit != 0 && totalTraffic >= monthLimit) {
				if (monthAlertFlag == 0) {
					monthAlertFlag = 1;
					Intent intent = new Intent(context,
							ActivityTrafficRDialogDay.class);
					intent.putExtra("setDayAccounts", true);
					intent.putExtra("trff", totalTraffic);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		}
	}

	static void initRecordDaos(Context context) {
		if (appRecordDao == null) {
			appRecordDao = new SQLiteAppNetRecordes(context);
		}
	}

	@Override
	public void onCreate() {
		if (mobileRecordDao == null) {
			mobileRecordDao = new SQLiteMoblie3G(context);
		}
		if (appRecordDao == null) {
			appRecordDao = new SQLiteAppNetRecordes(context);
		}
		long totalTxTotal = TrafficStats.getMobileTxBytes();
		long totalRxTotal = TrafficStats.getMobileRxBytes();
		// The baselines are static and are seeded only when both are 0, so a recreated service
		// keeps the existing ones.
		if (ts == 0 && tr == 0) {
			ts = totalTxTotal;
			if (totalTxTotal < 0) {
				ts = 0;
			}
			tr = totalRxTotal;

			if (totalRxTotal < 0) {
				tr = 0;
			}
		}

		// Totals and alert flags start over, so a limit already passed can alert again on the next
		// sample.
		totalTraffic = 0;
		day_total_traffic = 0;
		monthAlertFlag = 0;
		dayAlertFlag = 0;
		String date = StatisticsRankingClass.buildDateRange(context);
		List<Timing> lists = mobileRecordDao
				.queryWhere(date);
		// The month total is the sum of both directions over every row in the range that
		// buildDateRange returns.
		for (Timing t : lists) {
			totalTraffic += t.getDownloaded();
			totalTraffic += t.getUploaded();
		}

		String date2 = " and createDate>='" + DateUtil.getCurrentDate()
				+ " 00:00:00' and createDate<='"
				+ DateUtil.getCurrentDateTime() + "'";

		List<Timing> lists2 = mobileRecordDao
				.queryWhere(date2);
		if (lists2 != null && lists2.size() != 0) {
			day_total_traffic = lists2.get(0).getUploaded()
					+ lists2.get(0).getDownloaded();
		}
		prefs = this.getSharedPreferences("wgw", Context.MODE_PRIVATE);
		String monthTraffic = prefs.getString("monthTraffic", "0");
		// Preferences hold whole megabytes as strings: "500" becomes 500 * 1024 * 1024 = 524288000
		// bytes. A non-numeric value makes parseInt throw.
		monthLimit = Integer.parseInt(monthTraffic) * 1024L * 1024L;
		String dayTraffic = prefs.getString("dayTraffic", "0");
		dayLimit = Integer.parseInt(dayTraffic) * 1024L * 1024L;
		// Lets the next onStart start the thread and schedule the tasks.
		serviceState = 1;
		super.onCreate();
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onStart(Intent intent, int startId) {
		// A null intent, or an API level under 8, skips all startup work.
		if (intent != null && Build.VERSION.SDK_INT >= 8) {
			// serviceState drops to 0 after one pass, so a second start request does not call
			// start on the same Thread, which would throw IllegalThreadStateException.
			if (serviceState == 1) {
				recordThread.start();
				refreshHandler.postDelayed(refreshTask, refreshInterval);
				curNetType = DeviceUtils.getActiveNetworkType(context);
				if (curNetType != 0) {
					updateAppTraffic(context, curNetType);
				}
				pollHandler.postDelayed(pollTask, pollInterval);
				serviceState = 0;
			}
		}
		super.onStart(intent, startId);
	}

	/**
	 * Field initializers run at construction, so both tasks exist before onStart posts them.
	 */
	final Runnable refreshTask = new NetConnRefreshTask(this);
	final Runnable pollTask = new NetConnPollTask(this);
}
