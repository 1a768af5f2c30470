/*
 * Exercises the white list opened from the speed-up screen's topset_img view. Each tap on an app
 * toggles it onto or off the list, the choice survives reopening, and a later speed-up screen
 * leaves listed apps unchecked and running. rows and position read the adapter directly. rows
 * sorts its result so the assertions do not depend on the adapter's order.
 */
package com.brirovo.mobilemanager.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityUpSpeed;
import com.brirovo.mobilemanager.activity.ActivityWhite;
import com.brirovo.mobilemanager.adapter.WhiteListAdapter;
import com.brirovo.mobilemanager.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.PhoneActivityManager.class)
public class SystemWhiteTest {

	static ActivityWhite openWhite(ActivityUpSpeed speed) {
		speed.findViewById(R.id.topset_img).performClick();
		final ActivityWhite white = Phone.next(speed, ActivityWhite.class);
		Phone.await(() -> list(white).getAdapter() != null);
		return white;
	}

	static ListView list(ActivityWhite white) {
		return (ListView) white.findViewById(R.id.listwhiteapp);
	}

	/** 可清理的程序名, 在白名单中的后面加 "*"。 */
	static List<String> rows(ActivityWhite white) {
		WhiteListAdapter adapter = (WhiteListAdapter) list(white).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(((AppInfo) adapter.items.get(i)).getLabel() + ((Boolean) adapter.checkedMap.get(i) ? "" : "*"));
		Collections.sort(rows);
		return rows;
	}

	static int position(ActivityWhite white, String label) {
		WhiteListAdapter adapter = (WhiteListAdapter) list(white).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (((AppInfo) adapter.items.get(i)).getLabel().equals(label))
				return i;
		// A missing label fails the test with that label as the message, rather than tapping a
		// wrong row.
		throw new AssertionError(label);
	}

	// 白名单: 列出可清理的程序, 点一下加入白名单, 再点一下移出; 加速时白名单中的程序不选中、不被杀
	@Test
	public void whiteListTapsAddAndRemoveAppsAndSpeedUpSparesThem() {
		new Phone().install("com.example.chat", "Chat", 0, 10, Intent.CATEGORY_LAUNCHER).run("com.example.chat", 60)
				.install("com.example.game", "Game", 0, 10, Intent.CATEGORY_LAUNCHER).run("com.example.game", 120)
				.install("com.example.notes", "Notes", 0, 10, Intent.CATEGORY_LAUNCHER);
		ActivityUpSpeed speed = SystemUpSpeedTest.openUpSpeed();
		ActivityWhite white = openWhite(speed);
		// Notes is listed though it is not running, so this list covers installed apps, not only
		// running ones.
		assertEquals("[Chat, Game, Notes]", rows(white).toString());

		Phone.tap(list(white), position(white, "Chat"));
		Phone.tap(list(white), position(white, "Game"));
		Phone.tap(list(white), position(white, "Notes"));
		// Game is tapped twice, so it ends off the list while Chat and Notes stay on.
		Phone.tap(list(white), position(white, "Game"));
		assertEquals("[Chat*, Game, Notes*]", rows(white).toString());
		white.findViewById(R.id.tvRet).performClick();
		assertTrue(white.isFinishing());

		// 重新打开: 白名单已保存
		assertEquals("[Chat*, Game, Notes*]", rows(openWhite(speed)).toString());

		// 再次打开加速界面: 白名单中的 Chat 不选中, 加速后仍在运行
		speed = SystemUpSpeedTest.openUpSpeed();
		// Chat is unchecked although it is running, and Game, not on the list, stays checked.
		assertEquals("[Game+, Chat]", SystemUpSpeedTest.rows(speed).toString());
		SystemUpSpeedTest.optimize(speed);
		assertTrue(Phone.running().contains("com.example.chat"));
		// Chat stays in the list after the kill because it was never killed.
		assertEquals("[Chat]", SystemUpSpeedTest.rows(speed).toString());
	}
}
