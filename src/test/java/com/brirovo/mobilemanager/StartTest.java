/*
 * Launches ActivityMain with a launcher intent. Checks that its ScrollLayout holds exactly two
 * pages, tagged first and second, and that each page contains its own set of entry views.
 */
package com.brirovo.mobilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.brirovo.mobilemanager.activity.ActivityMain;
import com.brirovo.mobilemanager.activity.ScrollLayout;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	// 桌面启动：主界面的两页及其中的各个入口
	@Test
	public void launcherOpensHomeWithBothPages() {
		// Needed before building, because the main activity hosts its pages as local activities.
		Host.allowLocalActivities();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class, launcher).setup().get();
		ScrollLayout pages = (ScrollLayout) main.findViewById(R.id.root);
		assertEquals(2, pages.getChildCount());
		assertEquals("first", pages.getChildAt(0).getTag());
		assertEquals("second", pages.getChildAt(1).getTag());
		// Each id is looked up only inside its own page, so an entry moved to the other page fails
		// the test.
		for (int id : new int[] { R.id.up_speed, R.id.clear_manage, R.id.barry_manage,
				R.id.traffic_manage, R.id.app_manage })
			assertNotNull(pages.getChildAt(0).findViewById(id));
		for (int id : new int[] { R.id.sys_manage, R.id.setting_manage, R.id.setting_browser })
			assertNotNull(pages.getChildAt(1).findViewById(id));
	}
}
