package com.brirovo.mobilemanager.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirovo.mobilemanager.Host;
import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityCacheClean;
import com.brirovo.mobilemanager.activity.ActivityClearNote;
import com.brirovo.mobilemanager.activity.ActivityClearSession;
import com.brirovo.mobilemanager.activity.ActivityComeBack;
import com.brirovo.mobilemanager.activity.ActivityFindBigFile;
import com.brirovo.mobilemanager.activity.ActivityIntelligentClean;
import com.brirovo.mobilemanager.activity.ActivityMain;
import com.brirovo.mobilemanager.activity.ActivityResidualFile;
import com.brirovo.mobilemanager.activity.ActivityRubbish;
import com.brirovo.mobilemanager.model.FileItem;
import com.brirovo.mobilemanager.service.BatteryMonitorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.function.BooleanSupplier;

import phonestub.SmsProviderStandIn;

/** 手机清理：清理中心及其各个清理界面 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanTest.PhonePackageManager.class)
public class CleanTest {
	private static final Uri SMS = Uri.parse("content://sms");
	private static final Uri PHONES = Uri.parse("content://com.android.contacts/data/phones");
	/**
	 * Milliseconds in a day (24 × 60 × 60 × 1000), used to back-date SMS rows relative to now.
	 */
	private static final long DAY = 86400000L;

	private Application app;
	/**
	 * External storage root of the simulated card; every seeded file is created under it.
	 */
	private File sd;

	/** Robolectric 的包管理器对释放存储（清应用缓存）的请求什么都不做：手机在这里记下请求。 */
	@Implements(className = "android.app.ApplicationPackageManager")
	public static class PhonePackageManager extends ShadowApplicationPackageManager {
		/**
		 * Counts the cache-free requests seen; it is static, so it would carry over between tests
		 * if setup did not reset it.
		 */
		static int freeRequests;

		/**
		 * Replaces the framework call so that the request is only counted; the observer is never
		 * called back.
		 */
		@Implementation
		protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
			freeRequests++;
		}
	}

	// 手机：短信/联系人、已挂载的存储卡、/data 与存储卡的容量
	@Before
	public void phone() {
		// Runs before each test and builds the same simulated phone every time.
		app = RuntimeEnvironment.getApplication();
		// Reset because the counter is static and would otherwise keep the counts from earlier
		// tests.
		PhonePackageManager.freeRequests = 0;
		// 主界面用 LocalActivityManager 承载各页：宿主关掉这版 SDK 的沙箱活动开关
		Host.allowLocalActivities();
		ProviderInfo info = new ProviderInfo();
		info.authority = "sms;mms-sms;com.android.contacts";
		Robolectric.buildContentProvider(SmsProviderStandIn.class).create(info);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Read after the state is set to mounted; the card stats below are keyed by this exact
		// path.
		sd = Environment.getExternalStorageDirectory();
		// Total, free and available block counts; free/total = 262144/1048576 = 1/4, which is why
		// the hub is expected to show 3.0GB used of 4.0GB and 75%.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1048576, 262144, 262144); // 4G，空闲1G
		// Same 1/4 free ratio on the card, giving the expected 6.00G used of 8.00G, also 75%.
		ShadowStatFs.registerStats(sd, 2097152, 524288, 524288); // 8G，空闲2G
	}

	// ---------- 手机上的数据 ----------

	private void addPackage(String pkg, long cache) {
		// Registers an installed package whose label is its own name, so list rows show the
		// package name, together with stats carrying the given cacheSize; a cache of 0 lets a test
		// check that such packages are left out.
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.nonLocalizedLabel = pkg;
		p.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		PackageStats stats = new PackageStats(pkg);
		stats.cacheSize = cache;
		shadowOf(app.getPackageManager()).addPackage(p, stats);
	}

	private File file(String path, long length) throws IOException {
		// Creates a file of exactly this length by setting its length rather than writing data,
		// which keeps the 11 MB files of the big-file test cheap; parent folders are made first.
		File f = new File(sd, path);
		f.getParentFile().mkdirs();
		RandomAccessFile r = new RandomAccessFile(f, "rw");
		r.setLength(length);
		r.close();
		return f;
	}

	private File bytes(String path, int n) throws IOException {
		// Writes n zero bytes so that the length is exactly n, matching the byte counts the scan
		// screens are expected to report.
		File f = new File(sd, path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[n]);
		out.close();
		return f;
	}

	private long sms(int thread, String address, int type, String body, long date) {
		// Inserts one message and returns its row id, parsed from the last segment of the URI the
		// provider returns; type uses the Telephony codes 1 received, 2 sent, 3 draft.
		ContentValues v = new ContentValues();
		v.put("thread_id", thread);
		v.put("address", address);
		v.put("type", type);
		v.put("body", body);
		v.put("date", date);
		return Long.parseLong(app.getContentResolver().insert(SMS, v).getLastPathSegment());
	}

	private void contact(String name, String number) {
		// display_name is the name shown for a matched conversation, and data1 holds the number,
		// which tests store with a +86 prefix while the messages use the bare 11 digits.
		ContentValues v = new ContentValues();
		v.put("display_name", name);
		v.put("data1", number);
		app.getContentResolver().insert(PHONES, v);
	}

	private int smsCount(String where) {
		// Counts SMS rows matching a raw selection; a null selection counts every row.
		Cursor c = app.getContentResolver().query(SMS, null, where, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	// ---------- 像用户一样操作 ----------

	private static void waitFor(BooleanSupplier done) {
		// Polls until the condition holds. Each round first runs all pending main-looper work so
		// results posted from background threads reach the views, then checks, then sleeps 20 ms
		// of real time so those threads can progress. After 20 s the test fails.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		// Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private Intent nextStarted() {
		// Takes the next intent off the application's queue of started activities; each intent is
		// returned once, and null means the queue is empty.
		return shadowOf(app).getNextStartedActivity();
	}

	/** 点击后等待下一个启动的界面，检查它的类，再把它建起来 */
	private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		return open(from.findViewById(id), cls);
	}

	private <T extends Activity> T open(View button, Class<T> cls) {
		// Drains intents left by earlier clicks, so the one read after this click is the one this
		// click started.
		while (nextStarted() != null)
			;
		button.performClick();
		return build(cls);
	}

	private <T extends Activity> T build(Class<T> cls) {
		// One-element array so the lambda can hand back the intent it consumed, since captured
		// locals must be effectively final.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		// Fails if the click started a different screen than expected.
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		// setup() runs create, start and resume and makes the views visible, so the screen is
		// ready for lookups and clicks.
		return Robolectric.buildActivity(cls, next[0]).setup().get();
	}

	/** 桌面启动主界面，手机运行它启动的电量服务，再点“手机清理”图块 */
	private ActivityRubbish hub() {
		// Builds the main activity from a launcher intent, as the home screen would start it.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class, launcher).setup().get();
		Intent service;
		// Drains every service start queued by the main activity; only the battery monitor is
		// created and given one start command (flags 0, start id 1), and any other service is
		// discarded.
		while ((service = shadowOf(app).getNextStartedService()) != null)
			if (BatteryMonitorService.class.getName().equals(service.getComponent().getClassName()))
				Robolectric.buildService(BatteryMonitorService.class, service).create().startCommand(0, 1);
		// The cleaning tile sits on the first page hosted under R.id.root.
		View page1 = ((ViewGroup) main.findViewById(R.id.root)).getChildAt(0);
		return open(page1.findViewById(R.id.clear_manage), ActivityRubbish.class);
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static void clickRow(ListView list, int position) {
		// Passes no row view and uses the position as the row id, which reaches the list's
		// item-click listener.
		list.performItemClick(null, position, position);
	}

	private static String toast() {
		// Idles first so that a toast posted by the click is shown before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static boolean checked(View row) {
		// A row counts as checked when its check icon's background was inflated from icon_checked;
		// a null row, such as one not laid out yet, counts as unchecked.
		return row != null && shadowOf(row.findViewById(R.id.ivCheck).getBackground())
				.getCreatedFromResId() == R.drawable.icon_checked;
	}

	private static void choose(int which) {
		// Clicks an item in the most recent dialog, which the preceding click is expected to have
		// opened.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(which);
	}

	// ---------- 1. 清理中心 ----------

	@Test
	public void hubShowsStorageAndSmsAndOpensEachScreen() {
		// Two messages give the expected text of 2 cleanable messages.
		sms(1, "10086", 1, "话费", 1000);
		sms(1, "10086", 1, "流量", 2000);
		ActivityRubbish hub = hub();
		assertEquals("3.0GB/4.0GB", text(hub, R.id.morrery_size));
		assertEquals("75%", text(hub, R.id.morrery_prs));
		assertEquals("6.00G/8.00G", text(hub, R.id.store_size));
		assertEquals("75%", text(hub, R.id.store_prs));
		assertEquals(75, ((ProgressBar) hub.findViewById(R.id.sd_progress)).getProgress());
		assertEquals("2条可清理的短信", text(hub, R.id.message_count));

		// Each row is paired by index with the screen its click must start; the screens are not
		// built, and nextStarted consumes each intent, so every round reads a fresh one.
		int[] rows = { R.id.cache_cleaning_layout, R.id.message_layout, R.id.residual_layout,
				R.id.large_file_layout, R.id.btn_intel_clean };
		Class<?>[] screens = { ActivityCacheClean.class, ActivityClearSession.class,
				ActivityResidualFile.class, ActivityFindBigFile.class, ActivityIntelligentClean.class };
		for (int i = 0; i < rows.length; i++) {
			hub.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	// ---------- 2. 缓存清理 ----------

	@Test
	public void cacheCleanListsAppsWithCacheAndFreesThem() {
		// 3 MB of cache earns a row; the package with 0 cache must not, so the list holds exactly
		// one entry.
		addPackage("com.example.cached", 3 * 1024 * 1024);
		addPackage("com.example.clean", 0);
		ActivityCacheClean screen = open(hub(), R.id.cache_cleaning_layout, ActivityCacheClean.class);
		waitFor(() -> shown(screen, R.id.list_layout));
		assertFalse(shown(screen, R.id.app_progress));
		ListView apps = list(screen, R.id.listapp_cache);
		assertEquals(1, apps.getAdapter().getCount());
		// Expected texts use the platform formatter, so the assertions do not depend on its units
		// or rounding.
		String size = Formatter.formatFileSize(app, 3 * 1024 * 1024);
		assertEquals("文件数：1,占用空间：" + size, text(screen, R.id.text_cache_size));
		View row = apps.getAdapter().getView(0, null, apps);
		assertEquals("com.example.cached", ((TextView) row.findViewById(R.id.tv_AppName)).getText().toString());
		assertEquals("缓存大小：" + size, ((TextView) row.findViewById(R.id.tv_cache_size)).getText().toString());

		// Tapping a row opens the system app-details page for that package instead of cleaning it.
		clickRow(apps, 0);
		Intent details = nextStarted();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.cached", details.getDataString());

		// Cleaning finishes the screen and hands count 1, the 3 MB total and type 1 to the result
		// screen.
		screen.findViewById(R.id.btn_cache_clean).performClick();
		waitFor(() -> screen.isFinishing());
		Intent result = nextStarted();
		assertEquals(ActivityComeBack.class.getName(), result.getComponent().getClassName());
		assertEquals(1, result.getIntExtra("count", 0));
		assertEquals(3 * 1024 * 1024, result.getLongExtra("size", 0));
		assertEquals(1, result.getIntExtra("type", 0));
	}

	// ---------- 3. 智能扫描 ----------

	@Test
	public void intelligentScanShowsCategoriesAndDeletesChosen() throws IOException {
		addPackage("com.example.cached", 2048);
		// Each junk file has a distinct size so every category can be told apart: 100 temp, 200
		// log, 300 thumbnail, plus the empty folder; keep.txt fits no category and must survive.
		File tmp = bytes("a/x.tmp", 100);
		File log = bytes("a/b/y.log", 200);
		File thumb = bytes("DCIM/.thumbnails/.thumbdata3--1967290299", 300);
		File empty = new File(sd, "emptydir");
		empty.mkdirs();
		long junk = 600 + empty.length(); // 空目录按其自身大小计
		File keep = bytes("a/keep.txt", 50);
		ActivityIntelligentClean screen = open(hub(), R.id.btn_intel_clean, ActivityIntelligentClean.class);
		waitFor(() -> shown(screen, R.id.res_layout));
		assertFalse(shown(screen, R.id.app_progress));
		assertEquals("文件数1,占用空间：" + Formatter.formatFileSize(app, 100), text(screen, R.id.tempfile_size));
		assertEquals("文件数1,占用空间：" + Formatter.formatFileSize(app, 200), text(screen, R.id.log_size));
		assertEquals("文件数1,占用空间：" + Formatter.formatFileSize(app, 300), text(screen, R.id.img_thum_size));
		// The empty-folder entry is expected to show junk - 600, which is the folder's own length.
		assertEquals("文件数1,占用空间：" + Formatter.formatFileSize(app, junk - 600), text(screen, R.id.blank_size));
		assertEquals("缓存垃圾文件（1个/" + Formatter.formatFileSize(app, 2048) + ")", text(screen, R.id.appcache_size));
		// Five items (temp, log, thumbnail, empty folder and one app's cache) totalling junk +
		// 2048 bytes.
		assertEquals("扫描到5个文件,立即清理可节省" + Formatter.formatFileSize(app, junk + 2048) + "空间",
				text(screen, R.id.tip_text));

		screen.findViewById(R.id.cache_os).performClick(); // 系统垃圾全选
		screen.findViewById(R.id.is_check5).performClick(); // 再点缩略图的勾选框本身取消
		// With thumbnails unticked, three items remain (temp, log and the empty folder), hence
		// count 3 and size junk - 300.
		screen.findViewById(R.id.btn_cache_clean).performClick();
		waitFor(() -> screen.isFinishing());
		Intent result = nextStarted();
		assertEquals(ActivityComeBack.class.getName(), result.getComponent().getClassName());
		// Type 3 marks the intelligent scan, against 1 for cache clean and 2 for residual files in
		// the other tests.
		assertEquals(3, result.getIntExtra("type", 0));
		assertEquals(3, result.getIntExtra("count", 0));
		assertEquals(junk - 300, result.getLongExtra("size", 0));
		// 应用缓存未选：全部算作残留
		assertEquals(0, result.getLongExtra("appCacheSize", -1));
		assertEquals(junk - 300, result.getLongExtra("cacheRubSize", -1));
		assertFalse(tmp.exists());
		assertFalse(log.exists());
		assertTrue(thumb.exists());
		assertFalse(empty.exists());
		assertTrue(keep.exists());
	}

	@Test
	public void intelligentScanFreesAppCacheWithSystemRubbish() throws IOException {
		addPackage("com.example.cached", 2048);
		File tmp = bytes("a/x.tmp", 100);
		ActivityIntelligentClean screen = open(hub(), R.id.btn_intel_clean, ActivityIntelligentClean.class);
		waitFor(() -> shown(screen, R.id.res_layout));
		screen.findViewById(R.id.cache_os).performClick(); // 系统垃圾全选
		screen.findViewById(R.id.layout1).performClick(); // 应用缓存也选
		screen.findViewById(R.id.btn_cache_clean).performClick();
		waitFor(() -> screen.isFinishing());
		assertFalse(tmp.exists());
		// The temp file is removed from disk, while the app cache goes through exactly one
		// freeStorageAndNotify call, which the shadow counted.
		assertEquals(1, PhonePackageManager.freeRequests);
	}

	// ---------- 4. 残留文件 ----------

	@Test
	public void residualFilesDeletesChosenCategories() throws IOException {
		File tmp = bytes("a/x.tmp", 100);
		File log = bytes("a/y.log", 200);
		// This thumbnail sits directly in DCIM rather than in .thumbnails, and is still expected
		// in the thumbnail category.
		File thumb = bytes("DCIM/.thumbdata3--1", 300);
		ActivityResidualFile screen = open(hub(), R.id.residual_layout, ActivityResidualFile.class);
		waitFor(() -> shown(screen, R.id.res_layout));
		assertEquals("文件数1,占用空间：" + Formatter.formatFileSize(app, 100), text(screen, R.id.tempfile_size));
		assertEquals("文件数1,占用空间：" + Formatter.formatFileSize(app, 200), text(screen, R.id.log_size));
		assertEquals("文件数1,占用空间：" + Formatter.formatFileSize(app, 300), text(screen, R.id.img_thum_size));

		// Temp and log are selected and thumbnails are not, so 2 files and 100 + 200 = 300 bytes
		// are expected.
		screen.findViewById(R.id.tempfile_layout).performClick();
		screen.findViewById(R.id.log_layout).performClick();
		screen.findViewById(R.id.btn_cache_clean).performClick();
		waitFor(() -> screen.isFinishing());
		Intent result = nextStarted();
		assertEquals(2, result.getIntExtra("count", 0));
		assertEquals(300, result.getLongExtra("size", 0));
		assertEquals(2, result.getIntExtra("type", 0));
		assertFalse(tmp.exists());
		assertFalse(log.exists());
		assertTrue(thumb.exists());
	}

	// ---------- 5. 大文件 ----------

	@Test
	public void bigFilesFilterSelectAndDelete() throws IOException {
		// Five files of 11 MB each are expected to be listed, while the 1 KB small.zip is not.
		long mb11 = 11L * 1024 * 1024;
		file("Movies/film.mp4", mb11);
		file("Music/song.mp3", mb11);
		file("docs/book.txt", mb11);
		file("pack.zip", mb11);
		file("other.bin", mb11);
		file("small.zip", 1024);
		ActivityFindBigFile screen = open(hub(), R.id.large_file_layout, ActivityFindBigFile.class);
		waitFor(() -> text(screen, R.id.bigFileCount).equals("扫描到5个大文件"));

		// 筛选“文档文件”
		screen.findViewById(R.id.set_filter).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView filters = (ListView) popup.getContentView().findViewById(R.id.pop_list);
		assertEquals(6, filters.getAdapter().getCount());
		// The popup lists six filters; position 4 is expected to pick documents, leaving only
		// book.txt.
		clickRow(filters, 4);
		waitFor(() -> text(screen, R.id.bigFileCount).equals("扫描到1个大文件"));
		ListView files = list(screen, R.id.listBigFile);
		View row = files.getAdapter().getView(0, null, files);
		assertEquals("book.txt", ((TextView) row.findViewById(R.id.tv_AppName)).getText().toString());
		assertEquals("文档文件", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
		// Choosing a filter dismisses the popup.
		assertFalse(popup.isShowing());

		// 弹出框关闭后，再点一次重新打开；选“全部”
		screen.findViewById(R.id.set_filter).performClick();
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		// Position 0 of the reopened popup restores all five files.
		clickRow((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list), 0);
		waitFor(() -> list(screen, R.id.listBigFile).getAdapter().getCount() == 5);
		assertEquals("扫描到5个大文件", text(screen, R.id.bigFileCount));

		// 选中相邻的两行删除
		ListView all = list(screen, R.id.listBigFile);
		// The files are read from the adapter before deleting, so the test checks whichever files
		// occupy the first two rows.
		File first = ((FileItem) all.getAdapter().getItem(0)).getFile();
		File second = ((FileItem) all.getAdapter().getItem(1)).getFile();
		clickRow(all, 0);
		clickRow(all, 1);
		screen.findViewById(R.id.tvDelete).performClick();
		// Two deletions take the count from 5 to 3, and the list is rebuilt to match.
		waitFor(() -> text(screen, R.id.bigFileCount).equals("扫描到3个大文件"));
		assertEquals("删除成功", toast());
		assertFalse(first.exists());
		assertFalse(second.exists());
		assertEquals(3, list(screen, R.id.listBigFile).getAdapter().getCount());
	}

	// ---------- 6. 短信会话 ----------

	@Test
	public void smsConversationsFilterSelectAllAndDelete() {
		long now = System.currentTimeMillis();
		contact("张三", "+8613800000001");
		// Threads seeded: thread 1 with a saved contact, 59–60 days old; thread 2 a service
		// number, 70 days old; thread 3 only 2 days old; and 12 advert threads about 100 days old.
		// Older than a month are threads 1, 2 and the adverts: 14 sessions holding 2 + 1 + 12 = 15
		// messages.
		sms(1, "13800000001", 1, "晚上吃饭", now - 60 * DAY);
		sms(1, "13800000001", 2, "好", now - 59 * DAY);
		sms(2, "+8610086", 1, "话费余额", now - 70 * DAY); // 带国家码的服务号，不足11位
		sms(3, "13900000003", 1, "最近的", now - 2 * DAY);
		for (int t = 10; t < 22; t++)
			sms(t, "1065000" + t, 1, "广告" + t, now - 100 * DAY - t);
		ActivityClearSession screen = open(hub(), R.id.message_layout, ActivityClearSession.class);
		// 默认：一个月前的会话
		waitFor(() -> text(screen, R.id.tvSessionNum).equals("会话总数：14"));
		assertEquals("信息总数：15", text(screen, R.id.tvNoteNum));
		ListView sessions = list(screen, R.id.listNote);
		View row = sessions.getAdapter().getView(0, null, sessions);
		// The first row is the contact's thread, shown by name with its message count and its
		// latest body.
		assertEquals("张三(2)", ((TextView) row.findViewById(R.id.tvNoteName)).getText().toString());
		assertEquals("好", ((TextView) row.findViewById(R.id.tvNoteContent)).getText().toString());

		screen.findViewById(R.id.date_select).performClick();
		choose(0); // 全部时间段
		// All dates: 15 sessions. The contact filter keeps only thread 1, despite the +86 prefix;
		// strangers are the other 14; position 0 brings back all 15.
		waitFor(() -> text(screen, R.id.tvSessionNum).equals("会话总数：15"));
		screen.findViewById(R.id.man_select).performClick();
		choose(1); // 联系人短信
		waitFor(() -> text(screen, R.id.tvSessionNum).equals("会话总数：1"));
		screen.findViewById(R.id.man_select).performClick();
		choose(2); // 陌生人短信
		waitFor(() -> text(screen, R.id.tvSessionNum).equals("会话总数：14"));
		screen.findViewById(R.id.man_select).performClick();
		choose(0);
		waitFor(() -> text(screen, R.id.tvSessionNum).equals("会话总数：15"));

		// 点一行打开该会话的短信
		while (nextStarted() != null)
			;
		// With every session listed, the first row is expected to open the note screen with action
		// "3", the id of the newest thread.
		clickRow(list(screen, R.id.listNote), 0);
		Intent note = nextStarted();
		assertEquals(ActivityClearNote.class.getName(), note.getComponent().getClassName());
		assertEquals("3", note.getAction());

		// 全选、取消第一行后清理：屏幕外的会话也删除
		screen.findViewById(R.id.select_all).performClick();
		// Waits for select-all to reach the drawn rows before unticking the first row through its
		// own check icon.
		waitFor(() -> checked(list(screen, R.id.listNote).getChildAt(0)));
		list(screen, R.id.listNote).getChildAt(0).findViewById(R.id.ivCheck).performClick();
		// Expected result: only thread 3 and its single message remain.
		screen.findViewById(R.id.tvClear).performClick();
		waitFor(() -> text(screen, R.id.tvSessionNum).equals("会话总数：1"));
		assertEquals(1, smsCount(null));
		assertEquals(1, smsCount("thread_id=3"));
	}

	// ---------- 7. 单个会话的短信 ----------

	@Test
	public void messagesOfConversationToggleAndDelete() {
		long now = System.currentTimeMillis();
		// The draft has no address and is the oldest message; its id is kept so the test can check
		// that it is the one that survives.
		long draft = sms(5, null, 3, "草稿", now - 40 * DAY);
		sms(5, "13800000001", 1, "你好", now - 39 * DAY);
		sms(5, "13800000001", 2, "好的", now - 38 * DAY);
		ActivityClearSession sessions = open(hub(), R.id.message_layout, ActivityClearSession.class);
		// All three messages are 38–40 days old and in one thread, so the default month filter
		// lists one session.
		waitFor(() -> text(sessions, R.id.tvSessionNum).equals("会话总数：1"));
		while (nextStarted() != null)
			;
		clickRow(list(sessions, R.id.listNote), 0);
		ActivityClearNote screen = build(ActivityClearNote.class);
		waitFor(() -> text(screen, R.id.tvShowNum).equals("短信总数：3"));
		ListView notes = list(screen, R.id.listNote);
		View row = notes.getAdapter().getView(2, null, notes);
		// Sent messages carry the prefix 我:; index 2 holds the newest message, so rows run oldest
		// first.
		assertEquals("我:好的", ((TextView) row.findViewById(R.id.tvNoteContent)).getText().toString());

		// 全部预选；取消第一条后清理其余两条
		clickRow(notes, 0);
		// Row 0, the draft, was unticked, so clearing removes the other two and leaves the draft
		// as the only row.
		screen.findViewById(R.id.tvClear).performClick();
		waitFor(() -> text(screen, R.id.tvShowNum).equals("短信总数：1"));
		assertEquals(1, smsCount(null));
		assertEquals(1, smsCount("_id=" + draft));

		// 都不选时提示
		clickRow(list(screen, R.id.listNote), 0);
		// The click above leaves no message selected, so clearing only shows a prompt and deletes
		// nothing.
		screen.findViewById(R.id.tvClear).performClick();
		assertEquals("请选择要删除的", toast());
		assertEquals(1, smsCount(null));
	}

	// ---------- 8. 清理结果 ----------

	@Test
	public void resultScreenReportsAndUpdatesStoredSizes() throws IOException {
		// 5000 bytes of cache plus the 200-byte log are selected, so 2 files and 5200 bytes freed
		// are expected; the 100-byte temp file stays.
		addPackage("com.example.cached", 5000);
		bytes("a/x.tmp", 100);
		bytes("a/y.log", 200);
		ActivityIntelligentClean scan = open(hub(), R.id.btn_intel_clean, ActivityIntelligentClean.class);
		waitFor(() -> shown(scan, R.id.res_layout));
		scan.findViewById(R.id.layout1).performClick(); // 应用缓存
		scan.findViewById(R.id.log_layout).performClick(); // 日志
		scan.findViewById(R.id.btn_cache_clean).performClick();
		waitFor(() -> scan.isFinishing());
		ActivityComeBack result = build(ActivityComeBack.class);
		assertEquals("智能扫描", text(result, R.id.common_title));
		assertEquals("清理完成!\n清理2个文件，释放" + Formatter.formatFileSize(app, 5200) + "空间",
				text(result, R.id.text_commplete));
		// After a scan, the result screen shows card usage, here the same 6.00G/8.00G that follows
		// from the setup stats.
		assertTrue(shown(result, R.id.store_buildout_layout));
		assertEquals("6.00G/8.00G", text(result, R.id.tip_store_size));
		assertEquals("75%", text(result, R.id.tip_store_prs));

		// 返回清理中心：缓存已清，残留只剩 .tmp 的 100 字节
		ActivityRubbish hub = open(result, R.id.btn_back, ActivityRubbish.class);
		// Going back finishes the result screen.
		assertTrue(result.isFinishing());
		assertEquals("有" + Formatter.formatFileSize(app, 100) + "可清理的残留文件", text(hub, R.id.residual_count));
		// The cache row shows its plain description rather than a size.
		assertEquals("清理应用产生的缓存垃圾", text(hub, R.id.cache_size));
	}

	// ---------- 出错路径 ----------

	@Test
	public void nothingFound() {
		// 没有应用有缓存：直接到结果页
		ActivityCacheClean cache = open(hub(), R.id.cache_cleaning_layout, ActivityCacheClean.class);
		// With no package holding cache, the screen finishes without a click and opens the result
		// screen.
		waitFor(() -> cache.isFinishing());
		ActivityComeBack result = build(ActivityComeBack.class);
		assertEquals("缓存清理", text(result, R.id.common_title));
		assertEquals("恭喜！没发现任何垃圾文件", text(result, R.id.text_commplete));

		// 没有大文件：删除时提示
		ActivityFindBigFile big = open(hub(), R.id.large_file_layout, ActivityFindBigFile.class);
		// hub() is called again, launching a fresh main activity; with no files the scan reports
		// 0.
		waitFor(() -> text(big, R.id.bigFileCount).equals("扫描到0个大文件"));
		big.findViewById(R.id.tvDelete).performClick();
		assertEquals("没有可删除的", toast());
	}

	@Test
	public void nothingChosen() throws IOException {
		bytes("a/x.tmp", 100);
		ActivityResidualFile residual = open(hub(), R.id.residual_layout, ActivityResidualFile.class);
		waitFor(() -> shown(residual, R.id.res_layout));
		// Clean with nothing selected still finishes and reports that nothing was chosen, and the
		// temp file stays on disk.
		residual.findViewById(R.id.btn_cache_clean).performClick();
		waitFor(() -> residual.isFinishing());
		ActivityComeBack result = build(ActivityComeBack.class);
		assertEquals("没选择任何可清理的文件", text(result, R.id.text_commplete));
		assertTrue(new File(sd, "a/x.tmp").exists());
		ActivityIntelligentClean scan = open(hub(), R.id.btn_intel_clean, ActivityIntelligentClean.class);
		waitFor(() -> shown(scan, R.id.res_layout));
		// Same for the intelligent scan: nothing is ticked unless a row is clicked.
		scan.findViewById(R.id.btn_cache_clean).performClick();
		waitFor(() -> scan.isFinishing());
		result = build(ActivityComeBack.class);
		assertEquals("智能扫描", text(result, R.id.common_title));
		assertEquals("没选择任何可清理的文件", text(result, R.id.text_commplete));

		sms(1, "10086", 1, "话费", 1000);
		ActivityClearSession sessions = open(hub(), R.id.message_layout, ActivityClearSession.class);
		waitFor(() -> text(sessions, R.id.tvSessionNum).equals("会话总数：1"));
		// No session is selected, so clearing only shows a toast and the message stays.
		sessions.findViewById(R.id.tvClear).performClick();
		assertEquals("未选择或没有要清理的会话", toast());
		assertEquals(1, smsCount(null));
	}

	@Test
	public void noSmsProvider() {
		// 手机没有短信数据：查询得到 null
		ShadowContentResolver.registerProviderInternal("sms", null);
		ShadowContentResolver.registerProviderInternal("mms-sms", null);
		ActivityRubbish hub = hub();
		// With no SMS data, the message-count text is left empty rather than showing zero.
		assertEquals("", text(hub, R.id.message_count));
		ActivityClearSession sessions = open(hub, R.id.message_layout, ActivityClearSession.class);
		waitFor(() -> text(sessions, R.id.tvSessionNum).equals("会话总数：0"));
	}

	@Test
	public void noSdCard() {
		// Set before the hub is built so it reads the removed state: the file-based rows are
		// hidden and card usage is replaced by a message.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ActivityRubbish hub = hub();
		assertEquals("未挂载存储卡", text(hub, R.id.store_size));
		assertFalse(shown(hub, R.id.store_prs));
		assertFalse(shown(hub, R.id.residual_layout));
		assertFalse(shown(hub, R.id.large_file_layout));

		// 智能扫描只看应用缓存；没有缓存时直接到结果页
		ActivityIntelligentClean scan = open(hub, R.id.btn_intel_clean, ActivityIntelligentClean.class);
		waitFor(() -> scan.isFinishing());
		ActivityComeBack result = build(ActivityComeBack.class);
		assertEquals("智能扫描", text(result, R.id.common_title));
		assertEquals("恭喜！没发现任何垃圾文件", text(result, R.id.text_commplete));
		// With no card, the result screen has no card-usage block.
		assertFalse(shown(result, R.id.store_buildout_layout));
	}
}
