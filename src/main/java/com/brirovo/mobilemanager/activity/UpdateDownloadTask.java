/*
 * Downloads an APK in the background from the first URL passed to execute, saves it as
 * UpdrvFastLifePhone.apk in the app's files directory and reports percent progress to
 * ActivitySetting's progress bar and label. onPostExecute closes setting's alertDialog and
 * re-enables checking, then either launches a view intent for the saved APK or shows a retry and
 * cancel dialog wired to RetryDownloadListener and DismissDialogListener. The task reads and
 * writes shared fields of the ActivitySetting it holds.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.util.PackageUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class UpdateDownloadTask extends AsyncTask {

	final ActivitySetting setting;
	/**
	 * Kept from the last downloadApk call so RetryDownloadListener can start a new task with the
	 * same arguments.
	 */
	String urls[];

	UpdateDownloadTask (ActivitySetting setting){
		super();
		this.setting = setting;
	}

	UpdateDownloadTask (ActivitySetting setting, byte b){
		this(setting);
	}
	
	/** 读完一个没有长度的响应；返回的流的 available() 即其长度 */
	static InputStream readWhole(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		// Copies in 4096-byte chunks until read returns -1, so a 10000-byte body takes at least
		// three reads.
		for (int n; (n = in.read(chunk)) != -1;)
			body.write(chunk, 0, n);
		return new ByteArrayInputStream(body.toByteArray());
	}

	protected final Boolean downloadApk(String...params) {
		try
		{
			urls = params;
			URL url = new URL(params[0]);
			HttpURLConnection  conn = (HttpURLConnection)url.openConnection();
			conn.connect();
			int filesize = conn.getContentLength();
			InputStream is = conn.getInputStream();
			if (filesize < 0) { // 没有长度（如分块传输）：先读完，按读到的长度处理
				is = readWhole(is);
				filesize = is.available();
			}
			
			String tmp = "UpdrvFastLifePhone.apk";
			setting.context.deleteFile(tmp);
			FileOutputStream fos = setting.context.openFileOutput(tmp, Context.MODE_WORLD_READABLE);
			// The whole file is held in one array of filesize bytes; a length of zero skips the
			// loop and writes an empty file.
			byte[] buffer = new byte[filesize];
			int len=0;
            int totalSize = 0;//记录总的下载量 
            // Stops once filesize bytes are read or once read returns -1 at end of stream.
            while(totalSize < filesize && len >= 0) { 
                // The percentage is computed before each read, e.g. 512 of 2048 bytes gives 25, so
                // the value reached after the final read is not published here.
                int d = (int) (((float) totalSize / filesize) * 100);
                publishProgress(new Integer[]{d});
                len = is.read(buffer, totalSize, filesize-totalSize);
                totalSize += len;
            }
            fos.write(buffer);
            fos.flush();
            fos.close();
            is.close();
            // A file that PackageUtil.hasAppSignature rejects is deleted and reported as a
            // failure, so onPostExecute shows the retry dialog instead of offering it.
            if (!PackageUtil.hasAppSignature(setting.context, tmp)) {
            	setting.context.deleteFile(tmp);
            	return false;
            }
		}
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		catch (Throwable e) {
			// Any other error, including runtime exceptions, also returns false and leads to the
			// retry dialog.
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		// The cast holds only when execute received a String[] as its whole varargs array, as
		// RetryDownloadListener does when it passes urls.
		return downloadApk((String[])params);
	}
	
	@Override
	protected final void onCancelled()
	{
		super.onCancelled();
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		//关闭下载进度的Dialog
		Boolean downloaded = (Boolean)result;
		// clearDialog and allowCheck run on both outcomes; MenuClickListener reshows alertDialog
		// only while it is non-null and checkAllowed is false.
		if (setting.alertDialog != null) 
		{
			setting.alertDialog.dismiss();
			ActivitySetting.clearDialog(setting);
		}
		ActivitySetting.allowCheck(setting);
		if (downloaded == true)
		{          
			//调用系统安装的Activity
			String[] files = setting.context.fileList();
			// Confirms the saved file is still listed, matching its name case-insensitively,
			// before launching the view intent.
			boolean bFind = false;
			for (int n=0; n<files.length; n++)
			{
				if (files[n].equalsIgnoreCase("UpdrvFastLifePhone.apk"))
				{
					bFind = true;
					break;
				}
			}
			if (bFind == true)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file:///data/data/"
						+ setting.getApplicationInfo().packageName
						+ "/files/UpdrvFastLifePhone.apk"), "application/vnd.android.package-archive");
				setting.startActivity(intent);
			}
		}
		else
		{
			// The dialog is shown before its window content is replaced, because AlertDialog
			// installs its own layout when it is first shown.
			AlertDialog myDialog = new AlertDialog.Builder(setting).create();
			myDialog.setTitle("检查更新");
			myDialog.show();
			
			View layout = setting.inflator.inflate(R.layout.dialog_bj, null);
			TextView message = (TextView)layout.findViewById(R.id.dialog_text);
			
			TextView btn2 = (TextView)layout.findViewById(R.id.dialog_text2);
			LinearLayout lntBtn = (LinearLayout)layout.findViewById(R.id.lnt_btn);
			lntBtn.setVisibility(View.VISIBLE);
			btn2.setText("重试");
			TextView btn3 = (TextView)layout.findViewById(R.id.dialog_text3);
			btn3.setVisibility(View.VISIBLE);
			btn3.setText("取消");
			
			message.setText("下载过程有异常，下载失败!");
			// Both listeners receive this task: retry reads its setting and urls, while cancel
			// only dismisses the dialog.
			btn2.setOnClickListener(new RetryDownloadListener(this, myDialog));
			btn3.setOnClickListener(new DismissDialogListener(this, myDialog));			
			Window loadWindow = myDialog.getWindow();	    	
	    	loadWindow.setContentView(layout);
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
	}
	
	@Override
	protected final void onProgressUpdate(Object... values) 
	{
		// publishProgress was given an Integer[] directly, which Java passes as the varargs array
		// itself, so this cast holds.
		Integer[] progress = (Integer[])values; 
		// Progress is dropped while setting has no progress bar or label.
		if (setting.progressBar != null && setting.text != null)
		{
			setting.progressBar.setProgress(progress[0]);
			setting.text.setText(progress[0] + "%");
		}
		super.onProgressUpdate(values);
	}
}
