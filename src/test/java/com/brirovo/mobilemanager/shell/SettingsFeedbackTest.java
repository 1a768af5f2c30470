/*
 * Drives the settings screen, the update check started from its menu, and the about and feedback
 * screens inside Robolectric. It then asserts on the wgw preferences, dialogs, toasts, started
 * intents and the request lines a stub HTTP server on port 80 records. Each server test writes its
 * served files into a fresh temporary folder before starting the server, and stops the server in a
 * finally block so the port is free again. Asynchronous results are awaited with waitFor, which
 * idles the main looper until the expected dialog text or toast appears.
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

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityAbout;
import com.brirovo.mobilemanager.activity.ActivityAdvice;
import com.brirovo.mobilemanager.activity.ActivitySetting;
import com.brirovo.mobilemanager.service.BatteryMonitorService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** Settings (ActivitySetting), feedback (ActivityAdvice) and about (ActivityAbout). */
@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackTest {

	/**
	 * Gives each test its own folder tree for the stub server's files, so files served in one test
	 * never show up in another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file the app writes; click handlers run synchronously, so these reads
	 * see what a click just stored.
	 */
	private final SharedPreferences wgw = app.getSharedPreferences("wgw", Context.MODE_PRIVATE);

	private static void click(Activity activity, int id) {
		// performClick runs the view's listener at once on the calling thread, so the click's
		// effects can be asserted on the next line.
		activity.findViewById(id).performClick();
	}

	/** Opens the screen a settings row starts. */
	private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
		// Clicks the row, then checks that the last intent started targets the expected screen.
		// lastStartedActivity drains every start queued so far, so a leftover start from an
		// earlier click cannot be mistaken for this one.
		click(from, row);
		Intent intent = lastStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is built from the started intent itself, so whatever the row put into it
		// reaches the new activity.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	// 6. 设置：各行和勾选框写入 wgw
	@Test
	public void settingRowsStoreTheirFlags() {
		// The controller is kept so the lifecycle can be driven later; clean_key is checked only
		// after pause and stop.
		ActivityController<ActivitySetting> controller = Robolectric.buildActivity(ActivitySetting.class).setup();
		ActivitySetting setting = controller.get();
		// check1 and cbCheck1 toggle the same open_key flag: the first click sets it true, the
		// second sets it false again.
		click(setting, R.id.check1);
		assertTrue(wgw.getBoolean("open_key", false));
		click(setting, R.id.cbCheck1);
		assertFalse(wgw.getBoolean("open_key", true));
		// shake_key starts out true, since one click makes it false; while it is false the check5
		// row is hidden.
		click(setting, R.id.check3);
		assertFalse(wgw.getBoolean("shake_key", true));
		assertEquals(View.GONE, setting.findViewById(R.id.check5).getVisibility());
		// Turning shake_key back on shows check5 again, and only then is check5 clicked to turn
		// shake_back_key off.
		click(setting, R.id.cbCheck3);
		assertTrue(wgw.getBoolean("shake_key", false));
		assertEquals(View.VISIBLE, setting.findViewById(R.id.check5).getVisibility());
		click(setting, R.id.check5);
		assertFalse(wgw.getBoolean("shake_back_key", true));
		click(setting, R.id.check4);
		// clean_key is read only after pause and stop, so the test requires the check4 change to
		// be stored by the time the screen stops.
		controller.pause().stop();
		assertFalse(wgw.getBoolean("clean_key", true));
	}

	// 6. 检查更新：下载后校验签名和包名，校验不过时失败；取消后可再检查；重试时关掉失败提示并安装（服务器不给长度也可）
	@Test
	public void menuUpdateDownloadsChecksSignatureAndRetries() throws Exception {
		File root = tmp.newFolder();
		byte[] apk = "signed apk".getBytes();
		// Files are laid out as host/path under root; the version file announces 1.1.0 and names
		// the APK to fetch.
		put(root, "update.example/app/SJUpdate.aspx", "Version:1.1.0\r\nUrl:http://files.example/s/new.apk");
		put(root, "files.example/s/new.apk", apk);
		// Where the downloaded update is expected to land; it is read back at the end to compare
		// bytes.
		String path = app.getFileStreamPath("UpdrvFastLifePhone.apk").getAbsolutePath();
		// The archive is registered as signed with the installed app's key, but it is first given
		// another package name. This makes the first two downloads fail even though the bytes
		// arrive whole.
		PackageInfo archive = signedUpdateArchive();
		archive.packageName = "com.example.other";

		// Port 80, because the served addresses carry no port.
		StubServer server = StubServer.start(80, root);
		try {
			ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
			click(setting, R.id.menu_update);
			waitFor(() -> "下载过程有异常，下载失败!".equals(dialogText(R.id.dialog_text)));
			// dialog_text3 is the cancel view of the failure dialog.
			clickInDialog(R.id.dialog_text3); // 取消
			click(setting, R.id.menu_update);
			// isShowing keeps the wait from matching the text of the cancelled dialog. The second
			// check must raise a new failure dialog.
			waitFor(() -> latestDialog().isShowing() && "下载过程有异常，下载失败!".equals(dialogText(R.id.dialog_text)));

			archive.packageName = app.getPackageName();
			// The package name now matches and the APK is sent without Content-Length, so this
			// download must succeed without knowing the size in advance.
			server.unsized.add("files.example/s/new.apk"); // no Content-Length this time
			// Clicks dialog_text2 and asserts that the failure dialog closes.
			retryDownload();
			assertEquals("file:///data/data/com.brirovo.mobilemanager/files/UpdrvFastLifePhone.apk", awaitInstaller());
			assertArrayEquals(apk, Files.readAllBytes(new File(path).toPath()));
			// Exactly three GETs of the APK: the first check, the check after cancelling, and the
			// retry.
			assertEquals(3, server.requests().stream().filter("GET files.example /s/new.apk"::equals).count());
		} finally {
			server.stop();
		}
	}

	// 6. 检查更新出错：已是最新版本；服务器不通；无网络时可打开网络设置
	@Test
	public void menuUpdateErrorPaths() throws Exception {
		File root = tmp.newFolder();
		// The served version equals the version the about screen shows, so the check reports the
		// app as already up to date.
		put(root, "update.example/app/SJUpdate.aspx", "Version:1.0.0\r\nUrl:http://files.example/s/new.apk");
		ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		StubServer server = StubServer.start(80, root);
		try {
			click(setting, R.id.menu_update);
			waitFor(() -> "您的软件已经是最新版本!".equals(dialogText(R.id.dialog_text)));
		} finally {
			server.stop();
		}
		// With the server stopped, the same click must end in the timeout message instead.
		click(setting, R.id.menu_update);
		waitFor(() -> "更新超时".equals(dialogText(R.id.dialog_text)));

		// With no active network the check reports that it cannot connect, and dialog_text2 opens
		// the wireless settings screen.
		giveNetwork(false);
		click(setting, R.id.menu_update);
		waitFor(() -> "无法连接网络".equals(dialogText(R.id.dialog_text)));
		clickInDialog(R.id.dialog_text2); // 设置网络
		assertEquals("android.settings.WIRELESS_SETTINGS", lastStartedActivity().getAction());
	}

	// 6 和 10. 关于显示名称和版本；意见反馈；退出
	@Test
	public void menuAboutAdviceAndExit() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications 0 and 20 are posted beforehand so the exit path can be shown to cancel
		// both.
		nm.notify(0, new Notification());
		nm.notify(20, new Notification());
		ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();

		ActivityAbout about = open(setting, R.id.menu_about, ActivityAbout.class);
		assertEquals("版本：1.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		// Only the row's target is checked here; the feedback screen's behaviour is covered by the
		// feedback tests.
		open(setting, R.id.menu_advice, ActivityAdvice.class);

		// Exit must set User_exit, cancel notifications 0 and 20, stop BatteryMonitorService,
		// finish the screen and kill the app's own pid. ShadowProcess records the kill rather than
		// ending the test JVM.
		click(setting, R.id.menu_exit);
		assertTrue(wgw.getBoolean("User_exit", false));
		assertNull(shadowOf(nm).getNotification(0));
		assertNull(shadowOf(nm).getNotification(20));
		assertEquals(BatteryMonitorService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(setting.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	private ActivityAdvice openAdvice() {
		// Reaches the feedback screen through the settings menu, the way a user does, starting
		// from a fresh settings screen each time.
		return open(Robolectric.buildActivity(ActivitySetting.class).setup().get(), R.id.menu_advice, ActivityAdvice.class);
	}

	// 9. 意见反馈：表单提交到服务器，成功后致谢并关闭
	@Test
	public void feedbackIsPostedAndThanked() throws Exception {
		File root = tmp.newFolder();
		// The feedback endpoint answers with a plain OK body.
		put(root, "www.feedback.example/service/feedback.aspx", "OK");
		StubServer server = StubServer.start(80, root);
		try {
			ActivityAdvice advice = openAdvice();
			((EditText) advice.findViewById(R.id.advice_content)).setText("很好用");
			((EditText) advice.findViewById(R.id.advice_contact)).setText("me@example.com");
			// The submit button must finish the screen at once; the thanks toast is awaited
			// separately, so it may appear after finishing has begun.
			click(advice, R.id.adv_dialog_first);
			assertTrue(advice.isFinishing());
			waitFor(() -> app.getString(R.string.adviceThanks).equals(ShadowToast.getTextOfLatestToast()));
			// The query string is fixed, and the form body carries the URL-encoded content in
			// concat and the contact in cont, with @ written as %40.
			assertTrue(server.requests().contains("POST www.feedback.example /service/feedback.aspx?aid=YOUR_APP_ID"
					+ "&code=YOUR_APP_CODE concat=%E5%BE%88%E5%A5%BD%E7%94%A8&cont=me%40example.com"));
		} finally {
			server.stop();
		}
	}

	// 9. 出错：内容为空、邮箱不对、超过字数、服务器未受理
	@Test
	public void feedbackErrorPaths() throws Exception {
		ActivityAdvice advice = openAdvice();
		EditText content = advice.findViewById(R.id.advice_content);
		EditText contact = advice.findViewById(R.id.advice_contact);
		click(advice, R.id.adv_dialog_first);
		// Empty content is rejected with the adviceMsgWare toast.
		assertEquals(app.getString(R.string.adviceMsgWare), ShadowToast.getTextOfLatestToast());

		content.setText("很好用");
		contact.setText("not an e-mail");
		click(advice, R.id.adv_dialog_first);
		// With content present, a contact that is not an e-mail address is rejected and the screen
		// stays open.
		assertEquals(app.getString(R.string.adviceEmailWare), ShadowToast.getTextOfLatestToast());
		assertFalse(advice.isFinishing());

		// new char[500] holds 500 '\0' characters, and replace turns each into the same character,
		// so the field is filled to exactly 500.
		String full = new String(new char[500]).replace('\0', '字');
		content.setText(full);
		content.setSelection(500);
		// Inserting at the end mimics typing a 501st character. The field must refuse it, show the
		// limit toast, keep the 500 characters, and leave the cursor at 500.
		content.getText().insert(500, "多"); // typing a 501st character
		assertEquals("已达到字数上线", ShadowToast.getTextOfLatestToast());
		assertEquals(full, content.getText().toString());
		assertEquals(500, content.getSelectionStart());

		// The server serves an empty folder, so the post gets no OK answer and the adviceNetWare
		// toast is expected.
		StubServer server = StubServer.start(80, tmp.newFolder());
		try {
			content.setText("很好用");
			contact.setText("");
			click(advice, R.id.adv_dialog_first);
			waitFor(() -> app.getString(R.string.adviceNetWare).equals(ShadowToast.getTextOfLatestToast()));
			// An empty contact is still posted, and the body must end with cont=++.
			assertTrue(server.requests().stream().anyMatch(r -> r.endsWith(" concat=%E5%BE%88%E5%A5%BD%E7%94%A8&cont=++")));
		} finally {
			server.stop();
		}
	}
}
