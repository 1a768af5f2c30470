/*
 * Runs as a TimerTask. When the network is up and checks are allowed today, it fetches a two-line
 * version record, compares it with the installed versionName and posts an update notification. The
 * private preferences file holds the day of the last check, a notice_exit flag that gates checks,
 * and the newest version and description seen. Posting clears notice_exit, which stays cleared
 * until a run on a different day of the month sets it again.
 */
package com.brirovo.mobilemanager.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityNoticeUpdate;
import com.brirovo.mobilemanager.net.NetworkChecker;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.TimerTask;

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
 * 系统的更新检测类，自动检测是否需要更新
 *
 */
public final class UpdateChecker extends TimerTask {
    /**
     * SharedPreferences，用于保存标识在本地
     */
    SharedPreferences prefs;
    /**
     * One editor is shared by every write in run, and each group of puts is made durable by its
     * own commit.
     */
    SharedPreferences.Editor editor;
    private Context context;

    /**
     * UpdateChecker构造函数
     *
     * @param context Context
     */
    public UpdateChecker(Context context) {
        this.context = context;
        // Separate from the AppPreferences file; the keys Date, notice_exit, Version and Content
        // live here.
        prefs = context.getSharedPreferences("wgw", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    
    @Override
    public final void run() {
        // Every step below is skipped when NetworkChecker reports no connection, so nothing is
        // recorded for that run.
        if (new NetworkChecker(this.context).isConnected()) {
            Date date = new Date();
            // getDate is the day of the month. The default is one less than today, so with no
            // stored Date (for example today 15, default 14) the first run always re-enables
            // checking.
            int notDate = prefs.getInt("Date", date.getDate() - 1);
            // 和本地比较，如果不是今天，就重新允许更新检测
            if (date.getDate() != notDate) {
                editor.putBoolean("notice_exit", true);
                editor.commit();
            }

            // 判断是否需要做更新检测，如果是true就做
            if (prefs.getBoolean("notice_exit", true)) {
                try {
                    BasicHttpParams httpParams = new BasicHttpParams();
                    // Connect timeout of 1000 ms and read timeout of 2000 ms, so a slow server
                    // ends the check through an IOException.
                    HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
                    HttpConnectionParams.setSoTimeout(httpParams, 2000);
                    HttpClient httpClient = new DefaultHttpClient(httpParams);


                    String url = "http://update.example/app/SJUpdate.aspx?u=" + DeviceUtils.getChannel(context);
                    HttpGet httpGet = new HttpGet(url);
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        String string =
                                EntityUtils.toString(httpResponse.getEntity());
                        // The body must have at least two CRLF-separated lines: first a Version:
                        // line, then a Url: line. Shorter bodies are ignored, and Date is not
                        // stored for them.
                        String arr[] = string.split("\r\n");
                        if (arr.length >= 2) {
                            // replaceAll strips the label prefixes, and trim is applied to the
                            // version later. Example: "Version:2.1.0" gives "2.1.0".
                            String newVersion = arr[0].replaceAll("Version:", "");
                            String newUrl = arr[1].replaceAll("Url:", "");
                            // Backslashes are turned into forward slashes before the string is
                            // parsed as a URL. A malformed URL surfaces as an IOException and ends
                            // the check quietly.
                            newUrl = newUrl.replace('\\', '/');

                            URL sourceUrl = new URL(newUrl);
                            HttpURLConnection urlConn = (HttpURLConnection) sourceUrl.openConnection();
                            urlConn.connect();
                            // Only the header's length is read here; getContentLength returns -1
                            // when the server sends none. The value is passed to the notification
                            // intent.
                            long fileLength = urlConn.getContentLength();
                            urlConn.disconnect();

                            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, 0);
                            String currentVersion = pi.versionName;
                            String preVersion = prefs.getString("Version", "0.0.0.0");
                            String content = prefs.getString("Content", "功能更强大");
                            // 和本地进行比较看是否需要更新
                            if (DeviceUtils.isNewerVersion(currentVersion, newVersion.trim(), "\\.")) {

                                // The description is fetched only after DeviceUtils.isNewerVersion
                                // has returned true for the installed and offered versions.
                                httpGet = new HttpGet("http://update.example/app/SJUpdateDiscription.aspx");
                                httpResponse = httpClient.execute(httpGet);
                                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                                    content =
                                            EntityUtils.toString(httpResponse.getEntity());
                                    // Version and Content are overwritten only when isNewerVersion
                                    // returns true against the stored version, so a repeated offer
                                    // of the same version does not rewrite them.
                                    if (DeviceUtils.isNewerVersion(preVersion, newVersion.trim(), "\\.")) {
                                        editor.putString("Version", newVersion.trim());
                                        editor.putString("Content", content);
                                        editor.commit();
                                    }
                                }


                                // 设置通知栏管理，当需要更新时
                                String ticker = "检测到应用有更新";
                                // The trimmed version string becomes the intent action, so
                                // ActivityNoticeUpdate can read it back together with the "lengh"
                                // extra.
                                String action = newVersion.trim();
                                NotificationManager manager =
                                        (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                // Posted under id 8, so a later notification from this task
                                // replaces the earlier one.
                                Notification notification = new Notification(R.drawable.up_notice, ticker, System.currentTimeMillis());
                                notification.flags = Notification.FLAG_AUTO_CANCEL;

                                Intent notificationIntent = new Intent(context.getApplicationContext(), ActivityNoticeUpdate.class);
                                notificationIntent.setAction(action);
                                notificationIntent.putExtra("lengh", fileLength);
                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(),
                                        0, notificationIntent, 0);
                                RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notice_item);
                                notification.contentView = remoteView;
                                notification.contentIntent = contentIntent;
                                // 提示用户更新
                                manager.notify(8, notification);
                                // 把值存储在本地
                                editor.putBoolean("notice_exit", false);
                                // A false notice_exit blocks further checks until the stored Date
                                // differs from the current day of the month.
                                editor.commit();
                            }
                            // 存储时间值到本地
                            editor.putInt("Date", new Date().getDate());
                            // Written whenever the two-line record was parsed, whether or not an
                            // update was found, so the day comparison on later runs keeps checks
                            // paused.
                            editor.commit();

                        }
                    }
                } catch (ClientProtocolException e) {
                    // Protocol and package-lookup failures are printed, while plain IOExceptions
                    // are dropped silently. In every case run simply ends.
                    e.printStackTrace();
                } catch (IOException e) {
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }

    }

}
