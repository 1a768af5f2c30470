/*
 * Shows the result of a cleanup run and how much external storage is used. onCreate reads the
 * counts and sizes from the launching intent and picks the title from its type. When files were
 * removed, it writes reduced cache and leftover totals back to AppPreferences, and it shows or
 * hides the storage panel. onResume refreshes the storage text, the percentage and the progress
 * bar from StatFs each time the screen comes to the front. Both back buttons close this screen and
 * open ActivityRubbish.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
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

import java.io.File;

public class ActivityComeBack extends ActivityBase implements
		android.view.View.OnClickListener {
	private TextView backButton;
	private TextView titleText;
	private TextView topBackButton;
	private TextView settingButton;
	private TextView resultText;
	private Intent intent;
	private TextView storageSizeText;   //储存卡容量大小提示文本框
    private TextView storagePercentText;    //百分比
    private ProgressBar storageProgress;
    private LinearLayout   storageLayout;

    /**
     * Index 0 gives used and total space in gigabytes, index 1 gives the used share as a whole
     * percent, and any other index gives the default text. When external storage isn't mounted,
     * every index returns the not-mounted text that onResume checks for.
     */
    private static String getStorageInfo(int index) {
        String storageInfo = "无";
        double totalCount;
        double freeCount;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdRoot = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdRoot.getPath());

            long blocSize = sf.getBlockSize();//块大小
            long blockCount = sf.getBlockCount();   //块总数
            long availCount = sf.getAvailableBlocks();  //空闲块总数

            switch (index) {
                case 0:
                    // 1.073741824E9 = 1024 * 1024 * 1024
                    totalCount = (blocSize*blockCount)/1.073741824E9;
                    // Despite its name, freeCount holds used space here. With 4096-byte blocks,
                    // 2,621,440 blocks and 1,310,720 of them available, total comes to 10 and used
                    // comes to 5 before formatting.
                    freeCount = (blockCount - availCount)*blocSize/1.073741824E9;
                    storageInfo = FormatUtil.formatNumber(freeCount, 2)
                            + "G/" + FormatUtil.formatNumber(totalCount, 2) + "G";
                    break;
                case 1:
                    // The cast to double avoids integer division, which would give 0 for any card
                    // that is partly free. With the numbers above, 1 - 0.5 = 0.5 becomes "50%",
                    // and the int cast truncates rather than rounds.
                    freeCount = 1-(availCount/(double)blockCount);
                    storageInfo = (int)(freeCount*100) + "%";
                    break;
                default:
                    break;
            }

        } else {
            storageInfo = "未挂载存储卡";
        }
        return storageInfo;
    }


    @Override
	public void onClick(View v) {
		// finish() does not stop this method, so ActivityRubbish is still started after this
		// screen is marked to close.
		Intent intent = new Intent(ActivityComeBack.this, ActivityRubbish.class);
		switch (v.getId()) {
		case R.id.common_back:
			this.finish();
			startActivity(intent);
			break;
		case R.id.btn_back:
			this.finish();
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.commpelete_activity);
		backButton = (TextView) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.common_title);
		topBackButton = (TextView) findViewById(R.id.common_back);
		settingButton = (TextView) findViewById(R.id.common_setting);
		resultText = (TextView) findViewById(R.id.text_commplete);
        storageLayout = (LinearLayout)  findViewById(R.id.store_buildout_layout);
        storageSizeText = (TextView)    findViewById(R.id.tip_store_size);
        storagePercentText = (TextView)    findViewById(R.id.tip_store_prs);
        storageProgress = (ProgressBar) findViewById(R.id.sd_progress);

		settingButton.setVisibility(View.GONE);
		titleText.setText("残留清理");

		intent = getIntent();

		// Math.abs turns negative extras into positive counts and sizes, both for display and
		// before freeSize is subtracted from the stored total.
		int count = Math.abs(intent.getIntExtra("count", 0));// 删除垃圾文件个数
        long freeSize = Math.abs(intent.getLongExtra("size", 0));    //释放大小
		boolean isStorage = intent.getBooleanExtra("intel", false);    //是否选择清理存储卡
		long cacheSize = intent.getLongExtra("appCacheSize", 0);
		long cacheRubSize = intent.getLongExtra("cacheRubSize", 0);
		int type = intent.getIntExtra("type", 0);
		boolean hasCache = intent.getBooleanExtra("hasCache", false);

		AppPreferences.initialize(this);

		long oldCacheSize = AppPreferences.getAppCacheSize();// 缓存大小
		long oldRubSize = AppPreferences.getAppRubbishSize();// 残留大小

		if (isStorage) { //如果选择清理存储卡，则显示存储卡的容量大小
            storageLayout.setVisibility(View.VISIBLE);
        } else {
            storageLayout.setVisibility(View.GONE);
        }

		// A non-zero count means files were removed. Type 1 resets the stored cache size to 0,
		// type 2 subtracts freeSize from the leftover size, and type 3 subtracts the separate
		// cacheSize and cacheRubSize extras. For example, a stored leftover size of 10 MB with 4
		// MB freed is saved as 6 MB.
		if (count != 0) { //清理文件数量
			resultText
					.setText(Html.fromHtml("清理完成!<br>清理" + count + "个文件，释放"
							+ Formatter.formatFileSize(ActivityComeBack.this, freeSize)
							+ "空间"));
			if (type == 1) {
				AppPreferences.setAppCacheSize(0);// 缓存大小
				titleText.setText("缓存清理");
			} else if (type == 2) {
				AppPreferences.setAppRubbishSize(oldRubSize - freeSize);// 残留大小
				titleText.setText("残留清理");
			} else if (type == 3) {
				titleText.setText("智能扫描");

				AppPreferences.setAppCacheSize(oldCacheSize - cacheSize);// 缓存大小
				AppPreferences.setAppRubbishSize(oldRubSize - cacheRubSize);// 残留大小
			}

		} else {
			// With nothing removed, hasCache separates "nothing found" from "nothing selected".
			if (type == 1) {
				titleText.setText("缓存清理");
			} else if (type == 2) {
				titleText.setText("残留清理");
			} else if (type == 3) {
				titleText.setText("智能扫描");
			}
			if (hasCache) {
				resultText.setText("恭喜！没发现任何垃圾文件");
			} else {
				resultText.setText("没选择任何可清理的文件");
			}

		}

        topBackButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

	}

    @Override
    public void onResume() {
        super.onResume();
        storageSizeText.setText(getStorageInfo(0));
        String str = getStorageInfo(1);

        // The percent view is hidden by matching the not-mounted text that getStorageInfo returns
        // for index 1.
        if (str.equals("未挂载存储卡")) {
            storagePercentText.setVisibility(View.GONE);
        } else {
            storagePercentText.setText(str);
        }

        int percent = 0;

        // This is the same percentage as getStorageInfo(1), recomputed as an int for the progress
        // bar; it stays 0 when storage isn't mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdRoot = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdRoot.getPath());

            long blocSize = sf.getBlockSize();//块大小
            long blockCount = sf.getBlockCount();   //块总数
            long availCount = sf.getAvailableBlocks();  //空闲块总数

            double freeCount = 1-(availCount/(double)blockCount);
            percent = (int)(freeCount*100);
        }
        storageProgress.setProgress(percent);

    }
}
