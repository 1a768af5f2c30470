/*
 * Second tab of the home screen, with settings, browser and system entries. Each onResume checks
 * whether a companion package is installed, picks the browser panel's background from the result,
 * and starts MainItem2CheckThread when it is present. The static helpers showDownloadPrompt and
 * startBrowserDownload replace the content of the shared dialog. They rely on inflater from
 * onCreate and on dialog already existing. checkUpdate is a blocking HTTP query that compares a
 * server version line with a given version.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.net.NetworkChecker;
import com.brirovo.mobilemanager.util.DeviceUtils;
import com.brirovo.mobilemanager.util.PackageUtil;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ActivityMainItem2 extends ActivityBase {

	LinearLayout settingManageLayout = null;
	LinearLayout settingBrowserLayout = null;
	LinearLayout sysManageLayout = null;
	private LinearLayout parLinearLayout = null;
	ProgressBar checkProgressBar;
	TextView dialogText;
	/**
	 * Recomputed in onCreate and again on every onResume.
	 */
	boolean browserEnabled = true;

	private int screenHeight;
	private int screenWidth;
	Context context;
	AlertDialog dialog;
	LayoutInflater inflater;

	Handler handler = new MainItem2MessageHandler(this);

	// 询问是否下载书签浏览器
	static void showDownloadPrompt(ActivityMainItem2 activity) {
		// Inflated with no parent, so the dialog window becomes its only container.
		View view = activity.inflater.inflate(R.layout.dialog_bj, null);
		TextView messageText = (TextView) view.findViewById(R.id.dialog_text);
		// Shows the button row, which is hidden in other uses of this layout.
		view.findViewById(R.id.lnt_btn).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.check_up)).setText("示例书签");
		TextView cancelText = (TextView) view.findViewById(R.id.dialog_text3);
		cancelText.setVisibility(View.VISIBLE);
		TextView downloadText = (TextView) view.findViewById(R.id.dialog_text2);
		messageText.setText("是否下载示例书签");
		downloadText.setText("下载");
		cancelText.setText("取消");
		cancelText.setVisibility(View.VISIBLE);
		downloadText.setOnClickListener(new MainItem2UpdateClickListener(activity));
		cancelText.setOnClickListener(new MainItem2DismissClickListener(activity));
		// The dialog should already be shown. Otherwise the AlertDialog's own layout, installed on
		// first show, would replace this view.
		activity.dialog.getWindow().setContentView(view);
		activity.dialog.setCanceledOnTouchOutside(false);
	}

	// 显示下载进度并开始下载书签浏览器
	static void startBrowserDownload(ActivityMainItem2 activity) {
		View view = activity.inflater.inflate(R.layout.dialog_bj, null);
		// Kept in activity fields rather than locals, so code holding the activity, such as the
		// task started below, can update the text and progress.
		activity.dialogText = (TextView) view.findViewById(R.id.dialog_text);
		// The width is in pixels, not dp.
		activity.dialogText.setWidth(58);
		((TextView) view.findViewById(R.id.check_up)).setText("示例书签");
		activity.checkProgressBar = (ProgressBar) view
				.findViewById(R.id.checkProgressBar);
		activity.checkProgressBar.setVisibility(View.VISIBLE);
		activity.checkProgressBar.setProgress(0);
		activity.dialog.getWindow().setContentView(view);
		activity.dialog.setCanceledOnTouchOutside(false);
		// The AsyncTask receives a single-element array holding the download address.
		new MainItem2DownloadTask(activity, (byte) 0).execute(new String[] { "http://files.example/soft/MobileBoxIE/MobileBoxIe.apk"
				.trim() });
	}

	/**
	 * Does network I/O on the calling thread, which on API 11+ must not be the main thread. It
	 * returns false when there is no connection, on a non-200 status, when the body has fewer than
	 * two lines, or on an I/O error.
	 */
	public final boolean checkUpdate(String vn, final int channel) {
		String strVersion = vn;
		String strUrl = "";
		final String URL = "http://update.example/SJUpdateIe.aspx?u=";

		NetworkChecker nc = new NetworkChecker(ActivityMainItem2.this);
		if (nc.isConnected()) {
			try {
				// The channel number is appended as decimal text, for example 7 becomes "...?u=7".
				String url = URL + channel;
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				response = client.execute(get);
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					String str = EntityUtils.toString(entity);
					// The body is read as CRLF-separated lines, first "Version:..." then
					// "Url:...". For example, "Version:2.1\r\nUrl:a\\b.apk" yields "2.1" and
					// "a/b.apk".
					String[] arr = str.split("\r\n");
					if (arr.length >= 2) {
						strVersion = arr[0].replaceAll("Version:", "");
						strUrl = arr[1].replaceAll("Url:", "")
								.replace('\\', '/');
						// The result is true only when the trimmed server version differs from vn
						// and isNewerVersion, splitting on literal dots, reports it as newer.
						return (!strVersion.equals(vn.trim()) && DeviceUtils
								.isNewerVersion(vn, strVersion.trim(), "\\."));
					}
				}
			} catch (ClientProtocolException cpe) {
				cpe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_item2);

		context = ActivityMainItem2.this;
		browserEnabled = PackageUtil.isPackageInstalled(
				"com.brirovo.mobilemanagerie", this);
		inflater = LayoutInflater.from(this);
		// get view
		settingManageLayout = (LinearLayout) this
				.findViewById(R.id.setting_manage);
		settingBrowserLayout = (LinearLayout) this
				.findViewById(R.id.setting_browser);
		sysManageLayout = (LinearLayout) this.findViewById(R.id.sys_manage);
		parLinearLayout = (LinearLayout) this.findViewById(R.id.par_linear);

		// Reads the full display size in pixels once, when the activity is created.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// 注册事件
		this.settingManageLayout
				.setOnClickListener(new MainItem2ButtonClickListener(this, (byte) 0));
		settingBrowserLayout
				.setOnClickListener(new MainItem2ButtonClickListener(this, (byte) 0));
		sysManageLayout.setOnClickListener(new MainItem2ButtonClickListener(this, (byte) 0));

	}

	@Override
	protected void onDestroy() {
		// Only two of the three panel references are cleared here.
		settingManageLayout = null;
		sysManageLayout = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rechecked on every resume, so the panel reflects an install or uninstall made while this
		// screen was in the background.
		browserEnabled = PackageUtil.isPackageInstalled(
				"com.brirovo.mobilemanagerie", this);
		if (browserEnabled) {
			settingBrowserLayout
					.setBackgroundResource(R.drawable.setting_browser_yes);
			// A new thread is started on each resume while the package is installed.
			MainItem2CheckThread mainItem2CheckThread = new MainItem2CheckThread(
					ActivityMainItem2.this);
			mainItem2CheckThread.start();
		} else {
			settingBrowserLayout
					.setBackgroundResource(R.drawable.setting_browser_no);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
