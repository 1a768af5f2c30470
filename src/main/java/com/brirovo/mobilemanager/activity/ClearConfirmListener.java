package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// 清零，转向浏览器
final class ClearConfirmListener implements View.OnClickListener
{
	final ClearDialogListener dialogListener;
	private final SimpleDateFormat dateFormat;
	private final Calendar startCalendar;
	private final Date now;
	ClearConfirmListener(ClearDialogListener listener, SimpleDateFormat sdf, Calendar start, Date today){
		dialogListener = listener;
		dateFormat = sdf;
		startCalendar = start;
		now = today;
	}
	@Override
	public final void onClick(View v){
		// The period runs from the billing-cycle start to the end of the day the dialog opened. The
		// leading " and " lets the fragment be appended to an existing condition.
		String whereSql =" and createDate between '" + dateFormat.format(startCalendar.getTime()) + "' and '" + dateFormat.format(now) + " 23:59:59'";
		Intent intent = new Intent(dialogListener.tabListener.monitoring, ActivityBrowser.class);
    	intent.putExtra("whereSql", whereSql);
    	dialogListener.tabListener.monitoring.startActivity(intent);
    	SharedPreferences.Editor editor = dialogListener.tabListener.monitoring.prefs.edit();
    	// clear_date is stored as epoch milliseconds of the click, after the browser has been
    	// started.
    	editor.putLong("clear_date", System.currentTimeMillis());
    	editor.commit();

		if(dialogListener.tabListener.monitoring.dialog != null)
		{
			dialogListener.tabListener.monitoring.dialog.dismiss();
		} 
	}
}
