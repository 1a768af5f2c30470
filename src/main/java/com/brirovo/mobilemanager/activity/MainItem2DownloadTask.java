/*
 * Downloads the browser APK in the background, then either opens the system installer on it or
 * shows a retry/cancel failure dialog. doInBackground passes the URL array to downloadApk.
 * downloadApk buffers the whole body in memory, reports percent progress, and writes the file
 * qituBrowser.apk to private storage. onPostExecute runs on the UI thread: it closes the
 * activity's shared dialog and then branches on the Boolean result. The urls field keeps the
 * arguments so a retry can run the same download in a new task.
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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class MainItem2DownloadTask extends AsyncTask {

		final ActivityMainItem2 activity;
		/**
		 * Set at the start of downloadApk and read by MainItem2RetryClickListener to repeat the
		 * request.
		 */
		String urls[];

		private MainItem2DownloadTask(ActivityMainItem2 main2) {
			activity = main2;
		}

		MainItem2DownloadTask(ActivityMainItem2 main2, byte unused) {
			this(main2);
		}

		/**
		 * Returns true only after the full body has been written. Every exception, including the
		 * short-read IOException below, turns into false.
		 */
		protected final Boolean downloadApk(String... str) {
			Boolean result;
			try {
				urls = str;
				URL url = new URL(str[0]);
				HttpURLConnection httpURLConnection = (HttpURLConnection) url
						.openConnection();
				httpURLConnection.connect();
				int fileSize = httpURLConnection.getContentLength();
				InputStream inputStream = httpURLConnection.getInputStream();
				if (fileSize < 0) { // 没有长度（如分块传输）：先读完，按读到的长度处理
					inputStream = UpdateDownloadTask.readWhole(inputStream);
					// available() is taken as the full length here, which depends on readWhole
					// returning a stream with the entire body buffered.
					fileSize = inputStream.available();
				}
				activity.context.deleteFile("qituBrowser.apk");
				FileOutputStream fileOutputStream = activity.context
						.openFileOutput("qituBrowser.apk", Context.MODE_WORLD_READABLE);
				// The whole file sits in one array sized by the length, e.g. a 5 MB APK needs a 5
				// MB buffer. A length of 0 skips the loop and writes an empty file with result
				// true.
				byte byteResult[] = new byte[fileSize];
				int downloaded = 0;
				int count = 0;
				do {
					// Stops once the buffer is full or the previous read returned -1 at end of
					// stream.
					if (downloaded >= fileSize || count < 0)
						break;
					// Published before each read, so the value lags one chunk, e.g. 2,500 of
					// 10,000 bytes gives 25. The cast truncates and the loop exits when full, so
					// 100 is never sent.
					publishProgress(new Integer[] { (int) ((float) downloaded
							/ (float) fileSize * 100F) });
					count = inputStream.read(byteResult, downloaded, fileSize
							- downloaded);
					// At end of stream read returns -1, which lowers downloaded by one, e.g. 9,000
					// becomes 8,999. The next pass then exits and the check below throws.
					downloaded += count;
				} while (true);
				if (downloaded < fileSize) // 连接提前结束，内容不全
					throw new IOException("download ended early");
				fileOutputStream.write(byteResult);
				fileOutputStream.flush();
				fileOutputStream.close();
				inputStream.close();
				result = true;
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
			// Progress views are updated only when the activity has both set; otherwise the update
			// is silently skipped.
			if (activity.checkProgressBar != null && activity.dialogText != null) {
				activity.checkProgressBar.setProgress(progress[0].intValue());
				activity.dialogText.setText((new StringBuilder())
						.append(progress[0]).append("%").toString());
			}
			super.onProgressUpdate(params);
		}

		@Override
		protected final void onPostExecute(Object obj) {
			int i = 0;
			Boolean result = (Boolean) obj;
			String[] str;
			int j;
			android.net.Uri uri;
			// Clearing the field as well keeps MainItem2ButtonClickListener from dismissing a
			// stale dialog on its next use.
			if (activity.dialog != null) {
				activity.dialog.dismiss();
				activity.dialog = null;
			}
			if (!result.booleanValue()){
				AlertDialog alertdialog = (new android.app.AlertDialog.Builder(activity)).create();
				alertdialog.setTitle("示例浏览器");
				alertdialog.show();
				// The custom layout is installed on the shown dialog's window. The retry and
				// cancel labels get listeners that hold this task and the dialog.
				View view = activity.inflater.inflate(R.layout.dialog_bj, null);
				TextView titleView = (TextView) view.findViewById(R.id.check_up);
				titleView.setText("示例浏览器");
				TextView messageView = (TextView) view.findViewById(R.id.dialog_text);
				TextView retryView = (TextView) view.findViewById(R.id.dialog_text2);
				LinearLayout buttonBar = (LinearLayout) view.findViewById(R.id.lnt_btn);
				buttonBar.setVisibility(View.VISIBLE);
				retryView.setText("重试");
				TextView cancelView = (TextView) view.findViewById(R.id.dialog_text3);
				cancelView.setVisibility(View.VISIBLE);
				cancelView.setText("取消");
				messageView.setText("下载过程有异常，下载失败!");
				retryView.setOnClickListener(new MainItem2RetryClickListener(this,alertdialog));
				cancelView.setOnClickListener(new MainItem2CancelClickListener(this,alertdialog));
				alertdialog.getWindow().setContentView(view);
			} else {
				// Opens the installer only if the file is present among the app's private files;
				// the name match ignores case.
				str = activity.fileList();
				for (j = 0; j < str.length; j++) {
					if (str[j].equalsIgnoreCase("qituBrowser.apk")) {
						i = 1;
						break;
					}
				}
				if (i != 0) {
					Intent intent;
					intent = new Intent("android.intent.action.VIEW");
					// The path assumes the app's files directory is /data/data/<package>/files,
					// where openFileOutput above wrote the APK.
					uri = Uri.parse((new StringBuilder())
							.append("file:///data/data/")
							.append(activity.getApplicationInfo().packageName)
							.append("/files/qituBrowser.apk").toString());
					intent.setDataAndType(uri,"application/vnd.android.package-archive");
					activity.startActivity(intent);
				}
			}
			super.onPostExecute(obj);
		}

	}
