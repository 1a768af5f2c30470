/*
 * Exercises three update paths: the check ActivityMain starts on launch, the notice
 * UserUploadService posts as notification 8 that opens ActivityNoticeUpdate, and
 * ActivityUpdateVersion started with a download address. Before each test, a fresh served folder
 * and a stub server on port 80 are set up, together with a package archive registered as signed
 * with the installed app's key. Tests drive the failure and no-length cases by changing that
 * archive's package name or by marking served files cutShort or unsized. Success is judged by the
 * installer intent and the saved file's bytes, failure by the dialog text.
 */
package com.brirovo.mobilemanager.shell;

import static com.brirovo.mobilemanager.shell.ShellSupport.awaitInstaller;
import static com.brirovo.mobilemanager.shell.ShellSupport.clickInDialog;
import static com.brirovo.mobilemanager.shell.ShellSupport.dialogText;
import static com.brirovo.mobilemanager.shell.ShellSupport.giveNetwork;
import static com.brirovo.mobilemanager.shell.ShellSupport.lastStartedActivity;
import static com.brirovo.mobilemanager.shell.ShellSupport.latestDialog;
import static com.brirovo.mobilemanager.shell.ShellSupport.put;
import static com.brirovo.mobilemanager.shell.ShellSupport.retryDownload;
import static com.brirovo.mobilemanager.shell.ShellSupport.signedUpdateArchive;
import static com.brirovo.mobilemanager.shell.ShellSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.brirovo.mobilemanager.Host;
import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityMain;
import com.brirovo.mobilemanager.activity.ActivityNoticeUpdate;
import com.brirovo.mobilemanager.activity.ActivityUpdateVersion;
import com.brirovo.mobilemanager.service.UserUploadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** The update at start, the update notice, and ActivityUpdateVersion, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The body every successful download must save byte for byte.
	 */
	private final byte[] apk = "new version apk".getBytes();
	private File root;
	private StubServer server;
	/**
	 * Kept so a test can change the package name reported for the downloaded file, which decides
	 * whether installing goes ahead.
	 */
	private PackageInfo archive;

	@Before
	public void serve() throws Exception {
		root = tmp.newFolder();
		server = StubServer.start(80, root);
		archive = signedUpdateArchive();
	}

	@After
	public void stopServing() {
		// server is null when a test has already stopped it itself, so it is not stopped twice.
		if (server != null)
			server.stop();
	}

	private void assertInstallerStarted() throws Exception {
		// The installer must be given the saved file's URI, and the file must hold exactly the
		// served bytes.
		assertEquals("file:///data/data/com.brirovo.mobilemanager/files/UpdrvFastLifePhone.apk",
				awaitInstaller());
		assertArrayEquals(apk, Files.readAllBytes(app.getFileStreamPath("UpdrvFastLifePhone.apk").toPath()));
	}

	// 5. 启动时检查更新：提示、下载（进度）、安装
	@Test
	public void updateAtStartPromptsDownloadsAndInstalls() throws Exception {
		// The served Url uses backslashes as separators, and the test still expects the download
		// to reach the APK served under that path.
		put(root, "update.example/SJUpdate.aspx", "Version:1.0.1\r\nUrl:http:\\\\files.example\\up\\new.apk");
		put(root, "files.example/up/new.apk", apk);
		Host.allowLocalActivities();
		Robolectric.buildActivity(ActivityMain.class).setup();
		// The update prompt is recognised by its dialog_button2; dialog_button1 starts the
		// download.
		waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.dialog_button2) != null);
		clickInDialog(R.id.dialog_button1); // 更新
		waitFor(() -> "下载完成,将进行安装!".equals(dialogText(R.id.dialog_text)));
		// The first button of the completion dialog starts the installer.
		clickInDialog(R.id.dialog_button1);
		assertInstallerStarted();
		assertFalse(app.getSharedPreferences("wgw", Context.MODE_PRIVATE).getBoolean("notice_exit", true));
		// The launch check asks for the version file with u=0.
		assertTrue(server.requests().contains("GET update.example /SJUpdate.aspx?u=0"));
	}

	// 5. 出错：服务器上的版本不新时不提示；安装包下载失败、中途断开或不是本应用的包时提示升级失败
	@Test
	public void updateAtStartErrorPaths() throws Exception {
		put(root, "update.example/SJUpdate.aspx", "Version:1.0.0\r\nUrl:http://files.example/up/new.apk");
		Host.allowLocalActivities();
		Robolectric.buildActivity(ActivityMain.class).setup();
		// The version is the same as installed. The test waits for the request, idles two seconds,
		// and then requires that no dialog with dialog_button1 text appeared.
		waitFor(() -> server.requests().contains("GET update.example /SJUpdate.aspx?u=0"));
		ShellSupport.idleFor(2000);
		assertNull(dialogText(R.id.dialog_button1));

		// Newer version, but the APK path is absent on the server, so the download fails with the
		// upgrade failure text.
		put(root, "update.example/SJUpdate.aspx", "Version:2.0\r\nUrl:http://files.example/up/missing.apk");
		Robolectric.buildActivity(ActivityMain.class).setup();
		waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.dialog_button2) != null);
		clickInDialog(R.id.dialog_button1);
		waitFor(() -> "升级失败,请检查网络是否正常或存储空间最否足够!".equals(dialogText(R.id.dialog_text)));

		put(root, "update.example/SJUpdate.aspx", "Version:2.0\r\nUrl:http://files.example/up/new.apk");
		put(root, "files.example/up/new.apk", apk);
		// cutShort makes the server end the APK response partway, leaving the download incomplete.
		server.cutShort.add("files.example/up/new.apk"); // the connection ends halfway
		// Each case builds a new ActivityMain, so latestDialog refers to the prompt of that
		// launch.
		Robolectric.buildActivity(ActivityMain.class).setup();
		waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.dialog_button2) != null);
		clickInDialog(R.id.dialog_button1);
		waitFor(() -> "升级失败,请检查网络是否正常或存储空间最否足够!".equals(dialogText(R.id.dialog_text)));

		server.cutShort.clear();
		// The bytes arrive whole, but the package name differs from the app's, so this case fails
		// as well.
		archive.packageName = "com.example.other"; // whole, but another app's package
		Robolectric.buildActivity(ActivityMain.class).setup();
		waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.dialog_button2) != null);
		clickInDialog(R.id.dialog_button1);
		waitFor(() -> "升级失败,请检查网络是否正常或存储空间最否足够!".equals(dialogText(R.id.dialog_text)));
	}

	// 7. 更新公告：常驻服务定时检查，通知8带服务器的说明，公告界面下载（失败后重试，关掉失败提示）并安装
	@Test
	public void updateNoticeFromServiceDownloadsAndInstalls() throws Exception {
		String version = "Version:1.2.0\r\nUrl:http://files.example/up/new.apk";
		// The version text is served at both paths these tests use, with the description file
		// beside the copy under app.
		put(root, "update.example/app/SJUpdate.aspx", version);
		put(root, "update.example/app/SJUpdateDiscription.aspx", "修复了若干问题");
		put(root, "update.example/SJUpdate.aspx", version);
		// Only create is run; the service must then post notification 8 by itself, which waitFor
		// polls for.
		Robolectric.buildService(UserUploadService.class).create();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(8) != null);
		Notification notice = shadowOf(nm).getNotification(8);
		// The notification's PendingIntent holds the intent that opens the notice screen; the
		// screen is built from it below.
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		// The service must have stored the served description in wgw under Content.
		assertEquals("修复了若干问题", app.getSharedPreferences("wgw", Context.MODE_PRIVATE).getString("Content", null));

		ActivityNoticeUpdate screen = Robolectric.buildActivity(ActivityNoticeUpdate.class, open).setup().get();
		// Opening the screen cancels notification 8 and shows the stored description after two
		// newlines.
		assertNull(shadowOf(nm).getNotification(8));
		assertEquals("\n\n修复了若干问题", ((TextView) screen.findViewById(R.id.notice_text)).getText().toString());
		screen.findViewById(R.id.notice_button1).performClick(); // the server has no APK yet
		waitFor(() -> "下载过程有异常，下载失败!".equals(dialogText(R.id.dialog_text)));
		// The APK appears only after the first failure, so the retry shows that the download is
		// really attempted again.
		put(root, "files.example/up/new.apk", apk);
		retryDownload();
		assertInstallerStarted();
		// A successful install also finishes the notice screen.
		assertTrue(screen.isFinishing());
	}

	// 7. 公告界面：下载中途断开或不是本应用的包时失败；取消后再点更新，服务器不给长度时照样下载并安装
	@Test
	public void updateNoticeCutShortFailsAndCheckingAgainInstallsUnsized() throws Exception {
		put(root, "update.example/SJUpdate.aspx", "Version:1.2.0\r\nUrl:http://files.example/up/new.apk");
		put(root, "files.example/up/new.apk", apk);
		server.cutShort.add("files.example/up/new.apk");
		ActivityNoticeUpdate screen = Robolectric.buildActivity(ActivityNoticeUpdate.class).setup().get();
		screen.findViewById(R.id.notice_button1).performClick();
		waitFor(() -> "下载过程有异常，下载失败!".equals(dialogText(R.id.dialog_text)));
		// dialog_text3 cancels the failure dialog, and the notice screen stays usable for the next
		// click.
		clickInDialog(R.id.dialog_text3); // 取消

		server.cutShort.clear();
		archive.packageName = "com.example.other";
		screen.findViewById(R.id.notice_button1).performClick();
		waitFor(() -> latestDialog().isShowing() && "下载过程有异常，下载失败!".equals(dialogText(R.id.dialog_text)));
		// After a download that fails the package check, the saved file must be gone.
		assertFalse(app.getFileStreamPath("UpdrvFastLifePhone.apk").exists());
		clickInDialog(R.id.dialog_text3);

		archive.packageName = app.getPackageName();
		// Right package name and no Content-Length, so the third click must download and start the
		// installer.
		server.unsized.add("files.example/up/new.apk");
		screen.findViewById(R.id.notice_button1).performClick();
		assertInstallerStarted();
	}

	// 7. 出错：无网络时提示设置网络；服务器不通时“更新超时”，可点确定关闭
	@Test
	public void updateNoticeErrorPaths() {
		// The server is stopped up front and nulled so stopServing skips it; the click then meets
		// no server and ends in the timeout message.
		server.stop();
		server = null;
		ActivityController<ActivityNoticeUpdate> controller = Robolectric.buildActivity(ActivityNoticeUpdate.class).setup();
		controller.get().findViewById(R.id.notice_button1).performClick();
		waitFor(() -> "更新超时".equals(dialogText(R.id.dialog_text)));
		// In the timeout dialog the lnt_btn row is shown, and its dialog_text2 acts as the confirm
		// view that closes the dialog.
		assertEquals(View.VISIBLE, latestDialog().findViewById(R.id.lnt_btn).getVisibility());
		clickInDialog(R.id.dialog_text2); // 确定
		assertFalse(latestDialog().isShowing());

		// Without a network, dialog_text2 instead opens the wireless settings screen.
		giveNetwork(false);
		controller.get().findViewById(R.id.notice_button1).performClick();
		waitFor(() -> "无法连接网络".equals(dialogText(R.id.dialog_text)));
		clickInDialog(R.id.dialog_text2); // 设置网络
		assertEquals("android.settings.WIRELESS_SETTINGS", lastStartedActivity().getAction());
	}

	// 8. ActivityUpdateVersion：按传入的地址提示更新并下载
	@Test
	public void updateVersionScreenPromptsForTheGivenUrl() throws Exception {
		// Only the APK is served; no version file is needed because the address arrives in the
		// download_version_url extra.
		put(root, "files.example/v/app.apk", apk);
		Intent intent = new Intent(app, ActivityUpdateVersion.class)
				.putExtra("download_version_url", "http://files.example/v/app.apk");
		Robolectric.buildActivity(ActivityUpdateVersion.class, intent).setup();
		// The prompt is already showing after setup, so its update button can be clicked at once.
		clickInDialog(R.id.dialog_button1); // 更新
		waitFor(() -> "下载完成,将进行安装!".equals(dialogText(R.id.dialog_text)));
		assertTrue(server.requests().contains("GET files.example /v/app.apk"));
	}
}
