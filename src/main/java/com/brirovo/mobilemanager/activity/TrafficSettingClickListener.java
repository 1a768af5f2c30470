/*
 * Handles clicks on the traffic settings screen by switching on the clicked view's id. Each
 * handled item finishes the screen, starts another activity, or builds a dialog stored in
 * setting.dialog. The billing-day dialog works with SettingDayChoiceListener, DaySaveListener and
 * CancelDayListener through setting.selectedDay. The clear dialog computes the billing-cycle start
 * and passes it to SettingClearConfirmListener.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.content.Intent;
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

// 设置按钮监听
final class TrafficSettingClickListener implements View.OnClickListener{

	final ActivityTrafficSetting setting;
	TrafficSettingClickListener(ActivityTrafficSetting activity, byte unused){
		setting = activity;
	}
	@Override
	public final void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.icon_set:
			setting.finish();
			break;
		// 更换包月流量
		case R.id.check7: 
			Intent planIntent = new Intent(setting, ActivityDialog.class);
			setting.startActivity(planIntent);
			break;
		// 设置每月出帐日
		case R.id.check8: 
			// Stored days are 1-based and dialog rows 0-based, so the default day 1 preselects row
			// 0. Seeding selectedDay means confirming without a tap saves the same day again.
			setting.selectedDay = setting.prefs.getInt("day_accounts", 1) - 1;
			setting.dialog = new AlertDialog.Builder(setting)
					.setTitle("每月结算日")
					.setIcon(R.drawable.upspeed)
					.setSingleChoiceItems(
							setting.dayOptions,
							setting.prefs.getInt("day_accounts",
									1) - 1, new SettingDayChoiceListener(TrafficSettingClickListener.this))
					.setNeutralButton("确定", new DaySaveListener(TrafficSettingClickListener.this))
					.setNegativeButton("取消", new CancelDayListener(TrafficSettingClickListener.this))
					.create(); 
			setting.dialog.show(); 
			break;
		// 设置警告用量
		case R.id.check9: 
			Intent monthAlertIntent = new Intent(setting, ActivitySettingDialog.class);
			// The two items start the same activity and differ only in the setDayAccounts flag,
			// true here and false below.
			monthAlertIntent.putExtra("setDayAccounts", true);
			setting.startActivity(monthAlertIntent);
			break;
		// 设置断网用量
		case R.id.check10: 
			Intent dayAlertIntent = new Intent(setting, ActivitySettingDialog.class);
			dayAlertIntent.putExtra("setDayAccounts", false);
			setting.startActivity(dayAlertIntent);
			break;
		// 弹出清零对话框
		case R.id.check11: 
			AlertDialog.Builder builder = new AlertDialog.Builder(setting);
			// The previous dialog, possibly the billing-day one, is dismissed before
			// setting.dialog is replaced.
			if(setting.dialog != null)
			{
				setting.dialog.dismiss(); 
			}
			setting.dialog = builder.create(); 
			setting.dialog.show(); 
			setting.dialog.setCanceledOnTouchOutside(true);
			//获得布局实例，设置各个控件监听	
			View dialogView=setting.inflater.inflate(R.layout.dialog_setting, null);	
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
			
			// Uses the same cycle-start rule as the clear dialog on the monitoring screen, reading
			// the preferences the settings activity already holds.
			int day = setting.prefs.getInt("day_accounts", 1);
			Date d = new Date();
            Calendar c = new GregorianCalendar();  
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
            // The period starts on the billing day of last month if that day has not come yet,
            // otherwise of this month. With day 15 on 10 January it starts 15 December of the
            // previous year.
            if (day > d.getDate()) 
            {
				if(d.getMonth() - 1>=0)
				{
					// A previous month shorter than day rolls forward, because GregorianCalendar
					// is lenient by default. Day 30 on 10 March gives 2 March in a non-leap year.
					c.set(d.getYear() + 1900, d.getMonth() - 1, day);
				}
				else 
				{
					c.set(d.getYear() + 1899, 12 - 1, day);
				}
			}
            else 
            {
            	// Here day is at most today's date, so the cycle starts this month at midnight.
            	c.set(d.getYear() + 1900, d.getMonth(), day, 0, 0, 0);
			}
    		new SQLiteIsNetApps(setting);
    		button1.setOnClickListener(new SettingClearConfirmListener(TrafficSettingClickListener.this,sdf,c,d));
			// 取消清零
			button2.setOnClickListener(new SettingDismissListener(TrafficSettingClickListener.this));
			// Content goes into the window after show(), so it replaces the dialog's own. Outside
			// touches end up ignored because of the final call.
			setting.dialog.getWindow().setContentView(dialogView); 
			setting.dialog.setCanceledOnTouchOutside(false);
			break;
		default:
			break;
		}
	}
}
