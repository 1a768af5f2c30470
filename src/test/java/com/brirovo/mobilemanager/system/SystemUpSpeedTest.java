/*
 * Tests the speed-up screen, which lists running background apps, each with a check mark, and
 * kills the checked ones when its button is pressed. openUpSpeed opens it from ActivityMainItem1
 * and waits until every adapter item has a laid-out row, so rows can be tapped or read at any
 * position. rows reads labels and checked state straight from the adapter, and optimize presses
 * the button and waits for the done text. The tests run apps with chosen memory sizes, then check
 * the order, the check marks, what gets killed and the freed memory reported.
 */
package com.brirovo.mobilemanager.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityMainItem1;
import com.brirovo.mobilemanager.activity.ActivityUpSpeed;
import com.brirovo.mobilemanager.adapter.UpSpeedAdapter;
import com.brirovo.mobilemanager.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.PhoneActivityManager.class)
public class SystemUpSpeedTest {

	static ActivityUpSpeed openUpSpeed() {
		ActivityMainItem1 home = Robolectric.buildActivity(ActivityMainItem1.class).setup().get();
		home.findViewById(R.id.up_speed).performClick();
		final ActivityUpSpeed speed = Phone.next(home, ActivityUpSpeed.class);
		// Waiting for the child count to equal the adapter count, not just for an adapter, ensures
		// each row view exists before a test taps or reads it.
		Phone.await(() -> list(speed).getAdapter() != null && list(speed).getChildCount() == list(speed).getAdapter().getCount());
		return speed;
	}

	static ListView list(ActivityUpSpeed speed) {
		return (ListView) speed.findViewById(R.id.listapp);
	}

	static String text(Activity speed, int id) {
		return ((TextView) speed.findViewById(id)).getText().toString();
	}

	/** 列表中的程序名, 选中的后面加 "+"。 */
	static List<String> rows(ActivityUpSpeed speed) {
		UpSpeedAdapter adapter = (UpSpeedAdapter) list(speed).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(((AppInfo) adapter.items.get(i)).getLabel() + ((Boolean) adapter.checkedMap.get(i) ? "+" : ""));
		return rows;
	}

	static void optimize(final ActivityUpSpeed speed) {
		speed.findViewById(R.id.ibUpSpeed).performClick();
		// The button text starting with 完成 is taken as the end of the kill, so later assertions
		// see the final list and summary.
		Phone.await(() -> text(speed, R.id.ibUpSpeed).startsWith("完成"));
	}

	// 优化加速: 列出后台运行的程序(按内存从大到小, 默认选中), 点一行取消选中, 加速杀掉选中的并报告释放的内存
	@Test
	public void speedUpKillsTheCheckedAppsAndReportsEachRun() {
		// Chat holds 60 MB and Game 120 MB while running. Notes is installed but never run, so it
		// must not appear.
		new Phone().install("com.example.chat", "Chat", 0, 10, Intent.CATEGORY_LAUNCHER).run("com.example.chat", 60)
				.install("com.example.game", "Game", 0, 10, Intent.CATEGORY_LAUNCHER).run("com.example.game", 120)
				.install("com.example.notes", "Notes", 0, 10, Intent.CATEGORY_LAUNCHER);
		ActivityUpSpeed speed = openUpSpeed();

		// Largest memory first, 120 before 60, and every row checked by default.
		assertEquals("[Game+, Chat+]", rows(speed).toString());
		TextView memory = (TextView) Phone.row(list(speed), 0).findViewById(R.id.tvMoney);
		assertEquals("120.0MB", memory.getText().toString());
		TextView info = (TextView) Phone.row(list(speed), 0).findViewById(R.id.tvAppinfo);
		assertEquals("1个进程", info.getText().toString());
		assertTrue(text(speed, R.id.tvShowNum).startsWith("当前有2个程序在后台运行"));

		// Tapping row 1 unchecks Chat, so only Game is killed and 120.0MB reported.
		Phone.tap(list(speed), 1);
		assertEquals("[Game+, Chat]", rows(speed).toString());
		optimize(speed);
		assertEquals("加速完成,关掉1个后台应用程序\n释放内存120.0MB", text(speed, R.id.tvShowNum));
		assertEquals("[Chat]", rows(speed).toString());
		assertFalse(Phone.running().contains("com.example.game"));
		assertTrue(Phone.running().contains("com.example.chat"));

		// 第二次加速只报告这一次释放的内存
		Phone.tap(list(speed), 0);
		// After a kill the button shows done, and pressing it then closes the screen. Re-checking
		// a row must restore the original label so the next press optimizes again.
		assertEquals(speed.getString(R.string.ImageButtonUpSpeed), text(speed, R.id.ibUpSpeed));
		optimize(speed);
		// Only Chat's 60 MB this time, not the 180 MB freed across both runs.
		assertEquals("加速完成,关掉1个后台应用程序\n释放内存60.0MB", text(speed, R.id.tvShowNum));
		assertFalse(Phone.running().contains("com.example.chat"));

		// The list is empty and the button shows done, so pressing it closes the screen.
		speed.findViewById(R.id.ibUpSpeed).performClick();
		assertTrue(speed.isFinishing());
	}

	// 小数点是逗号的手机(德语): 首页照样数出后台程序, 加速界面照样列出并清理
	@Test
	@Config(qualifiers = "de-rDE")
	public void decimalCommaLocaleCountsListsAndKillsRunningApps() {
		// de-rDE formats decimals with a comma. The home page count, the speed-up list and the
		// kill are each checked to still work under it.
		new Phone().install("com.example.game", "Game", 0, 10, Intent.CATEGORY_LAUNCHER).run("com.example.game", 120);
		final ActivityMainItem1 home = Robolectric.buildActivity(ActivityMainItem1.class).setup().get();
		home.sendBroadcast(new Intent("android.intent.action.UPDATE_UPDATA")); // 由 ActivityMain.onResume 发出
		// The memory text ending in M marks the home page's update as done before the process
		// count is read.
		Phone.await(() -> text(home, R.id.tvMerNum).endsWith("M"));
		assertEquals("后台进程：1", text(home, R.id.tvProcessNum));

		ActivityUpSpeed speed = openUpSpeed();
		assertEquals("[Game+]", rows(speed).toString());
		optimize(speed);
		assertFalse(Phone.running().contains("com.example.game"));
	}

	// 桌面程序和本程序即使在运行也从不列出; 系统程序只列出浏览器、音乐、媒体类
	@Test
	public void homeAppSelfAndPlainSystemAppsAreNeverListed() {
		// 本程序的进程(200MB)由 Phone 开着; 桌面程序也在运行
		new Phone().run("com.example.launcher", 300)
				.install("com.android.settings", "Settings", ApplicationInfo.FLAG_SYSTEM, 10, Intent.CATEGORY_LAUNCHER).run("com.android.settings", 80)
				.install("com.android.music", "Music", ApplicationInfo.FLAG_SYSTEM, 10, Intent.CATEGORY_LAUNCHER).run("com.android.music", 40)
				.install("com.example.chat", "Chat", 0, 10, Intent.CATEGORY_LAUNCHER).run("com.example.chat", 60);
		ActivityUpSpeed speed = openUpSpeed();
		// Chat (60) comes before Music (40) by memory. The launcher (300), this app and Settings
		// (80), a system app outside the allowed kinds, are all left out.
		assertEquals("[Chat+, Music+]", rows(speed).toString());
	}
}
