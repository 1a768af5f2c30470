package com.brirovo.mobilemanager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers shared by the shell tests: waiting on the app's threads, the stub server's files, the network. */
final class ShellSupport {

	private ShellSupport() {
	}

	/** Runs the main looper (its clock too) until the condition holds, for at most 20 s. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the main looper and the app's threads run for a while, for checks that nothing happens. */
	static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Writes a file the stub server serves: path is HOST/PATH under root. */
	static void put(File root, String path, byte[] data) throws Exception {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	static void put(File root, String path, String text) throws Exception {
		put(root, path, text.getBytes(StandardCharsets.UTF_8));
	}

	/** The phone's active network: connected Wi-Fi, or none. */
	static void giveNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED) : null);
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The text of a view in the latest dialog, or null when it has no such view. */
	static String dialogText(int id) {
		Dialog dialog = latestDialog();
		if (dialog == null)
			return null;
		View view = dialog.findViewById(id);
		return view instanceof TextView ? ((TextView) view).getText().toString() : null;
	}

	static void clickInDialog(int id) {
		latestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks 重试 in the download failure dialog, which must close it. */
	static void retryDownload() {
		Dialog failed = latestDialog();
		clickInDialog(R.id.dialog_text2);
		assertFalse(failed.isShowing());
	}

	/** Waits for the installer the app starts for a downloaded APK and returns the file it is given. */
	static String awaitInstaller() {
		Intent[] installer = new Intent[1];
		waitFor(() -> (installer[0] = lastStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		return installer[0].getDataString();
	}

	/**
	 * The phone reads the downloaded update UpdrvFastLifePhone.apk as this app signed with the
	 * installed app's key; a test may change the returned archive.
	 */
	static PackageInfo signedUpdateArchive() {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		Signature signature = new Signature("3082010a");
		shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { signature };
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { signature };
		shadowOf(pm).setPackageArchiveInfo(app.getFileStreamPath("UpdrvFastLifePhone.apk").getAbsolutePath(), archive);
		return archive;
	}

	/** Drains the activities started so far and returns the last one (null if none). */
	static Intent lastStartedActivity() {
		Intent last = null;
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			last = next;
		return last;
	}
}
