/*
 * Opens the confirmation dialog for zeroing traffic statistics from the ranking tab. It replaces
 * any dialog held by the monitoring activity and fills a shared layout with its middle section
 * hidden. It then works out the start of the current billing cycle from the stored billing day.
 * The confirm button gets a ClearConfirmListener with that start, today and the date format, and
 * the cancel button gets a ClearDismissListener.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.database.sqlitedal.SQLiteIsNetApps;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

// 清零按钮弹出对话框，点击确定，查看统计流量排行
final class ClearDialogListener implements View.OnClickListener {

		final TrafficTabTwoClickListener tabListener;
		ClearDialogListener(TrafficTabTwoClickListener listener){
			tabListener = listener;
		}
		@Override
		public final void onClick(View v) {
			// 用对话框清零
			AlertDialog.Builder builder = new AlertDialog.Builder(tabListener.monitoring);
			// Only one dialog is kept in monitoring.dialog, so the old one is dismissed before the
			// new one takes its place.
			if(tabListener.monitoring.dialog != null)
			{
				tabListener.monitoring.dialog.dismiss(); 
			}
			tabListener.monitoring.dialog = builder.create(); 
			tabListener.monitoring.dialog.show(); 
			tabListener.monitoring.dialog.setCanceledOnTouchOutside(true);
			//获得布局实例，设置各个控件监听	
			View dialogView=LayoutInflater.from(tabListener.monitoring)
			.inflate(R.layout.dialog_setting, null);	
			// 对话框文字
			TextView dialogText = (TextView) dialogView.findViewById(R.id.dialog_text);
			dialogText.setText("网络流量统计清零");
			Button button1, button2;
			button1 = (Button) dialogView.findViewById(R.id.set_button1);
			button2 = (Button) dialogView.findViewById(R.id.set_button2);
			// 隐藏自定义项
			LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.set_mid);
			layout.setVisibility(View.GONE);
			button1.setText("清零");
			// ClearConfirmListener later writes through monitoring.prefs, so the preferences must
			// be loaded here first.
			tabListener.monitoring.prefs = tabListener.monitoring.getSharedPreferences("wgw", Context.MODE_PRIVATE);
			int day = tabListener.monitoring.prefs.getInt("day_accounts", 1);
			Date d = new Date();
            Calendar c = new GregorianCalendar();  
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
            // If the billing day has not come yet this month, the period started on that day
            // last month. For example, on 10 March with day 15 it starts 15 February; on 15 or 20
            // March it starts 15 March 00:00:00.
            if (day > d.getDate()) 
            {
				// Date.getMonth is zero-based, so January (0) takes the else branch, which uses
				// December (11) of the previous year.
				if(d.getMonth() - 1>=0)
				{
					// The previous month may be shorter than day. GregorianCalendar is lenient by
					// default, so day 31 on 10 March becomes 3 March in a non-leap year. Only
					// yyyy-MM-dd is formatted, so the time of day this set leaves in c does not
					// matter.
					c.set(d.getYear() + 1900, d.getMonth() - 1, day);
				}
				else 
				{
					c.set(d.getYear() + 1899, 12 - 1, day);
				}
			}
            else 
            {
            	c.set(d.getYear() + 1900, d.getMonth(), day, 0, 0, 0);
			}
    		new SQLiteIsNetApps(tabListener.monitoring);
    		button1.setOnClickListener(new ClearConfirmListener(ClearDialogListener.this,sdf,c,d));
			// 取消清零
			button2.setOnClickListener(new ClearDismissListener(ClearDialogListener.this));
			// The layout goes into the window after show(), so it replaces the content the dialog
			// installs when shown. The last call leaves outside touches ignored.
			tabListener.monitoring.dialog.getWindow().setContentView(dialogView); 
			tabListener.monitoring.dialog.setCanceledOnTouchOutside(false);
		}
}
