/*
 * Shows the power-management settings: the current mode, the auto-switch and reminder states, and
 * a sentence describing the low-battery trigger, all read from AppPreferences. Each row opens its
 * own editing screen, and onResume rereads the preferences so edits made there appear on return.
 * The back button starts ActivityPowerManager with request code 1 and finishes this screen.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.util.AppPreferences;

/**
 * 省电管理设置界面。
 * 
 */
public class ActivityPowerManagerSetting extends ActivityBase implements OnClickListener{
	private RelativeLayout energy_layout,save_electricity_layout, 
			automatic_layout;
	private TextView save_electricity, automatic_remind, from_low_electricity_tv;
	private TextView energy_saving_mode;
	private TextView common_title;
	private TextView man_setting;
	private TextView common_back;
	private CheckBox notice_open;

	private void setControlState() {
		// A null mode name leaves the label with its layout text.
		if (AppPreferences.getSaveElectricityName() != null)
			energy_saving_mode.setText("当前模式："
					+ AppPreferences.getSaveElectricityName());
		if (AppPreferences.isAutomaticRemind()) {
			automatic_remind.setText("开启");
		} else
			automatic_remind.setText("关闭");
		if (AppPreferences.isAutomaticCharging()) {
			save_electricity.setText("开启");
		} else
			save_electricity.setText("关闭");
		if (AppPreferences.isAutomaticCharging()) {
			save_electricity.setText("开启");
		} else
			save_electricity.setText("关闭");
		// automatic_remind is written twice, and the later read of isChargeRemindState decides
		// what the label shows.
		if (AppPreferences.isChargeRemindState()) {
			automatic_remind.setText("开启");
		} else
			automatic_remind.setText("关闭");
		// Trigger modes 1–4 name the target mode and insert the stored percentage. Mode 0 shows
		// "--" in place of the percentage. Any other value leaves the text unchanged.
		switch (AppPreferences.getTriggerMode()) {
		case 0:
			from_low_electricity_tv.setText("电量低于--%自动切换到极限模式");
			break;
		case 1:
			from_low_electricity_tv.setText("电量低于"
					+ AppPreferences.getTriggerValue()
					+ "%自动切换到最佳省电");
			break;
		case 2:
			from_low_electricity_tv.setText("电量低于"
					+ AppPreferences.getTriggerValue()
					+ "%自动切换到超长待机");
			break;
		case 3:
			from_low_electricity_tv.setText("电量低于"
					+ AppPreferences.getTriggerValue()
					+ "%自动切换到极限模式");
			break;
		case 4:
			from_low_electricity_tv.setText("电量低于"
					+ AppPreferences.getTriggerValue()
					+ "%自动切换到自定义省电");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_electricity_layout:
			Intent intent = new Intent(this, ActivityAutomaticSaveElectricity.class);
			startActivity(intent);
			break;
		case R.id.energy_saving_mode_layout:
			intent = new Intent(this, ActivityEnergySavingMode.class);
			startActivity(intent);
			break;
		case R.id.automatic_remind_layout:
			intent = new Intent(this, ActivityAutomaticRemind.class);
			startActivity(intent);
			break;
		case R.id.common_back:
			intent = new Intent(this, ActivityPowerManager.class);
			// Request code 1 starts a fresh power-manager screen, because that screen finished
			// itself when it opened this one.
			startActivityForResult(intent, 1);
			this.finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.powersetting_activity);
		man_setting = (TextView) findViewById(R.id.common_setting);
		notice_open = (CheckBox) findViewById(R.id.notice_open);
		common_back = (TextView) findViewById(R.id.common_back);
		common_title = (TextView) findViewById(R.id.common_title);
		energy_saving_mode = (TextView) findViewById(R.id.energy_saving_mode);
		save_electricity = (TextView) findViewById(R.id.save_electricity);
		automatic_remind = (TextView) findViewById(R.id.automatic_remind);
		energy_layout = (RelativeLayout) findViewById(R.id.energy_saving_mode_layout);
		save_electricity_layout = (RelativeLayout) findViewById(R.id.save_electricity_layout);
		automatic_layout = (RelativeLayout) findViewById(R.id.automatic_remind_layout);
		from_low_electricity_tv = (TextView) findViewById(R.id.current_mode_value);

		man_setting.setVisibility(View.GONE);
		// Must come before isNotice and setControlState, which both read preferences.
		AppPreferences.initialize(this);

		notice_open.setChecked(AppPreferences.isNotice());
	
		common_title.setText("节电管理设置");
		setControlState();
		common_back.setOnClickListener(this);
		save_electricity_layout.setOnClickListener(this);
		automatic_layout.setOnClickListener(this);
		energy_layout.setOnClickListener(this);

		// 注册通知的多选框的监听
		notice_open
				.setOnCheckedChangeListener(new BatteryMonitorToggleListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the labels after returning from the sub-screens, which edit the same
		// preferences.
		setControlState();
	}
}
