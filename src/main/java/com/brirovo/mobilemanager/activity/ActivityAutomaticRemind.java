/*
 * Low-battery reminder settings. onCreate loads the switch state, threshold and reminder way from
 * AppPreferences into the switch, seek bar and two check boxes, then attaches listeners that
 * update this activity's fields. refreshRemindState greys out the threshold and both check boxes
 * while the stored switch is off. onPause writes the threshold and the way back, so leaving the
 * screen is what persists them.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.util.AppPreferences;

/**
 * 低电量提醒设置界面：电量低于设定值时响铃和/或震动提醒一次
 */
public class ActivityAutomaticRemind extends ActivityBase implements
		View.OnClickListener {
	/** 电量百分比显示 */
	TextView percentText;
	/** 提醒的电量（10-50） */
	int remindPercent;
	/** 处理拖动条消息 */
	Handler handler = new AutoRemindHandler(this);
	/** 电量拖动条，5-85对应10%-50% */
	SeekBar seekBar;
	/** 响铃提醒 */
	boolean trackChecked;
	/** 震动提醒 */
	boolean secondChecked;
	/** 低电量提醒开关 */
	private CheckBox remindSwitch;
	private CheckBox trackCheck;
	private CheckBox secondCheck;

	/**
	 * 按开关状态启用或禁用电量和提醒方式的选择
	 */
	void refreshRemindState() {
		// Reads the saved switch value rather than remindSwitch, so the preference must already
		// hold the new state when this is called.
		boolean open = AppPreferences.isChargeRemindState();
		seekBar.setEnabled(open);
		trackCheck.setEnabled(open);
		secondCheck.setEnabled(open);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_back)
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.automatic_remind_activity);
		TextView settingText = (TextView) findViewById(R.id.common_setting);
		TextView backText = (TextView) findViewById(R.id.common_back);
		TextView titleText = (TextView) findViewById(R.id.common_title);
		remindSwitch = (CheckBox) findViewById(R.id.remind_open);
		seekBar = (SeekBar) findViewById(R.id.remind_seekbar);
		percentText = (TextView) findViewById(R.id.remind_percent);
		trackCheck = (CheckBox) findViewById(R.id.remind_ring);
		secondCheck = (CheckBox) findViewById(R.id.remind_vibrate);

		settingText.setVisibility(View.GONE);
		titleText.setText("低电量提醒");
		AppPreferences.initialize(this);

		remindSwitch.setChecked(AppPreferences.isChargeRemindState());
		remindPercent = AppPreferences.getChargeRemindValue();
		// Maps the percent to a progress in 5..85. For example, (30-10)/5*10+5 = 45. Integer
		// division drops partial steps, so 32 also gives 45.
		seekBar.setProgress((remindPercent - 10) / 5 * 10 + 5);
		percentText.setText(remindPercent + "%");
		// 提醒方式：1响铃，2震动，3响铃和震动
		int way = AppPreferences.getChargeRemindWay();
		// Way 3 checks both boxes. Way 0, or any value outside 1 to 3, checks neither.
		trackChecked = way == 1 || way == 3;
		secondChecked = way == 2 || way == 3;
		trackCheck.setChecked(trackChecked);
		secondCheck.setChecked(secondChecked);
		refreshRemindState();

		backText.setOnClickListener(this);
		remindSwitch.setOnCheckedChangeListener(new AutoRemindSwitchListener(this));
		seekBar.setOnSeekBarChangeListener(new AutoRemindSeekBarListener(this));
		trackCheck.setOnCheckedChangeListener(new AutoRemindTrackCheckListener(this));
		secondCheck.setOnCheckedChangeListener(new AutoRemindSecondCheckListener(this));
	}

	/**
	 * 离开时保存提醒电量和提醒方式
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AppPreferences.setChargeRemindValue(remindPercent);
		// Reverses the decoding in onCreate: ring only gives 1, vibrate only gives 2, both give 3,
		// and neither gives 0.
		AppPreferences.setChargeRemindWay((trackChecked ? 1 : 0) + (secondChecked ? 2 : 0));
	}
}
