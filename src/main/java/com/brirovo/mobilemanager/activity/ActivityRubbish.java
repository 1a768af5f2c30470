/*
 * Shows the cleaning hub: internal and external storage usage, the cache and residual sizes
 * waiting to be cleaned, and the SMS count, with rows that open the separate cleaning screens.
 * onCreate reads storage sizes once from SystemStats and hides the residual and large-file rows
 * when external storage is not mounted. onResume redraws every figure each time the screen comes
 * to the front, using getStorageInfo for the external card text and showCacheSizes for the sizes
 * kept in AppPreferences. onClick maps each row or button to the activity it starts.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.util.AppPreferences;
import com.brirovo.mobilemanager.util.FormatUtil;
import com.brirovo.mobilemanager.util.SystemStats;

import java.io.File;

/**
 * 用户手机清理界面
 */
public class ActivityRubbish extends ActivityBase implements View.OnClickListener {

	// 缓存清理layout
	private LinearLayout linearLayout_cache_cleaning;
	// 短信清理layout
	private LinearLayout linearLayout_message;
	// 残余文件清理layout
	private LinearLayout linearLayout_residual;
	// 删除大文件layout
	private LinearLayout linearLayout_big_file;
	// 智能清理按钮
	private TextView intel_clean_btn;
	// 标题
	private TextView title;
	// 设置按钮
	private TextView btn_setting;
	// 后退按钮
	private TextView btn_back;
	// 手机内存使用情况
	private TextView morrery_size;
	// 手机内存百分比
	private TextView morrery_prs;
	// SD卡使用情况
	private TextView store_size;
	// SD卡使用百分比
	private TextView store_prs;
	// 缓存情况
	private TextView cache_size;
	// 残留文件
	private TextView residual;
	// 短信情况
	private TextView message_size;
	// 手机内存bar
	private ProgressBar rom_progress;
	// SD卡bar
	private ProgressBar sd_progress;
	// 存储空间大小数值
	long[] storageVolume;

	/**
	 * 获得手机SD卡存储情况
	 * 
	 * @param handleType
	 *            0 返回已用/总容量, 1 返回已用百分比
	 * @return 存储情况描述
	 */
	private static String getStorageInfo(int handleType) {
		// The result stays 无 only when the card is mounted and handleType is neither 0 nor 1.
		String info = "无";

		/*
		 * 判断SD卡是否存在
		 */
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		if (sdCardExist) {

			File extenPathFile = Environment.getExternalStorageDirectory();
			StatFs fs = new StatFs(extenPathFile.getPath());

			// StatFs reports sizes in blocks, so the byte count is block size times block count.
			long blockSize = fs.getBlockSize();
			long totalSize = fs.getBlockCount();
			long availableSize = fs.getAvailableBlocks();

			switch (handleType) {
			case 0:
				// Mode 0 turns bytes into gigabytes by dividing by 1024^3 and keeps two decimals.
				// For example, block size 4096 with 1,000,000 blocks and 250,000 free gives about
				// 2.86G/3.81G.
				long totalBlockCount = blockSize * totalSize;
				long availableBlockCount = blockSize * availableSize;
				long usedBlockCount = totalBlockCount - availableBlockCount;

				info = FormatUtil.formatNumber(usedBlockCount / 1.073741824E09, 2) + "G/"
						+ FormatUtil.formatNumber(totalBlockCount / 1.073741824E09, 2) + "G";
				break;
			case 1:
				// Mode 1 uses block counts alone, since the block size cancels out. The int cast
				// truncates: 250,000 free of 1,000,000 gives 75%, and 75.9% also shows as 75%.
				double percent = 1 - (double) availableSize / totalSize;

				info = (int) (percent * 100) + "%";
				break;
			}
		}else{
			// onResume compares against this exact text to hide the percent label, so the two
			// strings must change together.
			info = "未挂载存储卡";
		}

		return info;
	}

	/**
	 * 显示可清理内存大小信息
	 */
	private void showCacheSizes() {
		// Both sizes come from AppPreferences and are formatted as byte counts; a value of zero or
		// below shows the plain prompt instead of a figure.
		long cacheTotalSize = AppPreferences.getAppCacheSize();
		long residualSize = AppPreferences.getAppRubbishSize();
		String strSize = "";
		if (cacheTotalSize > 0) {
			// Only the size is wrapped in the green font tag, and Html.fromHtml turns the whole
			// sentence into styled text, so only the figure is coloured.
			strSize = "<font color=\"#42c001\">" + Formatter.formatFileSize(getApplicationContext(), cacheTotalSize)
					+ "</font>";

			cache_size.setText(Html.fromHtml("有" + strSize + "可清理的缓存垃圾"));
		} else {
			cache_size.setText("清理应用产生的缓存垃圾");
		}
		if (residualSize > 0) {
			strSize = "<font color=\"#42c001\">" + Formatter.formatFileSize(getApplicationContext(), residualSize)
					+ "</font>";

			residual.setText(Html.fromHtml("有" + strSize + "可清理的残留文件"));
		} else {
			residual.setText("清理存储卡上的残留文件");
		}
	}

	@Override
	public void onClick(View v) {
		// Each cleaning row and the smart-clean button start their own activity. This screen stays
		// underneath, so onResume redraws it when the user comes back.
		switch (v.getId()) {

		case R.id.common_back:// 后退事件
			finish();
			break;
		case R.id.cache_cleaning_layout:// 缓存清理事件
			startActivity(new Intent(ActivityRubbish.this, ActivityCacheClean.class));
			break;
		case R.id.message_layout:// 短信清理事件
			startActivity(new Intent(ActivityRubbish.this, ActivityClearSession.class));
			break;
		case R.id.residual_layout:// 残余文件清理事件
			startActivity(new Intent(ActivityRubbish.this, ActivityResidualFile.class));
			break;
		case R.id.large_file_layout:// 大文件清理事件
			startActivity(new Intent(ActivityRubbish.this, ActivityFindBigFile.class));
			break;
		case R.id.btn_intel_clean:
			startActivity(new Intent(ActivityRubbish.this, ActivityIntelligentClean.class));
			break;

		}

	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置装载视图
		setContentView(R.layout.rubbish_activity);

		// These values are read once per creation and reused by every onResume, so the internal
		// memory figures do not change while the activity lives.
		storageVolume = SystemStats.getStorageSizes();
		// 获得缓存清理layout组件
		linearLayout_cache_cleaning = (LinearLayout) findViewById(R.id.cache_cleaning_layout);
		// 获得短信清理组件
		linearLayout_message = (LinearLayout) findViewById(R.id.message_layout);
		// 残余文件清理组件
		linearLayout_residual = (LinearLayout) findViewById(R.id.residual_layout);
		// 删除大文件layout
		linearLayout_big_file = (LinearLayout) findViewById(R.id.large_file_layout);
		// 获得智能清理按钮
		intel_clean_btn = (TextView) findViewById(R.id.btn_intel_clean);
		// 获得后退按钮
		btn_back = (TextView) this.findViewById(R.id.common_back);
		// 获得标题
		title = (TextView) findViewById(R.id.common_title);
		// 获得设置按钮
		btn_setting = (TextView) this.findViewById(R.id.common_setting);
		// 获得短信标签
		message_size = (TextView) findViewById(R.id.message_count);
		// 获得手机内存大小
		morrery_size = (TextView) findViewById(R.id.morrery_size);
		// 获得手机内存百分比
		morrery_prs = (TextView) findViewById(R.id.morrery_prs);
		// 获得SD卡储存大小
		store_size = (TextView) findViewById(R.id.store_size);
		// 获得SD卡储存百分比
		store_prs = (TextView) findViewById(R.id.store_prs);
		// 获得缓存标签
		cache_size = (TextView) findViewById(R.id.cache_size);
		// 获得残余清理大小标签
		residual = (TextView) this.findViewById(R.id.residual_count);
		// 获得手机内存进度条
		rom_progress = (ProgressBar) findViewById(R.id.rom_progress);
		// 获得SD卡进度条
		sd_progress = (ProgressBar) findViewById(R.id.sd_progress);

		// The residual and large-file cleaners work on external storage, so their rows are hidden
		// when it is not mounted; this check runs only at creation.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			linearLayout_residual.setVisibility(View.VISIBLE);
			linearLayout_big_file.setVisibility(View.VISIBLE);
		} else {
			linearLayout_residual.setVisibility(View.GONE);
			linearLayout_big_file.setVisibility(View.GONE);
		}
		title.setText("手机清理");
		// 设置ACTIVITY不显示设置按钮
		btn_setting.setVisibility(View.GONE);
		// The sizes are drawn here and drawn again in onResume.
		showCacheSizes();
		// 注册各点击事件
		// 缓存清理监听调用
		linearLayout_cache_cleaning.setOnClickListener(this);
		// 短信清理监听调用
		linearLayout_message.setOnClickListener(this);
		// 残余文件清理监听调用
		linearLayout_residual.setOnClickListener(this);
		// 大文件清理监听调用
		linearLayout_big_file.setOnClickListener(this);
		// 返回监听调用
		btn_back.setOnClickListener(this);
		// 智能清理按钮
		intel_clean_btn.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// 手机内存情况显示
		morrery_size.setText(FormatUtil.formatFileSize((storageVolume[0] - storageVolume[1]) / 1.048576E06F, 1) + "/"
				+ FormatUtil.formatFileSize((storageVolume[0]) / 1.048576E06F, 1));
		// Index 0 is treated as the total and index 1 as the free amount, and the percent is 1 −
		// free/total, truncated. For example, a total of 4,000 with 1,000 free gives 75, and the
		// same number drives rom_progress below.
		morrery_prs.setText((int) ((1 - (double) storageVolume[1] / storageVolume[0]) * 100) + "%");
		// 手机内存进度条显示
		rom_progress.setProgress((int) ((1 - (double) storageVolume[1] / storageVolume[0]) * 100));

		// The label text comes from getStorageInfo, but the progress bar value is worked out again
		// from StatFs below, because the percent string carries a % sign.
		store_size.setText(getStorageInfo(0));
		String tempString = getStorageInfo(1);

		// This stays 0 when no card is mounted, which leaves sd_progress empty.
		int storagePercent = 0;

		/*
		 * 判断SD卡是否存在
		 */
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		if (sdCardExist) {
			File extenPathFile = Environment.getExternalStorageDirectory();
			StatFs fs = new StatFs(extenPathFile.getPath());

			long blockSize = fs.getBlockSize();
			long totalSize = fs.getBlockCount();
			long availableSize = fs.getAvailableBlocks();

			double percent = 1 - (double) availableSize / totalSize;

			storagePercent = (int) (percent * 100);
		}
		
		
		// When nothing is mounted, the percent label is hidden instead of showing the not-mounted
		// text.
		if (!tempString.equals("未挂载存储卡")) {
			store_prs.setText(tempString);
		} else {
			store_prs.setVisibility(View.GONE);
		}
		sd_progress.setProgress(storagePercent);

		// All SMS rows are queried only to count them; a null cursor leaves the label unchanged.
		Cursor c = this.getContentResolver().query(Uri.parse("content://sms"), null, null, null, null);
		// 获取短信条数（没有短信数据时 c 为 null，不显示条数）
		if (c != null) {
			message_size.setText(new StringBuilder(String.valueOf(c.getCount())).append("条可清理的短信").toString());
			// 释放c
			c.close();
		}
		// Called again so the sizes update after returning from a cleaning screen.
		showCacheSizes();

		// 调用父类的onResume方法
		super.onResume();
	}
}
