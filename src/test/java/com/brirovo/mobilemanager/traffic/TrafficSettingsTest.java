/*
 * Robolectric tests for the traffic settings screen, opened from the monitoring screen's settings
 * image, and for its plan, billing-day, alert-limit and reset dialogs. Each test starts from a
 * fresh process on a mobile network. Most checks read back what a confirmed dialog wrote to the
 * "wgw" preferences, or the limits and flag the service holds in static fields. The alert test
 * reuses TrafficServiceTest's helpers to push usage past the monthly limit before lowering that
 * limit.
 */
package com.brirovo.mobilemanager.traffic;

import static com.brirovo.mobilemanager.traffic.Phone.*;
import static com.brirovo.mobilemanager.traffic.TrafficScreensTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityBrowser;
import com.brirovo.mobilemanager.activity.ActivityDialog;
import com.brirovo.mobilemanager.activity.ActivitySettingDialog;
import com.brirovo.mobilemanager.activity.ActivityTrafficRDialogDay;
import com.brirovo.mobilemanager.activity.ActivityTrafficMonitoring;
import com.brirovo.mobilemanager.activity.ActivityTrafficSetting;
import com.brirovo.mobilemanager.service.PackageNetConnInfoService;

import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and its plan, billing-day and alert dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidTrafficStats.class)
public class TrafficSettingsTest {
	/**
	 * A long, so products such as 300 * MB are computed in long and match the service's limit
	 * fields; mobileCounters gets its value back through an int cast.
	 */
	static final long MB = 1 << 20;

	@Before
	public void phone() throws Exception {
		freshProcess();
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
	}

	/**
	 * The preferences file the dialogs write month_sum, day_accounts, monthTraffic and dayTraffic
	 * to; mode 0 is MODE_PRIVATE.
	 */
	static SharedPreferences wgw() {
		return app().getSharedPreferences("wgw", 0);
	}

	/**
	 * Clicks a settings row and takes the next activity intent started on the application, or
	 * null; taking it removes it, so a later call sees only newer starts.
	 */
	static Intent clicked(ActivityTrafficSetting setting, int row) {
		setting.findViewById(row).performClick();
		return shadowOf(app()).getNextStartedActivity();
	}

	/**
	 * Idling the main looper runs the work the button posted before the test asserts; a dialog
	 * that is not an AlertDialog fails the cast.
	 */
	static void click(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Goes through the monitoring screen so the settings activity gets the intent that the app
	 * itself builds.
	 */
	static ActivityTrafficSetting openSettings() {
		ActivityTrafficMonitoring monitor = Robolectric.buildActivity(ActivityTrafficMonitoring.class).setup().get();
		monitor.findViewById(R.id.topset_img).performClick();
		return Robolectric.buildActivity(ActivityTrafficSetting.class, shadowOf(monitor).getNextStartedActivity())
				.setup().get();
	}

	/** The settings show plan, billing day and limits, hand the limits to the service, and open each dialog. */
	@Test
	public void settingsShowValuesAndOpenTheirDialogs() {
		prefs("month_sum", 500L, "day_accounts", 15, "monthTraffic", "300", "dayTraffic", "20");
		ActivityTrafficSetting setting = openSettings();
		assertEquals("500M", text(setting, R.id.tfc_set1));
		assertEquals("15日", text(setting, R.id.tfc_set2));
		assertEquals("300M", text(setting, R.id.tfc_set3));
		assertEquals("20M", text(setting, R.id.tfc_set4));
		assertEquals(View.VISIBLE, setting.findViewById(R.id.check8).getVisibility());
		assertEquals(View.VISIBLE, setting.findViewById(R.id.check11).getVisibility());
		// Opening the settings hands the stored limits to the service in bytes: "300" becomes 300
		// × 1048576 = 314572800.
		assertEquals(300 * MB, PackageNetConnInfoService.monthLimit);
		assertEquals(20 * MB, PackageNetConnInfoService.dayLimit);

		assertEquals(ActivityDialog.class.getName(), clicked(setting, R.id.check7).getComponent().getClassName());
		Intent monthly = clicked(setting, R.id.check9);
		assertEquals(ActivitySettingDialog.class.getName(), monthly.getComponent().getClassName());
		assertTrue(monthly.getBooleanExtra("setDayAccounts", false));
		// The default of true proves check10 sets the extra to false rather than leaving it out.
		assertFalse(clicked(setting, R.id.check10).getBooleanExtra("setDayAccounts", true));

		// billing day: the stored day is pre-checked and kept when confirmed untouched
		setting.findViewById(R.id.check8).performClick();
		AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
		// The list offers days 1 to 30 from position 0, so the stored day 15 is position 14.
		assertEquals(14, days.getListView().getCheckedItemPosition());
		click(days, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(15, wgw().getInt("day_accounts", 0));
		setting.findViewById(R.id.check8).performClick();
		days = (AlertDialog) ShadowDialog.getLatestDialog();
		// Position 2 is day 3.
		shadowOf(days).clickOnItem(2);
		click(days, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(3, wgw().getInt("day_accounts", 0));
		assertEquals("3日", text(setting, R.id.tfc_set2));

		// reset on the billing day itself: the period starts that day
		int today = new Date().getDate(), billing = Math.min(today, 30); // the days offered are 1 to 30
		setting.findViewById(R.id.check8).performClick();
		days = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(days).clickOnItem(billing - 1);
		click(days, DialogInterface.BUTTON_NEUTRAL);
		setting.findViewById(R.id.check11).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.set_button1).performClick();
		Intent reset = shadowOf(app()).getNextStartedActivity();
		assertEquals(ActivityBrowser.class.getName(), reset.getComponent().getClassName());
		// Confirming the reset opens the browser screen filtered by a whereSql that starts at the
		// period's first day.
		assertTrue(reset.getStringExtra("whereSql").startsWith(" and createDate between '" + day(billing - today) + "'"));
	}

	/** Without a plan the settings say so and hide the billing day and the reset. */
	@Test
	public void settingsWithoutPlan() {
		ActivityTrafficSetting setting = openSettings();
		// With nothing stored, plan and monthly limit read "not set" and the billing day falls
		// back to 1.
		assertEquals("未设置", text(setting, R.id.tfc_set1));
		assertEquals("1日", text(setting, R.id.tfc_set2));
		assertEquals("未设置", text(setting, R.id.tfc_set3));
		assertEquals(View.GONE, setting.findViewById(R.id.check8).getVisibility());
		assertEquals(View.GONE, setting.findViewById(R.id.check11).getVisibility());
	}

	/** The plan dialog, opened before a billing day exists, saves the plan and then the chosen day. */
	@Test
	public void planDialogSavesPlanThenBillingDay() throws Exception {
		ActivityTrafficMonitoring monitor = Robolectric.buildActivity(ActivityTrafficMonitoring.class).setup().get();
		TrafficScreensTest.chart(monitor).findViewById(R.id.settrafficButton).performClick();
		ActivityDialog plan = Robolectric.buildActivity(ActivityDialog.class,
				shadowOf(app()).getNextStartedActivity()).setup().get();
		((EditText) plan.findViewById(R.id.month_count)).setText("200");
		// The plan is saved first; the activity stays open because no billing day exists yet.
		plan.findViewById(R.id.set_button1).performClick();
		assertEquals(200L, wgw().getLong("month_sum", -1));
		assertFalse(plan.isFinishing());

		AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
		// With no stored day, position 0 (day 1) is pre-checked; position 9 then saves day 10 and
		// finishes the plan dialog.
		assertEquals(0, days.getListView().getCheckedItemPosition());
		shadowOf(days).clickOnItem(9);
		click(days, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(10, wgw().getInt("day_accounts", 0));
		assertTrue(plan.isFinishing());
	}

	/** The alert dialog saves the monthly limit, re-arms its alert and gives the service the new limit. */
	@Test
	public void alertDialogSavesLimitForTheService() throws Exception {
		prefs("month_sum", 500L, "monthTraffic", "300");
		mobileCounters(1000, 1000);
		TrafficServiceTest.startService(new Intent(app(), PackageNetConnInfoService.class));
		// 1000 + 314572800 still fits in an int; reaching the monthly limit opens
		// ActivityTrafficRDialogDay.
		mobileCounters(1000 + (int) (300 * MB), 1000);
		TrafficServiceTest.after(Duration.ofMinutes(10));
		assertEquals(ActivityTrafficRDialogDay.class.getName(), TrafficServiceTest.alert()); // this month's alert was shown
		ActivityTrafficSetting setting = openSettings();
		ActivitySettingDialog monthly = Robolectric.buildActivity(ActivitySettingDialog.class,
				clicked(setting, R.id.check9)).setup().get();
		assertEquals("设置月使用流量提醒", text(monthly, R.id.dialog_text));
		EditText input = (EditText) monthly.findViewById(R.id.month_count);
		assertEquals("300", input.getText().toString());
		input.setText("50");
		monthly.findViewById(R.id.set_button1).performClick();
		assertEquals("50", wgw().getString("monthTraffic", null));
		// Lowering the limit to 50 gives the service 52428800 bytes and sets monthAlertFlag back
		// to 0, so the monthly alert can open again.
		assertEquals(50 * MB, PackageNetConnInfoService.monthLimit);
		assertEquals(0, PackageNetConnInfoService.monthAlertFlag);
		assertTrue(monthly.isFinishing());

		ActivitySettingDialog daily = Robolectric.buildActivity(ActivitySettingDialog.class,
				clicked(setting, R.id.check10)).setup().get();
		assertEquals("设置日使用流量提醒", text(daily, R.id.dialog_text));
		((EditText) daily.findViewById(R.id.month_count)).setText("20");
		// set_button2 closes the dialog without saving: dayTraffic stays absent although 20 was
		// typed.
		daily.findViewById(R.id.set_button2).performClick();
		assertTrue(daily.isFinishing());
		assertFalse(wgw().contains("dayTraffic"));
	}

	/** The dialogs' input errors: not a number, a leading zero, nothing typed. */
	@Test
	public void dialogsHandleBadInput() {
		ActivityDialog plan = Robolectric.buildActivity(ActivityDialog.class,
				new Intent(app(), ActivityDialog.class)).setup().get();
		EditText input = (EditText) plan.findViewById(R.id.month_count);
		// Input that is not a number shows a toast and saves nothing.
		input.setText("12x");
		plan.findViewById(R.id.set_button1).performClick();
		assertEquals("填写错误", ShadowToast.getTextOfLatestToast());
		assertFalse(wgw().contains("month_sum"));
		// A leading zero clears the field; confirming the empty field saves 0 and finishes.
		input.setText("05");
		assertEquals("", input.getText().toString());
		plan.findViewById(R.id.set_button1).performClick();
		assertEquals(0L, wgw().getLong("month_sum", -1));
		assertTrue(plan.isFinishing());

		// Without the setDayAccounts extra the dialog acts as the daily one and writes dayTraffic.
		ActivitySettingDialog daily = Robolectric.buildActivity(ActivitySettingDialog.class,
				new Intent(app(), ActivitySettingDialog.class)).setup().get();
		EditText limit = (EditText) daily.findViewById(R.id.month_count);
		limit.setText("012");
		assertEquals("", limit.getText().toString());
		daily.findViewById(R.id.set_button1).performClick();
		// The empty field is stored as the string "0", and the service's daily limit becomes 0.
		assertEquals("0", wgw().getString("dayTraffic", null));
		assertEquals(0L, PackageNetConnInfoService.dayLimit);
	}
}
