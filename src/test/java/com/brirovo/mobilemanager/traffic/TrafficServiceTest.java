package com.brirovo.mobilemanager.traffic;

import static com.brirovo.mobilemanager.traffic.Phone.*;
import static com.brirovo.mobilemanager.traffic.TrafficScreensTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityTrafficRDialog;
import com.brirovo.mobilemanager.activity.ActivityTrafficRDialogDay;
import com.brirovo.mobilemanager.service.PackageNetConnInfoService;
import com.brirovo.mobilemanager.service.PackageNetConnInfoService$NetConnectivityReceiver;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The background service, its alerts and the broadcasts the phone sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidTrafficStats.class)
public class TrafficServiceTest {
	static final int MB = 1 << 20;
	static final String CHAT = "com.example.chat";

	@Before
	public void phone() throws Exception {
		freshProcess();
		installApp(BROWSER, BROWSER_UID, "Browser");
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
	}

	static void startService(Intent intent) throws Exception {
		Robolectric.buildService(PackageNetConnInfoService.class, intent).create().startCommand(0, 1);
		await(() -> sql("select count(*) from Mobile3G") == 1); // NetConnInfoThread's first record
	}

	static void after(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** The next activity the service opened, or null. */
	static String alert() {
		Intent next = shadowOf(app()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Once started, the service records mobile and per-app traffic and alerts over the daily limit. */
	@Test
	public void serviceRecordsTrafficAndAlertsOverDailyLimit() throws Exception {
		prefs("dayTraffic", "1", "monthTraffic", "3");
		mobileCounters(5000, 5000);
		UidTrafficStats.set(BROWSER_UID, 100, 200);
		startService(new Intent(app(), PackageNetConnInfoService.class));

		mobileCounters(5000 + MB / 2, 5000 + MB / 2);
		UidTrafficStats.set(BROWSER_UID, 600, 900);
		after(Duration.ofMinutes(10));
		Intent day = shadowOf(app()).getNextStartedActivity();
		assertEquals(ActivityTrafficRDialog.class.getName(), day.getComponent().getClassName());
		assertEquals(MB, day.getLongExtra("trff", 0));
		ActivityTrafficRDialog dialog = Robolectric.buildActivity(ActivityTrafficRDialog.class, day).setup().get();
		assertEquals("日使用流量提醒", text(dialog, R.id.dialog_text));
		assertEquals("今日流量已经使用1.00MB", text(dialog, R.id.textviewT));
		dialog.findViewById(R.id.set_button1).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(MB, sql("select uploadValue+downloadValue from Mobile3G"));

		after(Duration.ofMinutes(50)); // the hourly per-app record
		assertEquals(500, sql("select uploadValue from AppNetRecordes where packageName=?", BROWSER));
		assertEquals(700, sql("select downloadValue from AppNetRecordes where packageName=?", BROWSER));
		assertNull(alert());
	}

	/** Each alert opens once, when the day's or the period's use reaches its limit, not before. */
	@Test
	public void alertsOpenOnceAtTheirLimit() throws Exception {
		prefs("dayTraffic", "1", "monthTraffic", "2");
		mobileCounters(1000, 1000);
		startService(new Intent(app(), PackageNetConnInfoService.class));

		mobileCounters(1000 + MB - 1, 1000);
		after(Duration.ofMinutes(10));
		assertNull(alert()); // under both
		mobileCounters(1000 + MB, 1000);
		after(Duration.ofMinutes(10));
		assertEquals(ActivityTrafficRDialog.class.getName(), alert()); // the day's limit reached
		assertNull(alert());
		mobileCounters(1000 + 2 * MB, 1000);
		after(Duration.ofMinutes(10));
		assertEquals(ActivityTrafficRDialogDay.class.getName(), alert()); // the period's limit reached
		assertNull(alert());
		mobileCounters(1000 + 3 * MB, 1000);
		after(Duration.ofMinutes(10));
		assertNull(alert()); // over both: no second alert
		assertEquals(3 * MB, PackageNetConnInfoService.totalTraffic);
	}

	/** The receiver follows network changes, shutdown, and packages added or removed. */
	@Test
	public void receiverFollowsNetworkShutdownAndPackages() throws Exception {
		mobileCounters(1000, 1000);
		UidTrafficStats.set(BROWSER_UID, 100, 100);
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(1, sql("select count(*) from AppNetRecordes where packageName=?", BROWSER));
		assertEquals(2000, sql("select uploadValue+downloadValue from Mobile3G"));

		installApp(CHAT, 10130, "Chat");
		UidTrafficStats.set(10130, 0, 0);
		deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + CHAT)));
		assertEquals(1, sql("select count(*) from AppNetRecordes where packageName=?", CHAT));

		UidTrafficStats.set(10130, 3000, 7000);
		UidTrafficStats.set(BROWSER_UID, 150, 100);
		send(new Intent(Intent.ACTION_SHUTDOWN));
		assertEquals(3000, sql("select uploadValue from AppNetRecordes where packageName=?", CHAT));
		assertEquals(7000, sql("select downloadValue from AppNetRecordes where packageName=?", CHAT));
		assertEquals(50, sql("select uploadValue from AppNetRecordes where packageName=?", BROWSER));

		// on Wi-Fi the apps' counters move on without being counted as mobile traffic
		network(ConnectivityManager.TYPE_WIFI, "WIFI");
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		UidTrafficStats.set(BROWSER_UID, 900, 100);
		mobileCounters(1000 + MB, 1000);
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(50, sql("select uploadValue from AppNetRecordes where packageName=?", BROWSER));
		assertEquals(2000, sql("select uploadValue+downloadValue from Mobile3G"));
		// back on mobile, what is used from then on counts again
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		UidTrafficStats.set(BROWSER_UID, 1000, 100);
		send(new Intent(Intent.ACTION_SHUTDOWN));
		assertEquals(150, sql("select uploadValue from AppNetRecordes where packageName=?", BROWSER));

		// an update first sends the removal, marked as replacing: the app's traffic stays
		Intent update = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + CHAT));
		deliver(update.putExtra(Intent.EXTRA_REPLACING, true));
		assertEquals(3000, sql("select uploadValue from AppNetRecordes where packageName=?", CHAT));
		deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + CHAT)));
		assertEquals(0, sql("select count(*) from AppNetRecordes where packageName=?", CHAT));
	}

	/**
	 * Robolectric registers manifest receivers by their actions only, so a broadcast with package data
	 * doesn't reach them: the test delivers it to the manifest's receiver as the system would.
	 */
	static void deliver(Intent intent) {
		new PackageNetConnInfoService$NetConnectivityReceiver().onReceive(app(), intent);
	}

	static void send(Intent intent) {
		app().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
