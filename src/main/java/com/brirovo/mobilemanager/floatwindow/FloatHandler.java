/*
 * Drives the floating overlay's lifecycle on the thread whose Looper it was created on, reacting
 * to codes sent by OptimizeThread and FloatTouchListener. Code 1 widens the view by one pixel, and
 * code 3 shrinks it to two thirds of the given width and shows the app name. Code 4 shows the
 * cleanup result and posts an ongoing notification, and code 2 removes the view and records
 * FloatViewStatus as false. It reads and writes FloatWindow's shared fields directly, and codes 2
 * and 4 act only while the icon animation runs.
 */
package com.brirovo.mobilemanager.floatwindow;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityMain;
import com.brirovo.mobilemanager.service.UserUploadService;
import com.brirovo.mobilemanager.util.SystemStats;

final class FloatHandler extends Handler {

	final FloatWindow floatWindow;
	private final Context context;
	private final int width;
	private final TextView textView;

	FloatHandler(FloatWindow floatWindow, Context context, int width,
			TextView textView) {
		this.floatWindow = floatWindow;
		this.context = context;
		this.width = width;
		this.textView = textView;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Loaded fresh for each message and attached to the text only in codes 3 and 4.
		final Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.rotate_right);
		int killedCount;
		Double memoryRelease;
		switch (msg.what) {
		case 1:
			if (floatWindow.windowManager != null && !floatWindow.hidden) {
				// Each code 1 message grows the current width by one pixel.
				floatWindow.layoutParams.width = floatWindow.layoutParams.width + 1;
				floatWindow.windowManager.updateViewLayout(
						floatWindow.floatView, floatWindow.layoutParams);
			}
			break;
		case 2:
			// A running animation marks a live overlay. Because the animation is stopped here, a
			// second code 2 (from a touch and then from OptimizeThread, or the reverse) does
			// nothing, so removeView runs once.
			if (floatWindow.windowManager != null
					&& floatWindow.animation.isRunning()) {
				floatWindow.windowManager.removeView(floatWindow.floatView);
				floatWindow.hidden = true;
				floatWindow.stopped = true;
				floatWindow.animation.stop();
				SharedPreferences.Editor editor = floatWindow.prefs
						.edit();
				editor.putBoolean("FloatViewStatus", false);
				editor.commit();
			}
			break;
		case 3:
			if (floatWindow.windowManager != null) {
				if (!floatWindow.hidden) {
					// width is min(screenWidth, screenHeight) from showFloatView; a 720x1280
					// screen gives 480 here.
					floatWindow.layoutParams.width = width * 2 / 3;
					floatWindow.windowManager.updateViewLayout(
							floatWindow.floatView, floatWindow.layoutParams);
				}
				textView.setAnimation(anim);
				textView.setText("安心管家");
			}
			break;
		case 4:
			if (floatWindow.windowManager != null
					&& floatWindow.animation.isRunning()) {
				if (!floatWindow.hidden) {
					// Full width, 720 on the same screen.
					floatWindow.layoutParams.width = width;
					floatWindow.windowManager.updateViewLayout(
							floatWindow.floatView, floatWindow.layoutParams);
				}
				textView.setAnimation(anim);
				// info holds 'count;megabytes' from ProcessCleaner.cleanAll; a freed amount of 0.0
				// shows the nothing-to-optimize text and skips the notification.
				if (Double.parseDouble(floatWindow.info.split(";")[1]) == 0.0) {
					textView.setText("没有可优化选项！");
				} else {
					StringBuffer buffer = new StringBuffer();
					buffer.append("加速完成！").append(" ");
					String start = "<font color=\"#00ccff\">";
					String end = "</font>";
					// With info '5;120.5' this builds HTML text reporting 5 apps cleaned and 120.5
					// M memory freed, with both numbers in the highlight color.
					buffer.append("清理了").append(start).append(floatWindow.info.split(";")[0])
							.append(end).append("个应用;");
					buffer.append("释放").append(start).append(floatWindow.info.split(";")[1])
							.append(end).append("M内存");
					textView.setText(Html.fromHtml(buffer.toString()));
					// Used-memory fraction: available memory is divided by 1024 in long
					// arithmetic, then by total. For available 1048576 and total 4096 this gives 1
					// - 1024/4096 = 0.75, which becomes 75 below.
					double storage = 1.0D
							- (double) (SystemStats
									.getAvailableMemory(context) / 1024L)
							/ (double) SystemStats.getTotalMemory();
					storage *= 100D;
					int percent = (int) storage;
					killedCount = Integer.parseInt(floatWindow.info.split(";")[0]);
					memoryRelease = Double.parseDouble(floatWindow.info.split(";")[1]);
					UserUploadService.eventCode = 9;
					// ongoing notification with the cleanup result and the memory usage bar
					NotificationManager notificationManager = (NotificationManager) context
							.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = new Notification(R.drawable.notice_icon, "安心管家",
							System.currentTimeMillis());
					// The ongoing and no-clear flags keep the notification in place until it is
					// replaced or cancelled by id 0.
					notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
					Intent intent = new Intent(context.getApplicationContext(), ActivityMain.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("isNotifa", true);
					bundle.putBoolean("wel_in", true);
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// With flags 0, an existing matching PendingIntent is reused as it is, so its
					// extras stay those of the first one created.
					PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,
							intent, 0);
					RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notice_up);
					views.setTextViewText(R.id.app_num,
							Html.fromHtml("清理了进程" + start + killedCount + end + "个"));
					views.setTextViewText(R.id.app_mem,
							Html.fromHtml("<font color=\"#000000\">释放内存</font>" + start + memoryRelease
									+ end + "<font color=\"#000000\">M</font>"));
					views.setTextViewText(R.id.notice_bar_tv1, percent + "%");
					views.setProgressBar(R.id.notice_bar, 100, percent, false);
					notification.contentView = views;
					notification.contentIntent = pendingIntent;
					// The fixed id 0 makes each new result replace the previous notification.
					notificationManager.notify(0, notification);
				}
			}
			break;
		}
	}

}
