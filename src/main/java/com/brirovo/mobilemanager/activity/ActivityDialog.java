/*
 * Dialog-style activity for entering the monthly traffic allowance. onCreate attaches
 * DialogTextWatcher to the input, reads the setDayAccounts flag into chooseDay, opens the wgw
 * preferences with a single editor kept for the listeners, and gives the save and close buttons
 * their handlers. dayItems holds the 30 selectable settlement days, and dayIndex 0 is the first
 * entry, 1日.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;

/**
 * 活动：设置包月流量（M），首次设置时保存后接着选择每月结算日
 */
public class ActivityDialog extends ActivityBase {
	EditText monthSumInput;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	int dayIndex = 0;
	boolean chooseDay = false;
	AlertDialog dayDialog;
	String[] dayItems = { "1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日",
			"9日", "10日", "11日", "12日", "13日", "14日", "15日", "16日", "17日",
			"18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日",
			"27日", "28日", "29日", "30日" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_setting);
		Button saveButton = (Button) findViewById(R.id.set_button1);
		Button closeButton = (Button) findViewById(R.id.set_button2);
		monthSumInput = (EditText) findViewById(R.id.month_count);
		monthSumInput.addTextChangedListener(new DialogTextWatcher(this, (byte) 0));
		// 还没有存过结算日时为 true（TrafficDialogClickListener）
		chooseDay = getIntent().getBooleanExtra("setDayAccounts", false);
		prefs = getSharedPreferences("wgw", Context.MODE_PRIVATE);
		// One editor is created here and shared, so edits from separate listeners accumulate in
		// the same batch until one of them commits.
		editor = prefs.edit();
		((TextView) findViewById(R.id.dialog_text)).setText("设置包月流量");
		((TextView) findViewById(R.id.text_ti)).setText("包月流量：");
		saveButton.setOnClickListener(new MonthSumSaveListener(this));
		closeButton.setOnClickListener(new DialogCloseClickListener(this));
	}
}
