/*
 * Scans storage for large files on a background thread and lists them with a count, letting the
 * user narrow the list by file type through a popup menu. onCreate shows a loading dialog and
 * starts ScanTask. showFilteredFiles either shows allFiles directly or hands the type to
 * LoadFilesTask, so the loading dialog is closed here only in the show-all case. showLoading
 * replaces any previous dialog, so loadingDialog holds at most one. changPopState toggles
 * popupOpen and builds the popup once, reusing it afterwards, while onFilterPopupDismiss clears
 * the flag so the next tap opens it again.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.FileAdapter;
import com.brirovo.mobilemanager.floatwindow.LargeFileScanner;
import com.brirovo.mobilemanager.model.FileItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFindBigFile extends ActivityBase{
	Context context;
	ListView bigFileList;
	LargeFileScanner fileHelper;
	FileAdapter fileAdapter;
	/**
	 * Full list of files found; for type -1 displayedFiles points to this same list rather than a
	 * copy, so a change to one shows in the other.
	 */
	List<FileItem> allFiles;
	List<FileItem> displayedFiles;
	ImageView filterButton,selectAllButton;
	PopupWindow filterPopup;
	private TextView returnButton;
	private TextView deleteButton;
	boolean popupOpen = false;
	TextView countText;
	AlertDialog loadingDialog;
	private View loadingView;
	TextView loadingText;
	private ListView popList;
	/**
	 * Popup row data: each row is a map whose "key" entry is the label bound to R.id.title. It is
	 * filled only when the popup is first built, so it holds six rows.
	 */
	ArrayList filterItems = new ArrayList();
	boolean selectAllFlag = false;
	AdapterView.OnItemClickListener filterItemClickListener = new FilterItemClickListener(this);

	//-1表示显示全部文件，其他类型在后台线程中过滤
	void showFilteredFiles(int type) {
		// The dialog goes up before the branch; for type -1 it is closed below, and for other
		// types it stays open while LoadFilesTask runs.
		showLoading("正在加载");
		if (type == -1) {
			displayedFiles = allFiles;
			fileAdapter = new FileAdapter(this, displayedFiles);
			bigFileList.setAdapter(fileAdapter);
			countText.setText("扫描到" + displayedFiles.size() + "个大文件");
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} else {
			// Filtering by a specific type runs off the UI thread, and the task receives this
			// activity and the type.
			new Thread(new LoadFilesTask(this, type)).start();
		}
	}
	  
	final  void showLoading(String strInfo) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown and would overwrite a view set earlier.
		loadingDialog.show();
		LayoutInflater inflater = LayoutInflater.from(this);
		loadingView = inflater .inflate(R.layout.loading, null);
		loadingText = (TextView)loadingView.findViewById(R.id.loadtx);
		loadingText.setText(strInfo);
		loadingDialog.getWindow().setContentView(loadingView);
		loadingDialog.setCanceledOnTouchOutside(false);//loading时候屏蔽点击
	}	
	
	// 弹出框关闭后复位状态，下次点击重新打开
	void onFilterPopupDismiss() {
		popupOpen = false;
	}

	/**
	 * Takes the tapped view as anchor. Each call flips popupOpen, so a tap opens the popup when it
	 * was closed and closes it otherwise, and the button icon is swapped to match.
	 */
	public void changPopState(View v) {
		popupOpen = !popupOpen;
		if (popupOpen) {
			filterButton.setImageDrawable(getResources().getDrawable(R.drawable.file_style_open));
			// The popup is built once and kept, so filterItems is filled only on the first open;
			// later opens reuse the same window and list.
			if (filterPopup == null) {
				
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupLayout = inflater.inflate(R.layout.pop_layout, null);
				popList = (ListView) popupLayout.findViewById(R.id.pop_list);
				Map map = new HashMap();
				map.put("key", "全部");
				filterItems.add(map);
				Map map2 = new HashMap();
				map2.put("key", "压缩包文件");
				filterItems.add(map2);
				Map map3 = new HashMap();
				map3.put("key", "视频文件");
				filterItems.add(map3);
				Map map4 = new HashMap();
				map4.put("key", "音乐文件");
				filterItems.add(map4);
				Map map5 = new HashMap();
				map5.put("key", "文档文件");
				filterItems.add(map5);
				Map map6 = new HashMap();
				map6.put("key", "其他文件");
				filterItems.add(map6);
				SimpleAdapter list = new SimpleAdapter(this, filterItems, R.layout.pop_list_item,
						new String[] { "key" }, new int[] { R.id.title });
				popList.setAdapter(list);
				popList.setItemsCanFocus(false);
				// Multiple-choice mode lets several rows stay checked at once.
				popList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				popList.setOnItemClickListener(filterItemClickListener);
				// get width and height
				int popWidth = (int) getResources().getDimension(R.dimen.pop_x);
				int popHeight = (int) getResources().getDimension(R.dimen.pop_y);
				filterPopup = new PopupWindow(popupLayout, popWidth, popHeight);
			}
			// Background, focus and the dismiss listener are applied again on every open, before
			// the popup is shown.
			filterPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_frame_four));
			filterPopup.setFocusable(true);
			filterPopup.setOutsideTouchable(false);
			
			filterPopup.setOnDismissListener(new PopupDismissListener(this));
			
			filterPopup.update();
			// Placed relative to the top-right of the window holding v, offset by the pop_layout_x
			// and pop_layout_y dimensions.
			filterPopup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, (int) getResources().getDimension(R.dimen.pop_layout_x),
					(int) getResources().getDimension(R.dimen.pop_layout_y));

		} else {
			filterButton.setImageDrawable(getResources().getDrawable(R.drawable.file_style_close));
			if (filterPopup != null) {
				filterPopup.dismiss();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.find_bigfile_layout);
		// The loading dialog is already showing when the scan thread starts below.
		showLoading("正在扫描Sdcard中大于十兆的文件");
		context = this;
		// Starts empty; it is replaced when showFilteredFiles assigns a list.
		displayedFiles = new ArrayList();
		fileHelper = new LargeFileScanner(this);
		bigFileList = (ListView)findViewById(R.id.listBigFile);
		selectAllButton =(ImageView)findViewById(R.id.select_all);//全选按钮
		deleteButton =(TextView)findViewById(R.id.tvDelete);//删除按钮
		countText =(TextView)findViewById(R.id.bigFileCount);//显示查询文件的总数
		returnButton = (TextView)findViewById(R.id.return_back);//返回按钮
		filterButton = (ImageView)findViewById(R.id.set_filter);//下拉按钮
		new Thread(new ScanTask(this)).start();//开始扫描sdcard大于10m文件
		bigFileList.setOnItemClickListener(new BigFileItemClickListener(this));//对列表文件点击事件
		// All four buttons get the same listener type with the same argument.
		selectAllButton.setOnClickListener(new ButtonClickListener(this, (byte) 0));//全选的点击事件
		selectAllButton.setBackgroundResource(R.drawable.icon_unchecked);
		deleteButton.setOnClickListener(new ButtonClickListener(this, (byte) 0));//删除的按钮
		returnButton.setOnClickListener(new ButtonClickListener(this, (byte) 0));//返回的点击事件
		filterButton.setOnClickListener(new ButtonClickListener(this, (byte) 0));//下拉按钮的点击事件
		super.onCreate(savedInstanceState);
	} 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	  
	@Override
	public void onResume() {
		   super.onResume();
			
	}
	
}
