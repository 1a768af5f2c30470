/*
 * Downloads the update APK for ActivityNoticeUpdate and keeps it only if PackageUtil accepts its
 * signature; it then opens the installer, records the check and finishes the activity. It uses the
 * same buffered read-and-write as MainItem2DownloadTask, but each loop pass also checks
 * activity.checking, and clearing that flag stops the read early. onPostExecute always tries to
 * close mainDialog but shows results only while checking is still true. The urls field lets
 * NoticeUpdateRetryClickListener rerun the download.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.util.DeviceUtils;
import com.brirovo.mobilemanager.util.PackageUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class NoticeUpdateDownloadTask extends AsyncTask {

	final ActivityNoticeUpdate activity;
	String urls[];

	private NoticeUpdateDownloadTask(ActivityNoticeUpdate noticeupdate) {
		activity = noticeupdate;
	}

	NoticeUpdateDownloadTask(ActivityNoticeUpdate noticeupdate, byte unused) {
		this(noticeupdate);
	}

	protected final Boolean downloadApk(String... str) {
		Boolean result;
		try {
			urls = str;
			URL url = new URL(str[0]);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.connect();
			int fileSize = httpURLConnection.getContentLength();
			InputStream inputStream = httpURLConnection.getInputStream();
			if (fileSize < 0) { // 没有长度（如分块传输）：先读完，按读到的长度处理
				inputStream = UpdateDownloadTask.readWhole(inputStream);
				// available() stands in for the full length, which depends on readWhole buffering
				// the entire body.
				fileSize = inputStream.available();
			}
			activity.context.deleteFile("UpdrvFastLifePhone.apk");
			FileOutputStream fileOutputStream = activity.context
					.openFileOutput("UpdrvFastLifePhone.apk", Context.MODE_WORLD_READABLE);
			// A length of 0 skips the loop and writes an empty file, leaving the outcome to the
			// signature check.
			byte byteResult[] = new byte[fileSize];
			int downloaded = 0;
			int count = 0;
			do {
				if (downloaded >= fileSize || count < 0) break;
				// Checked before each read, so cancelling takes effect between chunks; a read
				// already blocked is not interrupted. A stop here leaves downloaded short and the
				// check below throws.
				if (!activity.checking)
					break;
				// Sent before each read, so the maximum published value is 99, e.g. 9,990 of
				// 10,000 bytes gives 99.
				publishProgress(new Integer[] { (int) ((float) downloaded/ (float) fileSize * 100F) });
				count = inputStream.read(byteResult, downloaded, fileSize- downloaded);
				// A -1 at end of stream lowers downloaded by one, so the next check exits and the
				// short-length test throws.
				downloaded += count;
			} while (true);
			if (downloaded < fileSize) // 连接提前结束或已取消，内容不全
				throw new IOException("download ended early");
			fileOutputStream.write(byteResult);
			fileOutputStream.flush();
			fileOutputStream.close();
			inputStream.close();
			// 只安装本应用、且与已安装的签名相同的包
			result = PackageUtil.hasAppSignature(activity.context, "UpdrvFastLifePhone.apk");
			// A rejected file is removed, so no rejected APK stays in private storage.
			if (!result)
				activity.context.deleteFile("UpdrvFastLifePhone.apk");
		} catch (MalformedURLException e) {
			e.printStackTrace();
			result = false;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		} catch (Throwable e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		return downloadApk((String[]) params);
	}

	@Override
	protected final void onProgressUpdate(Object params[]) {
		Integer progress[] = (Integer[]) params;
		// There is no null check here, so progressBar and progressText must be set before the
		// first progress update.
		activity.progressBar.setProgress(progress[0].intValue());
		activity.progressText.setText((new StringBuilder()).append(progress[0]).append("%").toString());
		super.onProgressUpdate(params);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		int i = 0;
		Boolean result = (Boolean) obj;
		String[] str;
		int j;
		android.net.Uri uri;
		// Any exception from dismiss is ignored so that the result handling below still runs.
		try {
			if (activity.mainDialog != null) {
				activity.mainDialog.dismiss();
			}
		} catch (Exception e) {
		}
		// When checking is false, nothing is shown and the activity is not finished here.
		if (activity.checking) {
			if (!result.booleanValue()) {
				AlertDialog alertdialog = (new android.app.AlertDialog.Builder(activity)).create();
				alertdialog.setTitle("检查更新");
				alertdialog.show();
				View view = activity.inflater.inflate(R.layout.dialog_bj, null);
				TextView messageView = (TextView) view.findViewById(R.id.dialog_text);
				TextView retryView = (TextView) view.findViewById(R.id.dialog_text2);
				LinearLayout buttonBar = (LinearLayout) view.findViewById(R.id.lnt_btn);
				buttonBar.setVisibility(View.VISIBLE);
				retryView.setText("重试");
				TextView cancelView = (TextView) view.findViewById(R.id.dialog_text3);
				cancelView.setVisibility(View.VISIBLE);
				cancelView.setText("取消");
				messageView.setText("下载过程有异常，下载失败!");
				retryView.setOnClickListener(new NoticeUpdateRetryClickListener(this, alertdialog));
				cancelView.setOnClickListener(new NoticeUpdateCancelClickListener(this, alertdialog));
				alertdialog.getWindow().setContentView(view);
			} else {
				str = activity.context.fileList();
				for (j = 0; j < str.length; j++) {
					// The name match ignores case and only confirms the file exists before the
					// installer is started.
					if(str[j].equalsIgnoreCase("UpdrvFastLifePhone.apk")) {
						i = 1;
						break;
					}
				}
				if(i != 0) {
					Intent intent;
					intent = new Intent("android.intent.action.VIEW");
					// The path assumes the files directory is /data/data/<package>/files, where
					// openFileOutput wrote the APK.
					uri = Uri.parse((new StringBuilder())
							.append("file:///data/data/")
							.append(activity.getApplicationInfo().packageName)
							.append("/files/UpdrvFastLifePhone.apk").toString());
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					activity.startActivity(intent);
				}
				// Runs on every successful result, even if the file was not found in the list.
				DeviceUtils.markUpdateChecked(activity.context);
				activity.finish();
			}
		}
		super.onPostExecute(obj);
	}

}
