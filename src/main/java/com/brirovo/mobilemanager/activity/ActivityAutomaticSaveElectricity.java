/*
 * Auto power-saving settings. onCreate loads the switch state, trigger percent and target mode
 * from AppPreferences into a check box, seek bar and radio group, then attaches the switch and
 * seek bar listeners. refreshSaveState enables the seek bar and the four mode buttons only while
 * the stored switch is on. onPause persists the percent and whichever mode button is checked.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.util.AppPreferences;

/**
 * 自动省电设置界面：电量低于设定值时自动切换到所选的省电模式
 */
public class ActivityAutomaticSaveElectricity extends ActivityBase implements
		View.OnClickListener {
	/** 电量百分比显示 */
	TextView percentText;
	/** 触发自动省电的电量（10-50） */
	int savePercent;
	/** 处理拖动条消息 */
	Handler handler = new SaveElectricityHandler(this);
	/** 电量拖动条，5-85对应10%-50% */
	SeekBar seekBar;
	/** 自动省电开关 */
	private CheckBox saveSwitch;
	/** 要切换到的省电模式 */
	private RadioGroup modeGroup;
	/** 模式选项的id，下标+1即模式（1最佳省电，2超长待机，3极限省电，4自定义） */
	private final int[] modeIds = { R.id.save_mode_best, R.id.save_mode_long,
			R.id.save_mode_limit, R.id.save_mode_custom };

	/**
	 * 按开关状态启用或禁用电量和模式的选择
	 */
	void refreshSaveState() {
		// Uses the stored switch value and not saveSwitch, so the preference must be updated
		// before this runs.
		boolean open = AppPreferences.isAutomaticCharging();
		seekBar.setEnabled(open);
		for (int id : modeIds) {
			findViewById(id).setEnabled(open);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_back)
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.automatic_save_electricity_activity);
		TextView settingText = (TextView) findViewById(R.id.common_setting);
		TextView backText = (TextView) findViewById(R.id.common_back);
		TextView titleText = (TextView) findViewById(R.id.common_title);
		saveSwitch = (CheckBox) findViewById(R.id.save_electricity_open);
		seekBar = (SeekBar) findViewById(R.id.save_electricity_seekbar);
		percentText = (TextView) findViewById(R.id.save_electricity_percent);
		modeGroup = (RadioGroup) findViewById(R.id.save_mode_group);

		settingText.setVisibility(View.GONE);
		titleText.setText("自动省电");
		AppPreferences.initialize(this);

		saveSwitch.setChecked(AppPreferences.isAutomaticCharging());
		savePercent = AppPreferences.getTriggerValue();
		// Same mapping as the reminder screen: 10% gives progress 5 and 50% gives 85.
		seekBar.setProgress((savePercent - 10) / 5 * 10 + 5);
		percentText.setText(savePercent + "%");
		// 未设置过（0）时默认极限省电，与设置界面的"--%自动切换到极限模式"一致
		int mode = AppPreferences.getTriggerMode();
		// A stored mode of 2 checks modeIds[1]. A stored 0, 5 or any other value outside 1 to 4
		// falls back to 3 and checks modeIds[2].
		modeGroup.check(modeIds[(mode >= 1 && mode <= 4 ? mode : 3) - 1]);
		refreshSaveState();

		backText.setOnClickListener(this);
		saveSwitch.setOnCheckedChangeListener(new SaveElectricitySwitchListener(this));
		seekBar.setOnSeekBarChangeListener(new SaveElectricitySeekBarListener(this));
	}

	/**
	 * 离开时保存触发电量和模式，设置界面返回时即可显示
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AppPreferences.setTriggerValue(savePercent);
		// Stores index+1 of the checked button. If no button is checked, nothing matches and the
		// saved mode stays as it was.
		for (int i = 0; i < modeIds.length; i++) {
			if (modeGroup.getCheckedRadioButtonId() == modeIds[i])
				AppPreferences.setTriggerMode(i + 1);
		}
	}
}
