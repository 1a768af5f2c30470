package com.brirovo.mobilemanager.traffic;

import static com.brirovo.mobilemanager.traffic.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityMainItem1;
import com.brirovo.mobilemanager.activity.ActivityTrafficMonitoring;
import com.brirovo.mobilemanager.activity.ActivityTrafficSetting;
import com.brirovo.mobilemanager.service.PackageNetConnInfoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidTrafficStats.class)
public class TrafficScreensTest {

	@Before
	public void phone() throws Exception {
		freshProcess();
		installApp(BROWSER, BROWSER_UID, "Browser");
		network(ConnectivityManager.TYPE_MOBILE, "mobile");
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The home tile opens the monitor; its bottom tabs switch page, title and the top-right action. */
	@Test
	public void homeTileOpensMonitorWithTwoTabs() throws Exception {
		ActivityMainItem1 home = Robolectric.buildActivity(ActivityMainItem1.class).setup().get();
		home.findViewById(R.id.traffic_manage).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityTrafficMonitoring.class.getName(), opened.getComponent().getClassName());

		ActivityTrafficMonitoring monitor = Robolectric.buildActivity(ActivityTrafficMonitoring.class, opened).setup().get();
		LinearLayout body = (LinearLayout) monitor.findViewById(R.id.containerBody);
		android.app.Activity ch = monitor.getLocalActivityManager().getActivity("Module1"); System.out.println("DBG " + ch.findViewById(R.id.today_text) + " " + ((android.view.ViewGroup) body.getChildAt(0)).getChildCount() + " " + (ch.getWindow().getDecorView() == body.getChildAt(0)));
		assertNotNull(body.findViewById(R.id.today_text));
		// DataInitializer loaded today's per-app rows
		assertEquals(1, sql("select count(*) from AppNetRecordes where packageName=?", BROWSER));

		monitor.findViewById(R.id.traffic_linear2).performClick();
		assertEquals("统计排行", text(monitor, R.id.topname_text));
		assertEquals("清零", text(monitor, R.id.topset_img));
		assertNotNull(body.findViewById(R.id.traffic_list));
		assertNull(body.findViewById(R.id.today_text));

		monitor.findViewById(R.id.traffic_linear1).performClick();
		assertEquals("流量监控", text(monitor, R.id.topname_text));
		assertEquals("设置", text(monitor, R.id.topset_img));
		monitor.findViewById(R.id.topset_img).performClick();
		assertEquals(ActivityTrafficSetting.class.getName(),
				shadowOf(monitor).getNextStartedActivity().getComponent().getClassName());
	}
}
