/*
 * First tab of the home screen. onCreate builds the layout, registers a receiver for one custom
 * broadcast action, and gives each of the five entry panels its own click listener. Every onPause
 * starts BatteryMonitorService. onDestroy unregisters the receiver and drops the panel references,
 * so registration and unregistration stay paired across one create/destroy cycle.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.service.BatteryMonitorService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主页第一项:加速、电池、流量、程序和清理管理入口
 * 
 * 
 */
public class ActivityMainItem1 extends ActivityBase {

	/**
	 * Created at most once per instance, registered in onCreate and released in onDestroy.
	 */
	private MemoryRefreshReceiver updateReceiver;
	private ExecutorService executor;
	ProgressBar noticeProgressBar;
	TextView noticeText;
	TextView processNumText;
	TextView usedMemoryText;
	RelativeLayout upSpeedLayout = null;
	LinearLayout barryManageLayout = null;
	LinearLayout trafficManageLayout = null;
	LinearLayout appManageLayout = null;
	LinearLayout clearManageLayout = null;
	

	final Handler handler = new MemoryUsageHandler(this);

	public ActivityMainItem1() {
		// Built in the constructor, before onCreate runs, so the pool exists for the whole life of
		// this activity instance.
		executor = Executors.newFixedThreadPool(5);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_item1);
		
		//get controls
		noticeProgressBar = (ProgressBar) this.findViewById(R.id.notice_bar);
		noticeText = (TextView) this.findViewById(R.id.notice_bar_tv1);
		processNumText = (TextView) this.findViewById(R.id.tvProcessNum);
		usedMemoryText = (TextView) this.findViewById(R.id.tvMerNum);
		upSpeedLayout = (RelativeLayout) this.findViewById(R.id.up_speed);
		barryManageLayout = (LinearLayout) this.findViewById(R.id.barry_manage);
		trafficManageLayout = (LinearLayout) this
				.findViewById(R.id.traffic_manage);
		appManageLayout = (LinearLayout) this.findViewById(R.id.app_manage);
		clearManageLayout = (LinearLayout) this.findViewById(R.id.clear_manage);
		
		
		//注册广播事件
		IntentFilter filter;
		filter = new IntentFilter();
		// The receiver only sees broadcasts whose action matches this exact string.
		filter.addAction("android.intent.action.UPDATE_UPDATA");

		if (updateReceiver == null) {
			updateReceiver = new MemoryRefreshReceiver(this);
		}
		registerReceiver(updateReceiver, filter);
		
		//注册点击事件
		upSpeedLayout.setOnClickListener(new MainItem1ClickListener(this, (byte) 0));
		barryManageLayout.setOnClickListener(new MainItem1ClickListener(this, (byte) 0));
		trafficManageLayout.setOnClickListener(new MainItem1ClickListener(this, (byte) 0));
		appManageLayout.setOnClickListener(new MainItem1ClickListener(this, (byte) 0));
		clearManageLayout.setOnClickListener(new MainItem1ClickListener(this, (byte) 0));
	}
	


	@Override
	protected void onDestroy() {
		// Must match the registerReceiver in onCreate. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(updateReceiver);
		upSpeedLayout = null;
		barryManageLayout = null;
		trafficManageLayout = null;
		appManageLayout = null;
		clearManageLayout = null;
		
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Runs on every pause. If the service is already running, Android delivers another
		// onStartCommand rather than creating a second instance.
		startService(new Intent(ActivityMainItem1.this, BatteryMonitorService.class));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}



}
