/*
 * Main screen: an ActivityGroup that runs two child activities and shows their decor views as the
 * two pages of a ScrollLayout, with two indicator images marking the current page. onCreate starts
 * both pages, registers itself as the page listener, and starts a startup task and a version-check
 * thread. onPageChanged records the page and posts it to animHandler after a short delay.
 * checkUpdate asks an update server for the latest version and download address. onResume reports
 * to a statistics service, requests the battery monitor service, and prompts for removal of an
 * older package while that package is installed.
 */
package com.brirovo.mobilemanager.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.callback.PageListener;
import com.brirovo.mobilemanager.model.DataInitializer;
import com.brirovo.mobilemanager.model.PublicApplication;
import com.brirovo.mobilemanager.net.NetworkChecker;
import com.brirovo.mobilemanager.service.BatteryMonitorService;
import com.brirovo.mobilemanager.util.ActivityStack;
import com.brirovo.mobilemanager.util.DeviceUtils;
import com.brirovo.mobilemanager.util.DisplayInfo;
import com.brirovo.mobilemanager.util.PackageUtil;
import com.brirovo.mobilemanager.util.UpdateDialogManager;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ActivityMain extends ActivityGroup implements PageListener
{
	private DisplayInfo displayInfo;
	private ScrollLayout scrollLayout = null;
	private View firstPage = null;
	private View secondPage = null;
	private ImageView lineImage1 = null;
	ImageView lineImage2 = null;
	private Context appContext = null;
	String downloadUrl = "";
	boolean isUpdating = false;
	protected LocalActivityManager localActivityManager = null;
	UpdateDialogManager updateDialogManager = null;
	private AlertDialog updateDialog;
	SharedPreferences prefs = null;
	NotificationManager notificationManager;
	ImageView animImage;
	boolean switching = false;
	SharedPreferences.Editor prefsEditor = null;
	boolean shortcutWanted = true;
	private PublicApplication app = null;
	TranslateAnimation slideAnimation = null;
	
	public Handler animHandler = new AnimationHandler(this);
	  
	  private View startSubActivity(Intent intent, String id)
	  {
		  // NEW_TASK is added before the LocalActivityManager starts or resumes the child under
		  // id. The child's decor view is returned for embedding, or null when no window comes
		  // back.
		  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  Window window = getLocalActivityManager().startActivity(id, intent);
		  View view = null;
		  if (window != null)
	    		view = window.getDecorView();
		  if (view != null)
		  {
			  view.setVisibility(View.VISIBLE);
			  view.setFocusableInTouchMode(true);
			  ((ViewGroup)view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		  }
		  return view;
	  }

	  // 常驻通知栏图标
	  void showNotification()
	  {
		  NotificationManager manager = (NotificationManager) getApplicationContext()
				  .getSystemService(NOTIFICATION_SERVICE);
		  // The ongoing and no-clear flags keep the notification in place when the user clears
		  // notifications, and reusing id 0 makes repeated calls replace it rather than stack.
		  Notification notification = new Notification(R.drawable.notice_icon, "示例助手",
				  System.currentTimeMillis());
		  notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		  Intent intent = new Intent(getApplicationContext(), ActivityMain.class);
		  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  // Tapping the notification opens this activity in a new task.
		  PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
		  notification.setLatestEventInfo(getApplicationContext(), "示例助手",
				  "手机系统管理专家", pendingIntent);
		  notification.when = 0L;
		  manager.notify(0, notification);
	  }

	  // 启动时的设置：显示常驻通知栏图标
	  static void initSettings(ActivityMain activity)
	  {
		  activity.showNotification();
	  }

	  // 滑动动画按当前屏幕密度计算位移
	  static void initAnimations()
	  {
		  // Example: a 240 dpi screen gives 240 / 160 = 1.5.
		  DisplayInfo.density = Resources.getSystem().getDisplayMetrics().densityDpi / 160.0F;
	  }

	  // 刷新页标：当前页的标记为选中
	  static void updateTabs(ActivityMain activity)
	  {
		  // Only pages 0 and 1 exist; any other value leaves both indicators unselected.
		  activity.lineImage1.setSelected(activity.currentPage == 0);
		  activity.lineImage2.setSelected(activity.currentPage == 1);
	  }
	  
	  @Override
	  public void onPause()
	  {
		  super.onPause();
		  com.baidu.mobstat.StatService.onPause(this);
	  }
	  @Override
	  public void onPageChanged(int page)
	  {
		  Message message = new Message();
		  // The page number travels as message.what, and the handler receives it about 30 ms
		  // later.
		  message.what = page;
		  this.currentPage = page;
		  this.switching = false;
		  this.animHandler.sendMessageDelayed(message, 30L);
	  }

	  public boolean hasShortcut()
	  {
		  boolean hasShortcut = false;
		  try {
			  ContentResolver resolver = getContentResolver();
			  Uri uri = null;
			  // The launcher settings provider authority differs below API 8. The query matches
			  // rows whose title equals the app name.
			  if (Build.VERSION.SDK_INT < 8)
				  uri = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
			  else
				  uri = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
			  String [] projection = {"title", "iconResource" };
			  String strTitle = getString(R.string.app_name);
			  Cursor cursor = resolver.query(uri, projection, "title=?",new String[] { strTitle }, null);
			  // Any matching row means a shortcut exists; a null cursor or any exception yields
			  // false.
			  if (cursor != null && cursor.getCount() > 0)
				  hasShortcut = true;
			  if (cursor != null)
				  cursor.close();
		  } catch (Exception e) {}
		  
		  return hasShortcut;
	  }
	  public boolean checkUpdate(String currentVer, int channel) 
	  {
	        String serverRealVer = "";
	        boolean needUpdate = false;
			NetworkChecker networkChecker = new NetworkChecker(this);
			// Without a connection no request is made and false is returned.
			if(networkChecker.isConnected())
			{
				 	String url = "http://update.example/SJUpdate.aspx?u=" + channel;
			        try {
			            // The request blocks the calling thread until the server answers.
			            HttpClient client = new DefaultHttpClient();
			            HttpGet request = new HttpGet(url);
			            HttpResponse response = client.execute(request);
			            if (response.getStatusLine().getStatusCode() == 200) {
			            	//返回信息格式如 "Version:...\r\nUrl:..."
			                String result = EntityUtils.toString(response.getEntity());
			                // Example: the body "Version:1.3\r\nUrl:..." splits into two lines.
			                // Fewer than two lines, or a status other than 200, leaves the result
			                // false.
			                String lines[] = result.split("\r\n");
			                //lines[0]是当前服务器上软件的版本号
			                //lines[1]是服务器下载路径
			                if (lines.length >= 2)
			                {
			                	String serverVer = lines[0].replaceAll("Version:","");
			                	// downloadUrl is stored even when the versions match, and
			                	// backslashes are turned into forward slashes.
			                	downloadUrl = lines[1].replaceAll("Url:","");
			                	downloadUrl = downloadUrl.replace('\\', '/');
			                    // The untrimmed server text is compared with the trimmed current
			                    // version. Only when they differ is the server text trimmed and
			                    // passed to isNewerVersion, which splits on dots.
			                    if (!serverVer.equals(currentVer.trim()))
			                    {
			                        serverRealVer = serverVer.trim();
			                        needUpdate = DeviceUtils.isNewerVersion(currentVer, serverRealVer, "\\.");
			                    }
			                }
			        	}
			        } catch (ClientProtocolException e) {
			            e.printStackTrace();
			        } catch (IOException e) {
			            e.printStackTrace();
			        }
			}
	        return needUpdate;
	   }
	  @Override
	  protected void onCreate(Bundle savedInstanceState)
	  {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.main);
		  //stack
		  ActivityStack.push(this);
		  DataInitializer.reset();
		  DataInitializer.init(this);
		  
		  sendBroadcast(new Intent("com.updrv.firstcomming.action"));
		  updateDialogManager = new UpdateDialogManager(this);
		  lineImage1 = (ImageView)findViewById(R.id.image_line1);
		  lineImage2 = (ImageView)findViewById(R.id.image_line2);
		  scrollLayout =(ScrollLayout) findViewById(R.id.root);
		  app = (PublicApplication) getApplication();
		  appContext = getApplicationContext();
		  displayInfo = new DisplayInfo(this);
		  // The layout is cleared first, so it holds exactly the two pages, in the order first
		  // then second.
		  scrollLayout.removeAllViews();
		  this.firstPage = startSubActivity(new Intent(this,ActivityMainItem1.class), "first");
		  this.firstPage.setTag("first");
		  scrollLayout.addView(this.firstPage);
		  
		  animImage= (ImageView) findViewById(R.id.iamge_anim);
		  this.secondPage = startSubActivity(new Intent(this,ActivityMainItem2.class), "second");
		  this.secondPage.setTag("second");
		  this.scrollLayout.addView(this.secondPage);
		  // currentPage starts at 0, which matches the page snapped to here.
		  scrollLayout.setPageListener(this);
		  scrollLayout.snapToFirst();
		  this.notificationManager = ((NotificationManager)getSystemService(NOTIFICATION_SERVICE));
		  // The startup task and the version check are both started and not awaited, so onCreate
		  // returns at once.
		  StartupTask startupTask = new StartupTask(this);
		  startupTask.start();
		  new VersionCheckThread(this).start();
		  
		 
	  }
	  @Override
	  protected void onDestroy()
	  {
		  super.onDestroy();
		  // Drops the view and context references after teardown.
		  this.firstPage=null;
		  this.secondPage=null;
		  this.lineImage1=null;
		  this.lineImage2=null;
		  this.appContext=null;
		  if (this.mainHandler!=null)
			  this.mainHandler=null;
	  }
	  @Override
	  protected void onStop() 
	  {
		  super.onStop(); 
	  }
	  @Override
	  public void onResume()
	  {
		  super.onResume();
		  // Runs on every resume, so the broadcast is sent and the battery service start is
		  // requested each time; a service already running just receives the new start request.
		  app.setPaused(true);
		  sendBroadcast(new Intent("android.intent.action.UPDATE_UPDATA"));
		  startService(new Intent(this, BatteryMonitorService.class));
		  com.baidu.mobstat.StatService.onResume(this);
		  // While the older package is installed, a notification and a new prompt dialog appear on
		  // each resume. Once the package is gone, any dialog left from before is dismissed and
		  // notification 0x21 is cancelled.
		  if(PackageUtil.isPackageInstalled("com.brirovo.mobilebox", this)){
			  DeviceUtils.showUninstallNotification(this);
			  updateDialog =new AlertDialog.Builder(this)
			  .setTitle("提醒")
			  .setMessage("因为兼容问题，请卸载旧版本的示例助手").setPositiveButton("确定",
				     new UninstallClickListener(this)).setNegativeButton("取消", null).show();
		  }
		  else if(updateDialog!=null){
			  updateDialog.dismiss();
			  notificationManager.cancel(0x21);
		  }
	  }
	  /**
	   * Declared after the methods but initialized with the other fields when the activity is
	   * constructed.
	   */
	  Handler mainHandler = new UpdatePromptHandler(this);
	  /**
	   * Index of the shown page; set by onPageChanged and read by updateTabs.
	   */
	  int currentPage = 0;
	  
	  
}
