/*
 * Robolectric tests for the home shell ActivityMain: its two pages, swipe paging between them, and
 * the work done at start-up. Pages are reached as children of the root layout, and each launch
 * builds the activity from a launcher intent. Dialogs, waiting, retries and installer checks go
 * through ShellSupport. Download and update requests are answered by a StubServer serving files
 * placed in a temporary folder. Tests also seed installed packages and memory figures through
 * shadows, then check started activities, services, notifications and broadcasts.
 */
package com.brirovo.mobilemanager.shell;

import static com.brirovo.mobilemanager.shell.ShellSupport.awaitInstaller;
import static com.brirovo.mobilemanager.shell.ShellSupport.clickInDialog;
import static com.brirovo.mobilemanager.shell.ShellSupport.dialogText;
import static com.brirovo.mobilemanager.shell.ShellSupport.lastStartedActivity;
import static com.brirovo.mobilemanager.shell.ShellSupport.latestDialog;
import static com.brirovo.mobilemanager.shell.ShellSupport.put;
import static com.brirovo.mobilemanager.shell.ShellSupport.retryDownload;
import static com.brirovo.mobilemanager.shell.ShellSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirovo.mobilemanager.Host;
import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityAppMan;
import com.brirovo.mobilemanager.activity.ActivityMain;
import com.brirovo.mobilemanager.activity.ActivityPowerManager;
import com.brirovo.mobilemanager.activity.ActivityRubbish;
import com.brirovo.mobilemanager.activity.ActivitySetting;
import com.brirovo.mobilemanager.activity.ActivitySysSpec;
import com.brirovo.mobilemanager.activity.ActivityTrafficMonitoring;
import com.brirovo.mobilemanager.activity.ActivityUpSpeed;
import com.brirovo.mobilemanager.service.UserUploadService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The home shell: both pages, paging, start-up. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards; the download test
	 * serves its files from there.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	private static ActivityMain launch() {
		// Each call builds a new ActivityMain from a launcher intent and runs it through setup.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Host.allowLocalActivities();
		return Robolectric.buildActivity(ActivityMain.class, launcher).setup().get();
	}

	/** A page of the home ScrollLayout: the decor view of ActivityMainItem1 (0) or ActivityMainItem2 (1). */
	private static View page(ActivityMain main, int index) {
		// Child 0 of the root layout is the first page and child 1 the second; other indexes
		// return null.
		return ((ViewGroup) main.findViewById(R.id.root)).getChildAt(index);
	}

	private void install(String pkg, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// Registers the package and its versionName in the shadow package manager, so the app's
		// installed and version checks see it.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	// 1. 首页第一页：内存面板和五个入口
	@Test
	public void homePage1ShowsMemoryAndOpensItsTiles() throws Exception {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// Available memory is fixed at 300 MB.
		memory.availMem = 300L * 1024 * 1024;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		long totalMb;
		try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
			// Total memory comes from the first line of the machine's own /proc/meminfo, in kB, so
			// the expected figures follow the host. For example, 8000000 kB gives 7812 MB, so used
			// shows 7512M and the percentage is (1 - 300/7812) * 100 + 0.5 = 96.66, which
			// truncates to 96.
			totalMb = Long.parseLong(meminfo.readLine().split("\\s+")[1]) / 1024;
		}

		View main = page(launch(), 0);
		TextView used = main.findViewById(R.id.tvMerNum);
		// The memory text is filled in later, so the test waits for its trailing M.
		waitFor(() -> used.getText().toString().endsWith("M"));
		int percent = (int) ((1.0 - 300.0 / totalMb) * 100.0 + 0.5);
		assertEquals("已用内存：" + (totalMb - 300) + "M", used.getText().toString());
		assertEquals("后台进程：0", ((TextView) main.findViewById(R.id.tvProcessNum)).getText().toString());
		assertEquals(percent, ((ProgressBar) main.findViewById(R.id.notice_bar)).getProgress());
		assertEquals(percent + "%", ((TextView) main.findViewById(R.id.notice_bar_tv1)).getText().toString());

		int[] tiles = { R.id.up_speed, R.id.clear_manage, R.id.barry_manage, R.id.traffic_manage, R.id.app_manage };
		Class<?>[] screens = { ActivityUpSpeed.class, ActivityRubbish.class, ActivityPowerManager.class,
				ActivityTrafficMonitoring.class, ActivityAppMan.class };
		lastStartedActivity();
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), lastStartedActivity().getComponent().getClassName());
		}
	}

	private long memoryReceivers() {
		// Receivers are matched by simple class name, because the class itself is not accessible
		// from here.
		return shadowOf(app).getRegisteredReceivers().stream()
				.filter(w -> w.broadcastReceiver.getClass().getSimpleName().equals("MemoryRefreshReceiver")).count();
	}

	// 1b. 离开首页（旋转或退出时销毁）：第一页的内存刷新接收器随之注销
	@Test
	public void leavingHomeUnregistersPage1Receiver() {
		Host.allowLocalActivities();
		ActivityController<ActivityMain> home = Robolectric.buildActivity(ActivityMain.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		// Setup registers exactly one memory receiver, and destroy must remove it.
		assertEquals(1, memoryReceivers());
		home.pause().stop().destroy();
		assertEquals(0, memoryReceivers());
	}

	// 2. 首页第二页：系统信息、设置，未安装书签时下载（失败或中途断开后重试，关掉失败提示），已安装时启动并检查其更新
	@Test
	public void homePage2OpensScreensAndDownloadsTheCompanion() throws Exception {
		File root = tmp.newFolder();
		// The server listens on port 80 and answers from files under root; files added later are
		// served by later requests.
		StubServer server = StubServer.start(80, root);
		try {
			View main = page(launch(), 1);
			main.findViewById(R.id.sys_manage).performClick();
			assertEquals(ActivitySysSpec.class.getName(), lastStartedActivity().getComponent().getClassName());
			main.findViewById(R.id.setting_manage).performClick();
			assertEquals(ActivitySetting.class.getName(), lastStartedActivity().getComponent().getClassName());

			main.findViewById(R.id.setting_browser).performClick();
			assertEquals("是否下载示例书签", dialogText(R.id.dialog_text));
			// The first download fails because the file does not exist yet, and the same dialog
			// switches to the failure text with a retry button.
			clickInDialog(R.id.dialog_text2); // 下载, the server has no APK yet
			waitFor(() -> "下载过程有异常，下载失败!".equals(dialogText(R.id.dialog_text)));
			assertEquals("重试", dialogText(R.id.dialog_text2));

			byte[] apk = "companion apk".getBytes("UTF-8");
			put(root, "files.example/soft/MobileBoxIE/MobileBoxIe.apk", apk);
			// The file now exists, but the server drops the connection partway through, so this
			// retry must fail as well.
			server.cutShort.add("files.example/soft/MobileBoxIE/MobileBoxIe.apk"); // the connection ends halfway
			retryDownload();
			waitFor(() -> latestDialog().isShowing() && "下载过程有异常，下载失败!".equals(dialogText(R.id.dialog_text)));
			server.cutShort.clear();
			// With the cut cleared, the third attempt completes and hands the saved file to the
			// installer.
			retryDownload();
			assertEquals("file:///data/data/com.brirovo.mobilemanager/files/qituBrowser.apk", awaitInstaller());
			assertArrayEquals(apk, Files.readAllBytes(app.getFileStreamPath("qituBrowser.apk").toPath()));
			// Three GETs of the APK are expected: missing file, cut short, and complete.
			assertEquals(3, server.requests().stream().filter(r -> r.startsWith("GET files.example /soft/MobileBoxIE/MobileBoxIe.apk")).count());

			install("com.brirovo.mobilemanagerie", "1.0");
			// The companion is installed at 1.0 while the server offers 1.1, so the new launch
			// marks the tile with the update background.
			put(root, "update.example/SJUpdateIe.aspx", "Version:1.1\r\nUrl:http://files.example/soft/MobileBoxIE/MobileBoxIe.apk");
			ActivityMain second = launch();
			View browser = page(second, 1).findViewById(R.id.setting_browser);
			waitFor(() -> shadowOf(browser.getBackground()).getCreatedFromResId() == R.drawable.setting_browser_up);
			browser.performClick();
			assertEquals("com.brirovo.mobilemanagerie", lastStartedActivity().getComponent().getPackageName());
		} finally {
			// Stops the server even when an assertion fails, so the next test can use the port.
			server.stop();
		}
	}

	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// Builds a DOWN event, five evenly spaced MOVEs 10 ms apart, and an UP at the target. For
		// example, from 800 to 200 the moves land at 680, 560, 440, 320 and 200.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 5; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 5, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
		// Advances the main looper by 100 ms so the page scroll and tab updates finish before the
		// caller checks them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	// 3. 翻页：左右滑动切换页面，指示条滑动，页标更新
	@Test
	public void swipingChangesPageAndTabs() {
		ActivityMain main = launch();
		View pages = main.findViewById(R.id.root);
		View tab1 = main.findViewById(R.id.image_line1);
		View tab2 = main.findViewById(R.id.image_line2);
		int width = pages.getWidth();
		// Swipe positions are fractions of the laid-out width, so the layout must already have a
		// nonzero width.
		assertTrue(width > 0);

		// A right-to-left swipe moves to the second page, selects its tab, and starts a
		// TranslateAnimation on the indicator; swiping back selects the first tab again.
		swipe(pages, width * 0.8f, width * 0.2f);
		assertTrue(tab2.isSelected());
		assertFalse(tab1.isSelected());
		assertTrue(main.findViewById(R.id.iamge_anim).getAnimation() instanceof TranslateAnimation);

		swipe(pages, width * 0.2f, width * 0.8f);
		assertTrue(tab1.isSelected());
		assertFalse(tab2.isSelected());
	}

	private static List<String> startedServices(Application app, List<String> seen) {
		// Drains the started-service queue and appends to seen, so repeated calls inside waitFor
		// add up rather than losing earlier starts.
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null;)
			seen.add(next.getComponent().getClassName());
		return seen;
	}

	private long shortcutBroadcasts() {
		// Counts shortcut requests over the whole broadcast history of the test.
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
	}

	// 4. 启动：常驻通知、只建一次快捷方式、清除退出标记、启动后台服务；装有旧版本时提示卸载
	@Test
	public void startupPostsNotificationCreatesShortcutOnceAndStartsServices() {
		// User_exit is set to true first so the test can see that start-up clears it.
		app.getSharedPreferences("wgw", Context.MODE_PRIVATE).edit().putBoolean("User_exit", true).commit();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		launch();
		List<String> services = new ArrayList<>();
		// Start-up starts its services asynchronously, so the test waits until UserUploadService
		// has appeared.
		waitFor(() -> startedServices(app, services).contains(UserUploadService.class.getName()));
		// StartupTask reuses one Intent for PackageNetConnInfoService and then UserUploadService, and the
		// host keeps the Intent itself, so both starts read as the last class.
		assertEquals(2, Collections.frequency(services, UserUploadService.class.getName()));
		// Notification 0 must be ongoing; the shortcut is requested once and the shotCut flag in
		// the exit file is stored as false.
		Notification ongoing = shadowOf(nm).getNotification(0);
		assertNotNull(ongoing);
		assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(1, shortcutBroadcasts());
		assertFalse(app.getSharedPreferences("wgw", Context.MODE_PRIVATE).getBoolean("User_exit", true));
		assertFalse(app.getSharedPreferences("exit", Context.MODE_PRIVATE).getBoolean("shotCut", true));

		install("com.brirovo.mobilebox", "1.0");
		// A second launch with the old package installed sends no new shortcut request and posts
		// notification 33.
		launch();
		services.clear();
		waitFor(() -> startedServices(app, services).contains(UserUploadService.class.getName()));
		assertEquals(1, shortcutBroadcasts());
		assertNotNull(shadowOf(nm).getNotification(33));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("因为兼容问题，请卸载旧版本的示例助手", shadowOf(dialog).getMessage().toString());
		// The positive button of the uninstall prompt starts ACTION_DELETE for the old package.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent uninstall = lastStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.brirovo.mobilebox", uninstall.getDataString());
	}
}
