/*
 * Drives the software-management screen through a simulated phone. openAppMan clicks app_manage on
 * ActivityMainItem1, follows the activity it starts and waits until the list has an adapter. rows,
 * list and text then read either the adapter's items or a laid-out row. Each test installs apps
 * with chosen sizes before opening the screen, then checks the order, the formatting and how the
 * list reacts to uninstall and add broadcasts.
 */
package com.brirovo.mobilemanager.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityAppMan;
import com.brirovo.mobilemanager.activity.ActivityMainItem1;
import com.brirovo.mobilemanager.activity.ActivityUpSpeed;
import com.brirovo.mobilemanager.adapter.AppListAdapter;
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
public class SystemAppManTest {

	static ActivityAppMan openAppMan() {
		ActivityMainItem1 home = Robolectric.buildActivity(ActivityMainItem1.class).setup().get();
		home.findViewById(R.id.app_manage).performClick();
		final ActivityAppMan man = Phone.next(home, ActivityAppMan.class);
		// Waits for the adapter instead of returning at once, so callers never read a list that
		// has not been filled yet.
		Phone.await(() -> list(man).getAdapter() != null);
		return man;
	}

	static ListView list(ActivityAppMan man) {
		return (ListView) man.findViewById(R.id.appman_list);
	}

	static List<String> rows(ActivityAppMan man) {
		AppListAdapter adapter = (AppListAdapter) list(man).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(((AppInfo) adapter.items.get(i)).getLabel());
		return rows;
	}

	static String text(ListView list, int position, int id) {
		// Unlike rows, this reads a laid-out row view, so it checks the text the user actually
		// sees.
		return ((TextView) Phone.row(list, position).findViewById(id)).getText().toString();
	}

	// 软件管理: 用户程序按大小列出, 点一行请手机卸载, 卸载广播到来时删去这一行(其余仍按大小)并让加速界面重新加载
	@Test
	public void appManagerUninstallsTheTappedAppAndRefreshesSpeedUp() {
		// The sizes fix the expected order: Game 5 MB, Chat 3000 bytes, Tool 2500, Maps 2000.
		// Phone carries only FLAG_SYSTEM and is expected to be absent, while Maps also has
		// FLAG_UPDATED_SYSTEM_APP and is expected last. Only Chat and Game run, which is what the
		// speed-up screen lists.
		Phone phone = new Phone().install("com.example.chat", "Chat", 0, 3000, Intent.CATEGORY_LAUNCHER).run("com.example.chat", 60)
				.install("com.example.game", "Game", 0, 5 * 1024 * 1024, Intent.CATEGORY_LAUNCHER).run("com.example.game", 120)
				.install("com.example.tool", "Tool", 0, 2500)
				.install("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM, 9000)
				.install("com.android.maps", "Maps", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, 2000);
		// The speed-up screen is opened first and kept alive, so the uninstall below can be seen
		// reloading it.
		ActivityUpSpeed speed = SystemUpSpeedTest.openUpSpeed();
		ActivityAppMan man = openAppMan();
		assertEquals(android.view.View.GONE, man.findViewById(R.id.appman_loading).getVisibility());
		assertEquals("[Game, Chat, Tool, Maps]", rows(man).toString());
		assertEquals("Game", text(list(man), 0, R.id.tv_AppName));
		assertEquals("1.4", text(list(man), 0, R.id.tv_verName));
		// 5 * 1024 * 1024 bytes is exactly 5.00MB. Chat's 3000 bytes give 3000 / 1024 = 2.9297,
		// shown as 2.93KB.
		assertEquals("5.00MB", text(list(man), 0, R.id.tv_Size));
		assertEquals("2.93KB", text(list(man), 1, R.id.tv_Size));

		// Row 1 is Chat in the size order, so the delete request must name com.example.chat.
		Phone.tap(list(man), 1);
		Intent uninstall = shadowOf(man).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals(Uri.parse("package:com.example.chat"), uninstall.getData());

		phone.uninstall("com.example.chat");
		// The speed-up list dropping from two rows to one shows that its reload ran. The
		// app-manager list must by then have lost Chat while keeping the size order.
		Phone.await(() -> SystemUpSpeedTest.rows(speed).size() == 1);
		assertEquals("[Game, Tool, Maps]", rows(man).toString());
		assertEquals("[Game+]", SystemUpSpeedTest.rows(speed).toString());

		man.findViewById(R.id.appman_back).performClick();
		assertTrue(man.isFinishing());
	}

	// 软件管理打开时别处安装程序: 新程序按大小排入列表
	@Test
	public void packageAddedWhileOpenJoinsTheListBySize() {
		// Atlas gets 100 bytes, the smallest size, so joining by size puts it last, not first as
		// alphabetical order would.
		Phone phone = new Phone().install("com.example.game", "Game", 0, 5000).install("com.example.tool", "Tool", 0, 1000);
		ActivityAppMan man = openAppMan();
		assertEquals("[Game, Tool]", rows(man).toString());

		phone.install("com.example.atlas", "Atlas", 0, 100);
		// The list is expected to change only once ACTION_PACKAGE_ADDED for that package arrives.
		// The package is installed first so that whatever the screen reloads already includes it.
		Phone.context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.atlas")));
		Phone.await(() -> rows(man).size() == 3);
		assertEquals("[Game, Tool, Atlas]", rows(man).toString());
	}
}
