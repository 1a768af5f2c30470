/*
 * Notice screen that shows text stored in preferences and offers an in-app update.
 * startUpdateCheck shows mainDialog with a spinner, samples connectivity, and posts
 * NoticeUpdateRunnable after a fixed delay. checkUpdateVersion queries the update endpoint. It
 * then either reports that the app is current or swaps in a progress view and starts a fresh
 * NoticeUpdateDownloadTask. onStop cancels that task, dismisses both dialogs and finishes the
 * activity, so this screen never survives being stopped.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.net.NetworkChecker;
import com.brirovo.mobilemanager.util.ActivityStack;
import com.brirovo.mobilemanager.util.DeviceUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 公告更新Activity
 * 
 * 
 */
public class ActivityNoticeUpdate extends ActivityBase {
	Context context;
	AlertDialog mainDialog;
	private AlertDialog errorDialog;
	LayoutInflater inflater;
	SharedPreferences preferences;
	TextView progressText;
	ProgressBar progressBar;
	NoticeUpdateDownloadTask updateTask;

	/**
	 * Static, so the value is shared by every instance for the life of the process. Within this
	 * file only prepareUpdate changes it.
	 */
	static boolean noticeShown = true;

	// 用户点了更新，公告不再显示
	static void prepareUpdate() {
		noticeShown = false;
	}

	/**
	 * Created in startUpdateCheck, so it posts onto the looper of the thread that called it.
	 */
	private Handler delayHandler = null;
	/**
	 * Set true when a download starts and cleared in onStop.
	 */
	boolean checking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notice_update);
		// Placeholder instance. checkUpdateVersion replaces it before executing, and onStop
		// cancels whichever instance is current.
		updateTask = new NoticeUpdateDownloadTask(this, (byte) 0);
		// Registers this activity with the app-wide ActivityStack.
		ActivityStack.push(ActivityNoticeUpdate.this);
		NotificationManager manager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes any notification posted under id 8 as soon as the screen opens.
		manager.cancel(8);

		preferences = this.getSharedPreferences("wgw", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Reset on every creation. commit() writes synchronously before the layout setup
		// continues.
		editor.putBoolean("notice_exit", false);
		editor.commit();

		context = ActivityNoticeUpdate.this;
		inflater = LayoutInflater.from(ActivityNoticeUpdate.this);

		Button button1 = (Button) this.findViewById(R.id.notice_button1);
		Button button2 = (Button) this.findViewById(R.id.notice_button2);
		button1.setOnClickListener(new NoticeUpdateButtonClickListener(this, (byte) 0));
		button2.setOnClickListener(new NoticeUpdateButtonClickListener(this, (byte) 0));

		TextView tv = (TextView) this.findViewById(R.id.notice_text);
		getIntent();
		// Falls back to the built-in default text when no "Content" value has been stored.
		tv.setText("\n\n"
				+ preferences.getString("Content", "功能更强大"));
	}

	// 无网络时提示用户设置网络
	static void showNetworkErrorDialog(ActivityNoticeUpdate activity) {
		View view = activity.inflater.inflate(R.layout.dialog_bj, null);
		TextView messageText = (TextView) view.findViewById(R.id.dialog_text);
		((LinearLayout) view.findViewById(R.id.lnt_btn))
				.setVisibility(View.VISIBLE);
		TextView cancelText = (TextView) view.findViewById(R.id.dialog_text3);
		cancelText.setVisibility(View.VISIBLE);
		TextView settingText = (TextView) view.findViewById(R.id.dialog_text2);
		messageText.setText("无法连接网络");
		settingText.setText("设置网络");
		cancelText.setText("取消");
		cancelText.setVisibility(View.VISIBLE);
		// Uses the same dialog_bj pattern as the other prompts: message, confirm and cancel texts,
		// with listeners bound to this activity.
		settingText.setOnClickListener(new NoticeUpdateWirelessClickListener(activity));
		cancelText.setOnClickListener(new NoticeUpdateDismissClickListener(activity));
		activity.mainDialog.getWindow().setContentView(view);
		activity.mainDialog.setCanceledOnTouchOutside(false);
	}

	public final void startUpdateCheck() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ActivityNoticeUpdate.this);
		// Dismisses any earlier dialog so repeated checks do not stack windows.
		if (mainDialog != null)
			mainDialog.dismiss();
		mainDialog = builder.create();
		// show() must precede setContentView below, or AlertDialog's own layout would replace the
		// custom view.
		mainDialog.show();
		mainDialog.setOnKeyListener(new NoticeUpdateKeyBlockListener(this));

		View view = inflater.inflate(R.layout.dialog_bj, null);
		((TextView) view.findViewById(R.id.dialog_text)).setText("正在检测版本...");
		(view.findViewById(R.id.dialog_text2)).setVisibility(View.GONE);
		(view.findViewById(R.id.checkProgressBar))
				.setVisibility(View.VISIBLE);

		mainDialog.getWindow().setContentView(view);
		mainDialog.setCanceledOnTouchOutside(false);
		// Connectivity is sampled now, before the delay, and handed to the runnable as a fixed
		// value.
		boolean connected = (new NetworkChecker(context)).isConnected();

		delayHandler = new Handler();
		// The check runs 888 ms after this call, on delayHandler's looper.
		delayHandler.postDelayed(
				new NoticeUpdateRunnable(this, connected), 888);
	}

	/**
	 * Needs mainDialog already created by startUpdateCheck, and must run on the thread that owns
	 * the dialog's views.
	 */
	public final void checkUpdateVersion() {
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			// Connect timeout is 1 s and read timeout is 2 s. Both timeout exceptions are
			// IOExceptions and land in the IOException branch below.
			HttpConnectionParams.setConnectionTimeout(
					httpParams, 1000);
			HttpConnectionParams.setSoTimeout(httpParams,
					2000);
			HttpClient client = new DefaultHttpClient(
					httpParams);
			final String url = "http://update.example/SJUpdate.aspx?u="
					+ DeviceUtils.getChannel(context);
			HttpResponse response = client
					.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				String str = EntityUtils.toString(entity);
				// Expects the same two-line "Version:" / "Url:" body as the tab-screen check.
				// Extra lines are ignored.
				String[] arr = str.split("\r\n");
				if (arr.length >= 2) {
					String strVersion = arr[0].replaceAll("Version:", "");
					String strUrl = arr[1].replaceAll("Url:", "")
							.replace('\\', '/');
					PackageManager pm = getPackageManager();
					ApplicationInfo ai = getApplicationInfo();
					PackageInfo pi = pm.getPackageInfo(ai.packageName, 0);
					// Compares the installed versionName with the server version, each split on
					// dots.
					boolean flag = DeviceUtils.isNewerVersion(
							pi.versionName, strVersion.trim(), "\\.");
					// Not newer: the spinner view is swapped for an up-to-date message.
					if (!flag) {
						View view = inflater.inflate(
								R.layout.dialog_bj, null);
						((TextView) view.findViewById(R.id.dialog_text))
								.setText("您的软件已经是最新版本!");
						view.setOnTouchListener(new NoticeUpdateOutsideTouchListener(this));
						mainDialog.getWindow().setContentView(view);
						mainDialog.setCanceledOnTouchOutside(false);
					} else {
						// Newer: the same dialog is retitled and reused to show download progress.
						mainDialog.setTitle("检查更新");
						mainDialog.show();
						mainDialog.setOnKeyListener(new NoticeUpdateKeyIgnoreListener(this));
						View progressView = inflater.inflate(
								R.layout.dialog_bj, null);
						progressText = (TextView) progressView
								.findViewById(R.id.dialog_text);
						progressBar = ((ProgressBar) progressView
								.findViewById(R.id.checkProgressBar));
						progressBar.setVisibility(View.VISIBLE);
						progressBar.setProgress(0);
						progressView
								.setOnTouchListener(new NoticeUpdateDismissTouchListener(this));
						mainDialog.getWindow().setContentView(progressView);
						mainDialog.setCanceledOnTouchOutside(false);
						checking = true;
						// 每次检查用新的下载任务：一个AsyncTask只能执行一次
						updateTask = new NoticeUpdateDownloadTask(this, (byte) 0);
						updateTask.execute(new String[] { strUrl
								.trim() });
					}
				}
			}
		} catch (ClientProtocolException e) {
			Toast.makeText(context, "超时", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (IOException e) {
			View view = inflater.inflate(R.layout.dialog_bj, null);
			((TextView) view.findViewById(R.id.dialog_text))
					.setText("更新超时");
			((LinearLayout) view.findViewById(R.id.lnt_btn))
					.setVisibility(View.VISIBLE);
			TextView textView = (TextView) view
					.findViewById(R.id.dialog_text2);
			textView.setText("确定");
			textView.setOnClickListener(new NoticeUpdateSafeDismissListener(this));

			// Only dismisses a separate error dialog if one exists. The timeout message itself is
			// shown in mainDialog.
			if (errorDialog != null) {
				errorDialog.dismiss();
			}
			mainDialog.getWindow().setContentView(view);
			mainDialog.setCanceledOnTouchOutside(false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure closes the dialog entirely and reports with a toast.
			mainDialog.dismiss();
			Toast.makeText(context, "检查更新失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onStop() {
		// Cleared first, then the running download is cancelled with interruption, so no transfer
		// continues after the screen leaves.
		checking = false;

		if (updateTask != null) {
			updateTask.cancel(true);
		}

		if (errorDialog != null) {
			errorDialog.dismiss();
		}
		if (mainDialog != null) {
			// Dismissed before finish() so no dialog window outlives the activity.
			mainDialog.dismiss();
		}
		finish();
		super.onStop();
	}

}
