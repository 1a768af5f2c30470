package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// 清零，转向浏览器
final class SettingClearConfirmListener implements View.OnClickListener{

	final TrafficSettingClickListener settingListener;
	private final SimpleDateFormat dateFormat;
	private final Calendar startCalendar;
	private final Date now;
	SettingClearConfirmListener(TrafficSettingClickListener listener, SimpleDateFormat sdf, Calendar start, Date today){
		settingListener = listener;
		dateFormat = sdf;
		startCalendar = start;
		now = today;
	}
	@Override
	public final void onClick(View v)
	{
		// The period runs from the billing-cycle start to the end of the day the dialog opened. The
		// leading " and " lets it be appended to an existing condition.
		String whereSql =" and createDate between '" + dateFormat.format(startCalendar.getTime()) + "' and '" + dateFormat.format(now) + " 23:59:59'";
		Intent intent = new Intent(settingListener.setting, ActivityBrowser.class);
    	intent.putExtra("whereSql", whereSql);
    	settingListener.setting.startActivity(intent);
    	// Goes through the activity's shared editor, and the value is epoch milliseconds of the
    	// click.
    	settingListener.setting.editor.putLong("clear_date", System.currentTimeMillis());
    	settingListener.setting.editor.commit();
		if(settingListener.setting.dialog != null)
		{
			settingListener.setting.dialog.dismiss();
		} 
	}
}
