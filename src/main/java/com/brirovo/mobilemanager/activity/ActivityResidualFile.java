/*
 * Scans storage for leftover files in the background and lets the user choose which groups to
 * clean. onCreate builds the views, the four result lists and the ResidualFileInfo holders, then
 * starts a thread with a ResidualScanRunnable. scanDirectory walks folders recursively, collecting
 * files whose names match wildcard patterns and also empty folders, and it posts the path of each
 * folder it visits to scanHandler. Tapping a group row toggles that row's check box and a matching
 * boolean. The clean button shows progressDialog and hands deletion to a thread running a
 * ResidualDeleteRunnable.
 */
package com.brirovo.mobilemanager.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.util.AppPreferences;
import com.brirovo.mobilemanager.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 文件列表清理
 * 
 */
public class ActivityResidualFile extends ActivityBase implements View.OnClickListener {

	// 后退按钮
	private TextView btn_back;
	// 设置按钮
	private TextView btn_setting;
	// 标题
	private TextView title;
	// 清理按钮
	private TextView btn_clean;
	private RelativeLayout tempfile_layout;
	private RelativeLayout thum_layout;
	private RelativeLayout log_layout;
	private RelativeLayout blank_layout;
	TextView tempfile_size;
	TextView log_size;
	TextView thum_size;
	TextView blank_size;
	// 文件路径
	TextView file_path;
	ProgressDialog progressDialog;
	/**
	 * The lists are raw types, so any object can be added to them; scanDirectory adds File objects
	 * to whichever two lists it is given.
	 */
	List residualFiles;

	RelativeLayout progressLayout;
	RelativeLayout resultLayout;

	// 结果文件List
	List tempFiles;
	List logFiles;
	List thumbFiles;
	List blankFiles;

	TextView rubbishText;
	/**
	 * These hold the check boxes for the four groups; after a row tap, onClick copies each box's
	 * state into its matching flag below.
	 */
	CheckBox tempFileCheck;
	CheckBox logCheck;
	CheckBox thumbCheck;
	CheckBox blankCheck;
	// 复选框是否已选择
	boolean tempFileChecked;
	boolean logChecked;
	boolean thumbChecked;
	boolean blankChecked;

	// 扫描结果对象
	ResidualFileInfo tempFileResult;
	ResidualFileInfo logResult;
	ResidualFileInfo thumbResult;
	ResidualFileInfo blankResult;
	ResidualFileInfo rubbishResult;

	// 文件扫描Handler
	Handler scanHandler = new ResidualFileHandler(this);

	/**
	 * 递归扫描指定目录中的指定文件名称
	 * 
	 * @param path
	 *            该方法遍历的起始路径
	 * @param filter
	 *            指定要搜索的文件名称
	 * @param tempFileList
	 *            匹配到的文件列表
	 * @param waitDeleteList
	 *            扫描到的空目录列表
	 */
	public final void scanDirectory(String path, String[] filter, List tempFileList,
			List waitDeleteList) {

		// A path that is missing or is a plain file produces no entries and no error.
		File file = new File(path);
		// 判断文件是否存在且是否为目录
		if (file.exists() && file.isDirectory()) {
			// 获得指定路径下所有文件名列表
			String[] list = file.list();

			// 判断列表是否为空
			if (list == null) {
				// list() returns null when the folder cannot be read; the scan stops for this
				// branch only, and the calling levels carry on with the other entries.
				return;
			} else {
				for (int i = 0; i < list.length; i++) {
					File temp = new File(path + "/" + list[i]);

					// 判断是否为文件
					if (!temp.isDirectory()) {
						// Each pattern is tried on its own, so a file matched by two patterns in
						// filter is added to tempFileList twice.
						for (String str : filter) {

							if (StorageUtil.wildcardMatch(str, temp.getName())) {
								tempFileList.add(temp.getAbsoluteFile());
							}

						}
					} else if (temp.isDirectory()) {
						// 判断是否为目录,发送当前扫描的目录路径
						Message msg = new Message();
						// A folder is reported to scanHandler with what = 2 before its contents
						// are scanned, so the paths arrive in depth-first order.
						msg.what = 2;
						msg.obj = temp.getAbsolutePath();
						msg.what = 2;
						scanHandler.sendMessage(msg);
						File[] files = temp.listFiles();

						// Only a folder that lists zero entries is queued. An unreadable folder
						// (null) is not queued. A folder holding only empty subfolders is not
						// queued itself, though its subfolders are.
						if (files != null && files.length == 0) {
							waitDeleteList.add(temp);

						}

						// The child path is built by joining strings with "/", and every level of
						// the recursion adds to the same two output lists.
						scanDirectory(path + "/" + list[i], filter, tempFileList, waitDeleteList);
					}

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.common_back:
			// 后退按钮动作
			finish();
			break;
		// 清理按钮动作
		case R.id.btn_cache_clean:
			// The dialog created in onCreate is shown before the delete thread starts, so it is
			// already visible while the runnable works.
			progressDialog.setMessage("正在清理……");
			progressDialog.show();
			Thread thread = new Thread(new ResidualDeleteRunnable(this));
			thread.start();
			break;

		// Tapping a row flips its box; setChecked also fires the ResidualCheckListener attached in
		// onCreate when the state changes, and the new state is then copied into the flag.
		case R.id.tempfile_layout:
			tempFileCheck.setChecked(!tempFileCheck.isChecked());
			tempFileChecked = tempFileCheck.isChecked();
			break;
		case R.id.thum_layout:

			thumbCheck.setChecked(!thumbCheck.isChecked());
			thumbChecked = thumbCheck.isChecked();
			break;
		case R.id.log_layout:

			logCheck.setChecked(!logCheck.isChecked());
			logChecked = logCheck.isChecked();
			break;
		case R.id.blank_layout:

			blankCheck.setChecked(!blankCheck.isChecked());
			blankChecked = blankCheck.isChecked();
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.residual_file_activity);
		btn_clean = (TextView) findViewById(R.id.btn_cache_clean);
		title = (TextView) findViewById(R.id.common_title);
		btn_back = (TextView) this.findViewById(R.id.common_back);
		btn_setting = (TextView) this.findViewById(R.id.common_setting);
		tempfile_size = (TextView) findViewById(R.id.tempfile_size);
		thum_size = (TextView) findViewById(R.id.img_thum_size);
		log_size = (TextView) findViewById(R.id.log_size);
		blank_size = (TextView) findViewById(R.id.blank_size);
		rubbishText = (TextView) findViewById(R.id.text_rubbish);
		file_path = (TextView) findViewById(R.id.file_path);
		progressLayout = (RelativeLayout) findViewById(R.id.app_progress);
		resultLayout = (RelativeLayout) findViewById(R.id.res_layout);
		tempfile_layout = (RelativeLayout) findViewById(R.id.tempfile_layout);
		thum_layout = (RelativeLayout) findViewById(R.id.thum_layout);
		log_layout = (RelativeLayout) findViewById(R.id.log_layout);
		blank_layout = (RelativeLayout) findViewById(R.id.blank_layout);
		// The boxes in the layout go temp, thumbnail, log, blank, which match the rows handled in
		// onClick.
		tempFileCheck = (CheckBox) findViewById(R.id.is_check1);
		thumbCheck = (CheckBox) findViewById(R.id.is_check2);
		logCheck = (CheckBox) findViewById(R.id.is_check3);
		blankCheck = (CheckBox) findViewById(R.id.is_check4);
		title.setText("残留清理");
		// 设置ACTIVITY不显示设置按钮
		btn_setting.setVisibility(View.GONE);
		// The lists, result holders and progress dialog are all created before the scan thread
		// starts, and the click listeners are attached after it starts.
		tempFiles = new ArrayList();
		logFiles = new ArrayList();
		thumbFiles = new ArrayList();
		blankFiles = new ArrayList();
		residualFiles = new ArrayList();
		AppPreferences.initialize(this);
		tempFileResult = new ResidualFileInfo(this);
		logResult = new ResidualFileInfo(this);
		thumbResult = new ResidualFileInfo(this);
		blankResult = new ResidualFileInfo(this);
		rubbishResult = new ResidualFileInfo(this);
		progressDialog = new ProgressDialog(this);
		Thread thread = new Thread(new ResidualScanRunnable(this));
		thread.start();

		// 返回监听调用
		btn_back.setOnClickListener(this);
		// 清理事件
		btn_clean.setOnClickListener(this);
		// 为复选框添加check事件
		ResidualCheckListener listener = new ResidualCheckListener(this);
		tempFileCheck.setOnCheckedChangeListener(listener);
		logCheck.setOnCheckedChangeListener(listener);
		thumbCheck.setOnCheckedChangeListener(listener);
		blankCheck.setOnCheckedChangeListener(listener);
		// 每一个列表的layout的监听调用
		tempfile_layout.setOnClickListener(this);
		thum_layout.setOnClickListener(this);
		log_layout.setOnClickListener(this);
		blank_layout.setOnClickListener(this);
	}
}
