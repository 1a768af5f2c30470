/*
 * Headless activity with no layout. It takes the whereSql extra that names the period to clear,
 * opens both traffic stores, and hands the work to BrowserThread, which reads these fields.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.brirovo.mobilemanager.database.sqlitedal.SQLiteAppNetRecordes;
import com.brirovo.mobilemanager.database.sqlitedal.SQLiteMoblie3G;

/**
 * 活动：流量统计清零。清除 whereSql 所指时段保存的流量（BrowserThread），完成后关闭（BrowserHandler）
 */
public class ActivityBrowser extends ActivityBase {
	Context context = this;
	Handler handler = new BrowserHandler(this);
	SQLiteMoblie3G trafficStore;
	SQLiteAppNetRecordes appTrafficStore;
	// " and createDate between '开始日期' and '现在'"
	String whereSql;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the starting intent carries no whereSql extra.
		whereSql = getIntent().getStringExtra("whereSql");
		trafficStore = new SQLiteMoblie3G(this);
		appTrafficStore = new SQLiteAppNetRecordes(this);
		new BrowserThread(this).start();
	}
}
