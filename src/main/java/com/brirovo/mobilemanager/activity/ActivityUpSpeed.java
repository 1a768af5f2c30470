/*
 * Runs the memory speed-up screen. onResume starts UpSpeedLoadThread on each resume, and
 * showLoadedApps binds runningApps and selectionMap to the list, then draws the used/free memory
 * bar and the summary. For a speed-up, showKillProgress builds a progress dialog and starts
 * UpSpeedRunnable on a new thread. killSelectedApps splits the list into selected apps, whose
 * memory it sums, and kept apps, then passes the full list to ProcessCleaner with killHandler.
 * showKillResult then shows the kept apps. A receiver registered in onCreate and removed in
 * onDestroy listens for the updateUpSpeedUI broadcast.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.UpSpeedAdapter;
import com.brirovo.mobilemanager.floatwindow.ProcessCleaner;
import com.brirovo.mobilemanager.model.AppInfo;
import com.brirovo.mobilemanager.util.FormatUtil;
import com.brirovo.mobilemanager.util.SystemStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 优化加速面板
public class ActivityUpSpeed extends ActivityBase
{
	private UpSpeedAdapter adapter = null;
	UpSpeedAdapter resultAdapter = null;
	ListView appList;
	List runningApps;
	/**
	 * Keyed by Integer list index into runningApps with Boolean values; killSelectedApps unboxes
	 * get(j) for each index, so a missing entry throws NullPointerException.
	 */
	HashMap selectionMap;
	private DisplayMetrics displayMetrics = null;
	/** 屏幕宽度 */
	private int barWidth;
	AlertDialog progressDialog;
	private AlertDialog finishDialog;
	// 正在运行程序个数
	private int runningCount = 0;
	// 内存使用准备率
	private double memUsagePercent = 0d;
	private TextView usedMemView;
	private TextView freeMemView;
	private TextView summaryText;
	private TextView topSetView;
	private TextView trafficTitle;
	TextView upSpeedButton;
	double freeMem = 0d;
	boolean loaded = false;
	View dialogView;
	TextView progressCounter;
	ProgressBar progressBar;
	TextView killPkgText;
	TextView percentText;
	private boolean firstLoad = true;
	/**
	 * Built by killSelectedApps from the unselected apps and adopted by showKillResult, so both
	 * stay null until a kill has started.
	 */
	private List pendingApps = null;
	private HashMap pendingMap = null;

	ProcessCleaner processKiller;

	// 切换显示按钮文字，true:当前存在被选中的应用 false:没有选中的应用
	final void updateButtonText()
	{
		// selectionMap is null until a list has been loaded, so the label is left as set in
		// onCreate.
		if (selectionMap != null)
		{
			// The true literal is autoboxed, so any single selected app shows the speed-up label
			// and none shows the finished label.
			if (this.selectionMap.containsValue(true))
				this.upSpeedButton.setText(R.string.ImageButtonUpSpeed);
			else
				this.upSpeedButton.setText(R.string.ImageButtonFinished);
		}
	}

	// 内存条

	private void updateMemBar()
	{
		double free = ((this.freeMem + 0.5d) * 10.0d / 10.0d);
		Long usedMem = SystemStats.getTotalMemory() - (long) free;
		// Bar widths are split in proportion to memory. For example, with total 2048, free 512
		// and barWidth 692, the first view gets 519 px and the second gets 173. The two always add
		// up to barWidth.
		int usedWidth = (int) ((double) usedMem / SystemStats
				.getTotalMemory() * this.barWidth);
		int freeWidth = this.barWidth - usedWidth;
		this.usedMemView.setText(usedMem + "MB");
		ViewGroup.LayoutParams usedParams = this.usedMemView
				.getLayoutParams();
		usedParams.width = usedWidth;
		this.usedMemView.setLayoutParams(usedParams);
		ViewGroup.LayoutParams freeParams = this.freeMemView
				.getLayoutParams();
		freeParams.width = freeWidth;
		this.freeMemView.setLayoutParams(freeParams);
	}

	// 弹出杀进程进度对话框并开始清理
	static void showKillProgress(ActivityUpSpeed speed)
	{
		// Builds a new dialog on each call and stores every view it inflates on the activity, so
		// killSelectedApps can reach progressBar afterwards.
		speed.progressDialog = new AlertDialog.Builder(speed).create();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown and would overwrite custom content set earlier.
		speed.progressDialog.show();
		speed.dialogView = LayoutInflater.from(speed).inflate(
				R.layout.speed_dialog, null);
		speed.progressBar = (ProgressBar) speed.dialogView
				.findViewById(R.id.notice_bar);
		// The maximum starts at the total number of map entries; killSelectedApps narrows it to
		// the selected count once the split is known.
		speed.progressBar.setMax(speed.selectionMap.size());
		speed.killPkgText = (TextView) speed.dialogView
				.findViewById(R.id.kill_pkg);
		speed.progressCounter = (TextView) speed.dialogView
				.findViewById(R.id.every_sum);
		speed.progressCounter.setText("1/" + speed.selectionMap.size());
		speed.percentText = (TextView) speed.dialogView
				.findViewById(R.id.pertion);
		speed.percentText.setText("0%");
		speed.progressDialog.getWindow().setContentView(speed.dialogView);
		speed.progressDialog.setCanceledOnTouchOutside(false);
		// The kill runs off the UI thread, so the dialog can update while processes are stopped.
		new Thread(new UpSpeedRunnable(speed)).start();
	}

	// 加载并显示正在运行进程列表的用户应用程序
	public final void showLoadedApps()
	{
		this.updateButtonText();
		this.appList.setCacheColorHint(Color.TRANSPARENT);
		// A fresh adapter is made on every load, so earlier selections survive only through the
		// selectionMap passed in.
		this.adapter = new UpSpeedAdapter(this,runningApps, selectionMap);
		this.appList.setAdapter(this.adapter);
		this.updateMemBar();
		// 计算内存使用率
		this.runningCount = runningApps.size();
		// 获取当前可用内存数
		long availableMem = SystemStats.getAvailableMemory(this);
		double totalMemory = SystemStats.getTotalMemory();
		// Mb
		double totalMemoryMb = totalMemory;
		// 可用内存
		long availableMemS = availableMem / 1024l;
		// 已用内存比
		this.memUsagePercent = (1.0D - (availableMemS / totalMemoryMb)) * 100.0D;

		this.summaryText.setText(Html
				.fromHtml("当前有<font color=\"#42c001\">" + this.runningCount
						+ "</font>个程序在后台运行<br>内存使用率为<font color=\"#42c001\">"
						+ FormatUtil.formatNumber(this.memUsagePercent, 1)
						+ "</font>%"));

		this.appList.setOnItemClickListener(new UpSpeedItemClickListener(this));
		// 关掉dialog
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		this.loaded = true;
		// The button was made unclickable in onCreate and is only re-enabled once data is on
		// screen.
		this.upSpeedButton.setClickable(true);
	}

	// 杀进程成功后显示剩余进程列表
	public final void showKillResult(int killedCount, double freedMem)
	{
		// Adopts the lists built by killSelectedApps; if that method has not run, both fields
		// become null.
		runningApps = pendingApps;
		selectionMap = pendingMap;
		if (this.adapter == null)
		{
			this.adapter = new UpSpeedAdapter(this, runningApps,
					selectionMap);
			this.appList.setAdapter(this.adapter);
		} else
		{
			// Reuses the existing adapter by swapping its lists and notifying it, so the ListView
			// keeps its adapter instance.
			this.adapter.items = runningApps;
			this.adapter.checkedMap = selectionMap;
			this.adapter.notifyDataSetChanged();
		}
		this.summaryText.setText(Html
				.fromHtml("加速完成,关掉<font color=\"#42c001\">"
						+ killedCount
						+ "</font>个后台应用程序<br>释放内存<font color=\"#42c001\">"
						+ FormatUtil.formatNumber(freedMem, 1)
						+ "</font>MB"));

		this.appList.setOnItemClickListener(new UpSpeedItemClickListener(this));

		this.loaded = true;
		// The memory just freed adds to the free memory; the bar shows total minus free as used.
		this.freeMem += freedMem;
		this.updateMemBar();
		if (this.finishDialog != null)
			this.finishDialog.dismiss();

		this.upSpeedButton.setText(R.string.ImageButtonFinished);
	}

	int killCount;

	double checkedSize = 0d;

	public final void killSelectedApps()
	{
		this.firstLoad = false;
		checkedSize = 0d;
		pendingApps = new ArrayList();
		pendingMap = new HashMap();
		int i = 0;
		int totalCount = this.runningApps.size();
		// 开始杀进程
		int j = 0;
		// Example: 5 apps with indexes 1 and 3 selected add both memories to checkedSize, while
		// pendingApps gets the other 3, re-keyed 0, 1, 2 with false, and killCount becomes 2.
		while (j < totalCount)
		{
			AppInfo appInfo = (AppInfo) this.runningApps.get(j);
			if ((Boolean) this.selectionMap.get(j))
			{
				// 获得删除选中的进程大小
				checkedSize += appInfo.getMemory();
			}
			else
			{
				pendingApps.add(this.runningApps.get(j));
				pendingMap.put(i, false);
				i++;
			}

			j++;
		}
		killCount = totalCount - i;
		// progressBar is only assigned in showKillProgress, so that dialog must be built before
		// this runs.
		progressBar.setMax(killCount);
		// The full list and map are passed, not the pending ones, so ProcessCleaner sees which
		// indexes are selected.
		this.processKiller.killProcesses(runningApps, selectionMap,
				this.killHandler);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upspeed_layout);
		processKiller = new ProcessCleaner(getBaseContext());
		firstLoad = true;
		appList = (ListView) findViewById(R.id.listapp);
		usedMemView = (TextView) this.findViewById(R.id.tvUsedMer);
		freeMemView = (TextView) this.findViewById(R.id.tvNOUsedMer);
		trafficTitle = (TextView) this.findViewById(R.id.trafficmon_tiff);

		displayMetrics = new DisplayMetrics();
		ActivityUpSpeed.this.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// The bar spans the screen width less 28 px; a 720 px wide screen gives 692.
		this.barWidth = (displayMetrics.widthPixels - 28);

		upSpeedButton = (TextView) this.findViewById(R.id.ibUpSpeed);
		summaryText = (TextView) this.findViewById(R.id.tvShowNum);
		topSetView = (TextView) this.findViewById(R.id.topset_img);
		upSpeedButton.setText(R.string.ImageButtonUpSpeed);
		upSpeedButton.setClickable(true);

		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		// This loading dialog stays up until showLoadedApps dismisses it.
		progressDialog = new AlertDialog.Builder(this).create();

		progressDialog.show();

		dialogView = LayoutInflater.from(this).inflate(R.layout.loading, null);
		progressCounter = (TextView) dialogView.findViewById(R.id.loadtx);
		progressCounter.setText("加载数据");
		progressDialog.getWindow().setContentView(dialogView);
		progressDialog.setCanceledOnTouchOutside(false);
		// Stays unclickable until showLoadedApps has run, so a speed-up cannot start before
		// selectionMap exists.
		upSpeedButton.setClickable(false);

		// 加速Button
		upSpeedButton.setOnClickListener(new UpSpeedOptimizeClickListener(this));

		topSetView.setOnClickListener(new UpSpeedToWhiteClickListener(this));

		trafficTitle.setOnClickListener(new UpSpeedFinishClickListener(this));
		// 软件管理卸载应用后刷新列表
		registerReceiver(receiver, new IntentFilter("com.brirovo.mobilemanager.updateUpSpeedUI"));
	}

	/**
	 * Field initialisers pass this before onCreate runs, so these objects must not touch views at
	 * construction.
	 */
	public BroadcastReceiver receiver = new SpeedReceiver(this);
	Handler workHandler = new UpSpeedRefreshHandler(this);

	public Handler killHandler = new UpSpeedProgressHandler(this);

	@Override
	protected void onDestroy()
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		// Pairs with the registerReceiver in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	public void onResume()
	{
		// A new load thread is started on every resume, including the one right after onCreate, so
		// the list reloads each time the screen returns.
		new UpSpeedLoadThread(this).start();
		super.onResume();
	}

}
