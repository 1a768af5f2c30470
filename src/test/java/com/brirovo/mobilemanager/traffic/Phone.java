/*
 * Helpers that set up the phone for the traffic tests and reach into the app's own state.
 * TrafficScreensTest calls freshProcess before each test so that statics left by the previous test
 * do not carry over. installApp, network and mobileCounters prepare what the app reads from the
 * package manager, connectivity and TrafficStats. prefs, appRow and mobileRow write the app's
 * preferences and database tables directly, sql reads a single number back, and await drives the
 * main looper until background work settles.
 */
package com.brirovo.mobilemanager.traffic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.brirovo.mobilemanager.Host;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

/** What the phone holds for the traffic tests: apps, network, counters; plus a look into the app's database. */
final class Phone {
	static final String BROWSER = "com.example.browser";
	static final int BROWSER_UID = 10123;

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The app keeps its traffic state in statics; Robolectric keeps classes loaded across tests. */
	static void freshProcess() throws Exception {
		Host.allowLocalActivities();
		// Each non-final static of these classes is reset: int to 0, long to 0L, any other type to
		// null. Handler fields and a field named version are left untouched.
		for (String name : new String[] { "database.core.DatabaseHelper", "database.core.DatabaseConfig",
				"service.PackageNetConnInfoService", "activity.StatisticsRankingClass" }) {
			for (Field f : Class.forName("com.brirovo.mobilemanager." + name).getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType() == Handler.class || f.getName().equals("version"))
					continue;
				f.setAccessible(true);
				f.set(null, f.getType() == int.class ? (Object) 0 : f.getType() == long.class ? (Object) 0L : null);
			}
		}
	}

	static void installApp(String pkg, int uid, String label) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.uid = uid;
		pi.applicationInfo.nonLocalizedLabel = label;
		// The package requests INTERNET and has it granted. Its uid ties it to the per-uid
		// counters the tests set.
		pi.requestedPermissions = new String[] { Manifest.permission.INTERNET };
		pi.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		shadowOf(app().getPackageManager()).installPackage(pi);
	}

	/** type: ConnectivityManager.TYPE_MOBILE or TYPE_WIFI; typeName as the phone reports it. */
	static void network(int type, String typeName) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		// ShadowNetworkInfo.newInstance takes no type name, so the name is written into the field
		// that NetworkInfo.getTypeName returns.
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	static void mobileCounters(int tx, int rx) {
		// These are the device-wide mobile counters, separate from the per-uid values set through
		// UidTrafficStats.
		ShadowTrafficStats.setMobileTxBytes(tx);
		ShadowTrafficStats.setMobileRxBytes(rx);
	}

	static void prefs(Object... keyValues) {
		android.content.SharedPreferences.Editor e = app().getSharedPreferences("wgw", 0).edit();
		// Arguments alternate key and value, and the value's type picks the putter.
		// prefs("month_sum", 100L) stores a long and prefs("day_accounts", 5) an int, which
		// matters because SharedPreferences getters are type-specific.
		for (int i = 0; i < keyValues.length; i += 2) {
			Object v = keyValues[i + 1];
			if (v instanceof Integer)
				e.putInt((String) keyValues[i], (Integer) v);
			else if (v instanceof Long)
				e.putLong((String) keyValues[i], (Long) v);
			else
				e.putString((String) keyValues[i], (String) v);
		}
		// commit writes synchronously, so an activity created next reads the new values.
		e.commit();
	}

	static SQLiteDatabase db() {
		return app().openOrCreateDatabase("MobileManagerDatabase", 0, null);
	}

	static long sql(String query, String... args) {
		SQLiteDatabase db = db();
		Cursor c = db.rawQuery(query, args);
		try {
			// Returns the first column of the first row as a long, or -1 when the query returns no
			// row. The cursor and the database are closed either way.
			return c.moveToNext() ? c.getLong(0) : -1;
		} finally {
			c.close();
			db.close();
		}
	}

	private static void insert(String table, ContentValues v) {
		SQLiteDatabase db = db();
		db.insert(table, null, v);
		db.close();
	}

	static String day(int daysFromToday) {
		// 86400000L keeps the product in long; in int, 25 days of milliseconds would already
		// overflow. day(-1) is yesterday in yyyy-MM-dd, the prefix the tests give createDate
		// values.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + daysFromToday * 86400000L));
	}

	/**
	 * stateValue 1 marks a row the ranking counts. rankingSumsEachAppOnceAndSortsByTotal expects
	 * rows with 0 to be skipped.
	 */
	static void appRow(String pkg, String createDate, long up, long down, int state) {
		ContentValues v = new ContentValues();
		v.put("packageName", pkg);
		v.put("createDate", createDate);
		v.put("uploadValue", up);
		v.put("downloadValue", down);
		v.put("uploadValueS", 0L);
		v.put("downloadValueS", 0L);
		v.put("stateValue", state);
		insert("AppNetRecordes", v);
	}

	static void mobileRow(String createDate, long up, long down) {
		ContentValues v = new ContentValues();
		v.put("uploadValue", up);
		v.put("downloadValue", down);
		v.put("createDate", createDate);
		insert("Mobile3G", v);
	}

	/** Runs the main looper until the app's background work makes the condition true (10 s at most). */
	static void await(Callable<Boolean> done) throws Exception {
		// 500 rounds of an idle plus a 20 ms sleep bound the wait at about 10 s. Idling before
		// each check runs messages that background threads have posted, and sleeping gives those
		// threads time.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call())
				return;
			Thread.sleep(20);
		}
		fail("background work did not finish");
	}
}
