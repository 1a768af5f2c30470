/*
 * Runs the settings screen: four switches saved in a private preferences file, the menu rows, and
 * an update check. onCreate loads the switches and gives every row and box a MenuClickListener;
 * onStop writes the switches back and sends a broadcast. The update flow shares one alertDialog
 * field. showCheckDialog opens it with a spinner and schedules a SettingDelayedRunnable carrying
 * the connectivity result. showNetworkErrorDialog reuses that dialog for the offline message.
 * checkUpdate fetches the version file and either reports that the app is up to date or starts an
 * UpdateDownloadTask. The static helpers take the activity as a parameter, so code outside the
 * instance can drive its dialog and flags.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.net.NetworkChecker;
import com.brirovo.mobilemanager.util.ActivityStack;
import com.brirovo.mobilemanager.util.DeviceUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 设置模块入口类
 * 
 */
public class ActivitySetting extends ActivityBase {

	// 清理设置
	CheckBox cleanCheck;
	// 晃动设置
	CheckBox shakeCheck;
	// 晃动后退项设置
	CheckBox shakeBackCheck;
	/**
	 * This box is backed by open_key, which is read in onCreate and saved in onStop.
	 */
	CheckBox openCheck;
	// 清理设置区域
	private RelativeLayout cleanLayout;
	// 晃动设置区域
	private RelativeLayout shakeLayout;
	// 晃动后退项设置区域
	RelativeLayout shakeBackLayout;

	private RelativeLayout openLayout;
	// 更新按钮
	private TextView updateMenu;
	// 意见反馈按钮
	private TextView adviceMenu;
	// 关于按钮
	private TextView aboutMenu;
	// 退出按钮
	private TextView exitMenu;
	// 悬浮窗图标设置按钮
	private TextView setIconView;
	/**
	 * The preferences are opened in onCreate, and onStop writes to them without a null check, so
	 * this field must be set before the activity stops.
	 */
	SharedPreferences preferences;
	// 编辑器
	SharedPreferences.Editor mEditor = null;
	int _count = 0;
	// 进度条
	ProgressBar progressBar;
	// 进度条文字信息
	TextView text;
	// 模态窗口
	AlertDialog alertDialog;
	// 模态窗口
	private AlertDialog updateAlertDialog;
	// 界面管理器
	LayoutInflater inflator;
	// 上下文
	Context context;
	// 防止重复开始下载更新
	boolean checkAllowed = true;

	/**
	 * 显示检查网络的进度对话框,并延时处理检查结果
	 */
	static void showCheckDialog(ActivitySetting setting) {
		AlertDialog.Builder builder = new AlertDialog.Builder(setting);
		// Any earlier dialog is dismissed before the field is replaced, so this method never
		// leaves two check dialogs on screen.
		if (setting.alertDialog != null) {
			setting.alertDialog.dismiss();
		}
		setting.alertDialog = builder.create();
		setting.alertDialog.show();
		// The layout is applied after show(), when the dialog window exists. The second text line
		// is hidden and the spinner is shown.
		View layout = setting.inflator.inflate(R.layout.dialog_bj, null);
		((TextView) layout.findViewById(R.id.dialog_text2)).setVisibility(View.GONE);
		((ProgressBar) layout.findViewById(R.id.checkProgressBar)).setVisibility(View.VISIBLE);
		setting.alertDialog.getWindow().setContentView(layout);
		setting.alertDialog.setCanceledOnTouchOutside(false);
		// Connectivity is sampled now, before the delay, and the runnable gets that snapshot after
		// 888 ms on the current thread's looper.
		boolean connected = new NetworkChecker(setting.context).isConnected();
		new Handler().postDelayed(new SettingDelayedRunnable(setting, connected), 888L);
	}

	static void clearDialog(ActivitySetting setting) {
		// The reference is dropped without dismissing the dialog, so the next showCheckDialog has
		// nothing to close.
		setting.alertDialog = null;
	}

	static void allowCheck(ActivitySetting setting) {
		// Re-enables the download branch of checkUpdate, which clears checkAllowed when it starts
		// a task.
		setting.checkAllowed = true;
	}

	/**
	 * 显示无法连接网络的对话框
	 */
	static void showNetworkErrorDialog(ActivitySetting setting) {
		// New content is placed into the existing alertDialog, so showCheckDialog must have run
		// first; if the field is null this call throws.
		View layout = setting.inflator.inflate(R.layout.dialog_bj, null);
		TextView textView = (TextView) layout.findViewById(R.id.dialog_text);
		((LinearLayout) layout.findViewById(R.id.lnt_btn)).setVisibility(View.VISIBLE);
		TextView cancelBtn = (TextView) layout.findViewById(R.id.dialog_text3);
		cancelBtn.setVisibility(View.VISIBLE);
		TextView settingBtn = (TextView) layout.findViewById(R.id.dialog_text2);
		textView.setText("无法连接网络");
		settingBtn.setText("设置网络");
		cancelBtn.setText("取消");
		cancelBtn.setVisibility(View.VISIBLE);
		// dialog_text2 becomes the network-settings button and dialog_text3 the cancel button,
		// each with its own listener.
		settingBtn.setOnClickListener(new WirelessSettingsClickListener(setting));
		cancelBtn.setOnClickListener(new DialogCancelClickListener(setting));
		setting.alertDialog.getWindow().setContentView(layout);
		setting.alertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 检查自动更新
	 */
	@SuppressWarnings("deprecation")
	public final void checkUpdate() {
		try {
			
			// The connection must open within 1 s, and the wait for data is at most 2 s. Going
			// past either limit raises an IOException, which is handled below.
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 1000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 2000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient client = new DefaultHttpClient(httpParameters);

			
			// 第一行代表APK的版本号
			// 第二行代表APK的下载路径
			String requestString = "http://update.example/app/SJUpdate.aspx?u="
					+ DeviceUtils.getChannel(context);

			HttpGet req;
			req = new HttpGet(requestString);
			HttpResponse resp = client.execute(req);
			// Any status other than 200 falls through with no message, leaving the current dialog
			// as it is.
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body is expected as lines separated by CRLF: a Version: line followed by a
				// Url: line. With fewer than two lines, the method returns and the dialog stays
				// unchanged.
				String[] viewText = EntityUtils.toString(resp.getEntity()).split("\r\n");
				if (viewText.length < 2) {
					return;
				}
				// 最新版本号和和下载路径
				String mVersionName = viewText[0].replaceAll("Version:", "");
				// The prefixes are removed with a regex replace and backslashes are turned into
				// slashes, so Url:dl\app.apk becomes dl/app.apk.
				String mVersionUrl = viewText[1].replaceAll("Url:", "");
				mVersionUrl = mVersionUrl.replace('\\', '/');
				// Reads the installed versionName of this app's own package; a
				// NameNotFoundException here is only logged.
				String currentVersionName = getPackageManager().getPackageInfo(getApplicationInfo().packageName, 0).versionName;
				// The remote version is trimmed first, and both versions are split on literal
				// dots, because the separator is a regex and the dot needs escaping.
				if(!DeviceUtils.isNewerVersion(currentVersionName, mVersionName.trim(), "\\.")){
					// 显示界面
					View layout = inflator.inflate(R.layout.dialog_bj, null);
					TextView textView = (TextView) layout.findViewById(R.id.dialog_text);
					textView.setText("您的软件已经是最新版本!");
					LinearLayout layout_bt = (LinearLayout) layout.findViewById(R.id.lnt_btn);
					layout_bt.setVisibility(View.VISIBLE);
					TextView btn = (TextView) layout.findViewById(R.id.dialog_text2);
					btn.setText("确定");
					btn.setOnClickListener(new Button2Click());
					alertDialog.getWindow().setContentView(layout);
				} else if (checkAllowed) {
					// checkAllowed is cleared before the download starts. Until allowCheck sets it
					// again, later checks that find a newer version do nothing.
					checkAllowed = !checkAllowed;
					alertDialog.setTitle("检查更新");
					alertDialog.show();
					View bjf_view = inflator.inflate(R.layout.dialog_bj, null);
					text = (TextView) bjf_view.findViewById(R.id.dialog_text);
					text.setWidth(58);
					progressBar = (ProgressBar) bjf_view.findViewById(R.id.checkProgressBar);
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(0);
					alertDialog.getWindow().setContentView(bjf_view);
					alertDialog.setCanceledOnTouchOutside(false);
					UpdateDownloadTask task = new UpdateDownloadTask(this);
					// The task is built with this activity and given the trimmed download URL as
					// its only parameter.
					task.execute(new String[] { mVersionUrl.trim() });
				}
				
			}
		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so it must be caught first;
			// this case only shows a toast.
			Toast.makeText(this.context, "超时", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (IOException e) {
			// 显示界面
			View layout = inflator.inflate(R.layout.dialog_bj, null);
			// Timeouts and other I/O errors replace the dialog content with a timeout message. Its
			// OK button closes both dialogs through Button1Click.
			TextView textView = (TextView) layout.findViewById(R.id.dialog_text);
			textView.setText("更新超时");
			LinearLayout layout_bt = (LinearLayout) layout.findViewById(R.id.lnt_btn);
			layout_bt.setVisibility(View.VISIBLE);
			TextView btn = (TextView) layout.findViewById(R.id.dialog_text2);
			btn.setText("确定");
			btn.setOnClickListener(new Button1Click());
			if (updateAlertDialog != null)
				updateAlertDialog.dismiss();
			alertDialog.getWindow().setContentView(layout);
			alertDialog.setCanceledOnTouchOutside(false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	
	}

	// 按钮一
	private final class Button1Click implements View.OnClickListener {
		public Button1Click() {
		}

		@Override
		public void onClick(View v) {
			// updateAlertDialog may be null and is checked, while alertDialog is expected to have
			// been set by the check flow.
			if (updateAlertDialog != null) {
				updateAlertDialog.dismiss();
			}
			alertDialog.dismiss();
		}
	}

	// 模态窗口按钮二
	private final class Button2Click implements View.OnClickListener {
		public Button2Click() {
		}

		public void onClick(View v) {
			// Closes only the check dialog.
			alertDialog.dismiss();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		context = this;
		setIconView = (TextView) findViewById(R.id.icon_set);
		openCheck = (CheckBox) this.findViewById(R.id.cbCheck1);
		shakeCheck = (CheckBox) this.findViewById(R.id.cbCheck3);
		shakeBackCheck = (CheckBox) this.findViewById(R.id.cbCheck5);
		// 新增设置清理打开
		cleanCheck = (CheckBox) this.findViewById(R.id.cbCheck4);
		// Private mode means only this app can read the file, and all four switch keys are stored
		// in it.
		preferences = getSharedPreferences("wgw", Context.MODE_PRIVATE);

		openLayout = (RelativeLayout) this.findViewById(R.id.check1);
		shakeLayout = (RelativeLayout) this.findViewById(R.id.check3);
		shakeBackLayout = (RelativeLayout) this.findViewById(R.id.check5);
		// 新增设置清理打开布局
		cleanLayout = (RelativeLayout) this.findViewById(R.id.check4);
		updateMenu = (TextView) this.findViewById(R.id.menu_update);
		adviceMenu = (TextView) this.findViewById(R.id.menu_advice);
		aboutMenu = (TextView) this.findViewById(R.id.menu_about);
		exitMenu = (TextView) this.findViewById(R.id.menu_exit);
		inflator = LayoutInflater.from(this);

		// This editor is kept in mEditor, but onStop makes a new editor of its own.
		mEditor = preferences.edit();
		// Each row and each box gets its own MenuClickListener, and both a row and its box are
		// wired, so a tap on either one reaches a listener.
		openLayout.setOnClickListener(new MenuClickListener(this));
		shakeLayout.setOnClickListener(new MenuClickListener(this));
		shakeBackLayout.setOnClickListener(new MenuClickListener(this));
		cleanLayout.setOnClickListener(new MenuClickListener(this));
		shakeCheck.setOnClickListener(new MenuClickListener(this));
		openCheck.setOnClickListener(new MenuClickListener(this));
		cleanCheck.setOnClickListener(new MenuClickListener(this));
		shakeBackCheck.setOnClickListener(new MenuClickListener(this));
		updateMenu.setOnClickListener(new MenuClickListener(this));
		adviceMenu.setOnClickListener(new MenuClickListener(this));
		aboutMenu.setOnClickListener(new MenuClickListener(this));
		exitMenu.setOnClickListener(new MenuClickListener(this));
		setIconView.setOnClickListener(new MenuClickListener(this));

		// The activity is pushed onto ActivityStack only after all views are wired.
		ActivityStack.push(this);
		if (preferences != null) {
			// When a key is missing, open defaults to off, and shake, shake-back and clean default
			// to on.
			openCheck.setChecked(preferences.getBoolean("open_key", false));
			shakeCheck.setChecked(preferences.getBoolean("shake_key", true));
			shakeBackCheck.setChecked(preferences.getBoolean("shake_back_key", true));
			cleanCheck.setChecked(preferences.getBoolean("clean_key", true));
		} else {
			Toast.makeText(ActivitySetting.this, "no xml", 3000);
		}

		// The shake-back row is shown only while shaking is enabled; this sets its first state
		// from the stored value.
		if (shakeCheck.isChecked()) {
			shakeBackLayout.setVisibility(View.VISIBLE);
		} else {
			shakeBackLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// References are dropped and both dialogs dismissed before super.onDestroy, so no dialog
		// outlives the window.
		if (openCheck != null)
			openCheck = null;
		if (shakeCheck != null)
			shakeCheck = null;
		if (cleanCheck != null)
			cleanCheck = null;
		if (shakeBackCheck != null)
			shakeBackCheck = null;
		if (openLayout != null)
			openLayout = null;
		if (shakeLayout != null)
			shakeLayout = null;
		if (cleanLayout != null)
			cleanLayout = null;
		if (shakeBackLayout != null)
			shakeBackLayout = null;
		if (alertDialog != null)
			alertDialog.dismiss();
		if (updateAlertDialog != null) {
			updateAlertDialog.dismiss();
		}
		if (updateMenu != null) {
			updateMenu = null;
		}
		if (adviceMenu != null) {
			adviceMenu = null;
		}
		if (aboutMenu != null) {
			aboutMenu = null;
		}
		if (exitMenu != null) {
			exitMenu = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	protected void onStop() {

		// This runs on every stop, not only on exit, so switch changes are saved as soon as the
		// screen leaves view; the keys match those read in onCreate.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("open_key", openCheck.isChecked());
		editor.putBoolean("shake_key", shakeCheck.isChecked());
		editor.putBoolean("shake_back_key", shakeBackCheck.isChecked());
		editor.putBoolean("clean_key", cleanCheck.isChecked());
		// commit writes synchronously, so the new values are stored before the broadcast below
		// goes out, and any receiver that reads the file sees them.
		editor.commit();

		// The action is sent by name with no extras, so receivers have to read the preferences
		// themselves.
		Intent intent = new Intent("com.brirovo.mobilemanager.WIFI_3G_CLEAN_0");
		sendBroadcast(intent);

		super.onStop();
	}
}
