/*
 * Background thread that sends one device-statistics GET request. It collects the device id,
 * model, OS release, channel, app version and network type, sends them as query parameters, and
 * discards the response.
 */
package com.brirovo.mobilemanager.receiver;

import android.content.Context;
import android.os.Build;

import com.brirovo.mobilemanager.util.DeviceUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.net.HttpURLConnection;

final class UserStatThread extends Thread {

	private final Context context;
	final DateChangedReceiver receiver;
	UserStatThread(DateChangedReceiver receiver, Context context)
	{
		this.receiver = receiver;
		this.context = context;
	}
 
	@Override
	public final void run()
	{
		// telephony is assigned in DateChangedReceiver.onReceive before this thread starts.
		String imei = receiver.telephony.getDeviceId();
		// Spaces are replaced because a raw space would make the URI that HttpGet parses invalid.
		String phoneType = Build.MODEL.replace(" ", "_");   //手机型号
		String systemName = Build.VERSION.RELEASE;    //系统版本号
		String androidVersion = "android:" + systemName;
		// The cast keeps only the low 16 bits, so a channel of 40000 is sent as -25536.
		short unionId = (short) DeviceUtils.getChannel(context);
		String versionName = DeviceUtils.getVersionName(context); 
		String networkType = DeviceUtils.getNetworkType(context);  //网络类型
 
		BasicHttpParams httpParams = new BasicHttpParams();
		// Short timeouts, 1 s to connect and 2 s per read, let the thread end quickly when the
		// server is slow.
		HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 2000);

		HttpClient httpClient = new DefaultHttpClient(httpParams);

		HttpGet httpGet ;
		httpGet = new HttpGet("http://stats.example/sj/userstatrequest.ashx?imei=" + imei
				+ "&version=" + versionName + "&unionid=" + unionId + "&os="
				+ androidVersion + "&model=" + phoneType + "&type="
				+ networkType);
		  
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);

			int responseCode = httpResponse.getStatusLine().getStatusCode();
			switch (responseCode) {
			case HttpURLConnection.HTTP_OK:				 
				  // Reading the body into a string consumes the entity; the string itself is not
				  // used.
				  EntityUtils.toString(httpResponse.getEntity());

			case HttpURLConnection.HTTP_NOT_FOUND:				
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
 
		// With no Runnable target, Thread.run does nothing here.
		super.run();
	}
}
