/*
 * Finds files and folders to clean and lets the user tick which groups to delete, using check
 * boxes for an app group (app and cache file) and a system group (temp, log, thumbnail and blank).
 * onCreate binds the views, creates an empty list and a ScanResult per group, then starts
 * CacheScanRunner on a new thread. scanDirectory walks a folder tree, collecting files whose names
 * match wildcard filters and folders that are empty, and reports each folder it enters through
 * handler. onClick keeps parent and child check boxes in step, and the clean button shows the
 * progress dialog and starts CleanDeleteRunner on its own thread.
 */
package com.brirovo.mobilemanager.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.floatwindow.ProcessCleaner;
import com.brirovo.mobilemanager.util.AppPreferences;
import com.brirovo.mobilemanager.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityIntelligentClean extends ActivityBase implements View.OnClickListener
{
	RelativeLayout appProgressLayout;
	RelativeLayout resultLayout;
	LinearLayout appCacheList;
	ProcessCleaner cacheHelper;
	private TextView backButton;
	private TextView cleanButton;
	private TextView settingButton;
	private TextView titleText;
	TextView appRubbishText;
	TextView appCacheSizeText;
	TextView logSizeText;
	TextView thumbSizeText;
	TextView blankSizeText;
	TextView tipText;
	TextView filePathText;
	TextView tempFileSizeText;
	/**
	 * One result list per group, created empty in onCreate before the scan thread starts.
	 */
	List  appRubbishList,tempFileList,thumbFileList,logFileList,blankFileList;
	CheckBox tempFileCheck,logCheck, thumbCheck,blankCheck,osCheck,appCheck,cacheFileCheck;
	ScanResult logResult,thumbResult,blankResult,totalResult,tempFileResult;
	/**
	 * These mirror the check boxes' states; onClick copies the states in after its toggles.
	 */
	boolean tempFileChecked,logChecked,thumbChecked,blankChecked,osChecked,appChecked,cacheFileChecked;
	TextView osRubbishText;
	private LinearLayout appLayout;
	private RelativeLayout cacheFileLayout;
	private LinearLayout osLayout;
	private RelativeLayout tempFileLayout;
	private RelativeLayout logLayout;
	private RelativeLayout thumbLayout;
	private RelativeLayout blankLayout;
	ProgressDialog progressDialog;
	List appCaches;
	List installedPackages;
	int progressCount = 0;
	long appCacheBytes=0;
	
	/**
	 * Created when the activity is constructed, so messages sent from other threads are handled on
	 * the thread that built the activity, not on the sender's.
	 */
	Handler handler = new CleanResultHandler(this);

	
    /**
	 * scan Directory
	 */
	
	   public final void scanDirectory(String path ,String[] filters,List files,List emptyDirs)
		{
			// Returns without change if path does not exist or is not a folder, and an unreadable
			// folder whose list() gives null adds nothing. Both lists are only appended to and
			// never cleared, so the caller owns and resets them.
			File dir=new File(path);
			if (dir.exists()&&dir.isDirectory())
			{
				String[] names = dir.list();
				if (names!=null)
				{
					for (int k=0;k<names.length;k++)
					{
						// Each child is addressed by joining path and name with a slash; File
						// folds a doubled slash, so a path ending in one still works.
						File temp =new File(path+"/"+names[k]);
						if (!temp.isDirectory())
						{
							String name = temp.getName();

							// Each filter is tested on its own, so a name matched by two filters
							// is added twice. For example, "a.log" with the filters "*.log" and
							// "a.*" lands in files twice.
							for(String filter : filters)
							{
								if(StorageUtil.wildcardMatch(filter, name))
									files.add(temp.getAbsoluteFile());
							}
						}
						else if (temp.isDirectory())
						{
							// Each folder entered is reported as a what=2 message carrying its
							// absolute path.
							Message msg = new Message();
							msg.what = 2;
							msg.obj = temp.getAbsolutePath();
							msg.what = 2;
	        				handler.sendMessage(msg);
							// A folder counts as empty only when listFiles() returns an empty
							// array; a null result does not count. An empty folder is still
							// recursed into, and that call returns at once because there is
							// nothing to list.
							if(temp.listFiles()!=null&&temp.listFiles().length==0)
								emptyDirs.add(temp);
							// Depth-first, with one call per nested folder.
							scanDirectory(path+"/"+names[k],filters,files,emptyDirs);

						}
					}
				}

			}
		}
	
	    @Override
	    public void onClick(View v) {
	    	
	 	   switch(v.getId())
	 	   {
	 	   case R.id.btn_cache_clean://delete
	 		   // The dialog is shown on the UI thread before the delete work starts on a new
	 		   // thread.
	 		   progressDialog.setMessage("正在清理……");
	 		   progressDialog.show();
	 		   new Thread(new CleanDeleteRunner(this)).start();
	 		   
	 		   break;
	 	   case R.id.common_back:
	 		   finish();
	 		   break;
	 	   case R.id.layout1:
	 		  // Toggles the app group. Turning it off also unchecks the cache-file child, while
	 		  // turning it on leaves the child as it was; for example, with both checked, a tap
	 		  // leaves both unchecked.
	 		  appCheck.setChecked(!(appCheck.isChecked()));
			  appChecked = appCheck.isChecked();
			  if(!appCheck.isChecked()){
				  cacheFileCheck.setChecked(appChecked);
				  cacheFileChecked = appCheck.isChecked();
			  }
	 		   break;
	 	   case R.id.cachefile_layout:
	 		   // Toggles from the cacheFileChecked field rather than from the box; unchecking the
	 		   // child also unchecks appCheck.
	 		   cacheFileCheck.setChecked(!(cacheFileChecked));
	 		   cacheFileChecked = cacheFileCheck.isChecked();
			   if(!cacheFileCheck.isChecked())
				   appCheck.setChecked(cacheFileCheck.isChecked());
	 		   break;
	 	   case R.id.cache_os:
	 		   // Unchecking the system group unchecks all four children and copies their states
	 		   // into the fields; checking it changes no child here.
	 		   osCheck.setChecked(!(osCheck.isChecked()));
			   osChecked = osCheck.isChecked();
			   if(!osCheck.isChecked()){
				   tempFileCheck.setChecked(osChecked);
				   logCheck.setChecked(osChecked);
				   thumbCheck.setChecked(osChecked);
				   blankCheck.setChecked(osChecked);
				   tempFileChecked = tempFileCheck.isChecked();
				   logChecked = logCheck.isChecked();
				   thumbChecked= thumbCheck.isChecked();
				   blankChecked = blankCheck.isChecked();
			   }
	 		   break;
	 	   case R.id.tempfile_layout:
	 		   // Unchecking one system child also unchecks osCheck.
	 		   tempFileCheck.setChecked(!(tempFileCheck.isChecked()));
  			   tempFileChecked = tempFileCheck.isChecked();
  			   // Sibling states are read before osCheck changes, and any sibling that was checked
  			   // is set checked again afterwards, so siblings ticked before the tap stay ticked
  			   // whatever osCheck's change listener does. Example: with temp and log checked and
  			   // thumb not, tapping temp leaves temp and osCheck unchecked, log checked and thumb
  			   // unchecked.
  			   boolean logCheckedTemp=logCheck.isChecked();
	 		   boolean thumbCheckedTemp=thumbCheck.isChecked();
	 		   boolean blankCheckedTemp=blankCheck.isChecked();
	 		   if(!tempFileCheck.isChecked())
				   osCheck.setChecked(tempFileCheck.isChecked());
				if(logCheckedTemp)
					logCheck.setChecked(logCheckedTemp);
				if(thumbCheckedTemp)
					thumbCheck.setChecked(thumbCheckedTemp);
				if(blankCheckedTemp)
					blankCheck.setChecked(blankCheckedTemp);
  			   break;
	 	   case R.id.log_layout:
	 		   // Same pattern as the temp-file row: toggle, uncheck osCheck when turned off, then
	 		   // restore the siblings that were checked.
	 		   logCheck.setChecked(!(logCheck.isChecked()));
  			   logChecked = logCheck.isChecked();
  			   boolean tempFileCheckedlog = tempFileCheck.isChecked();
	 		   boolean thumbCheckedlog=thumbCheck.isChecked();
	 		   boolean blankCheckedlog=blankCheck.isChecked();
	 		   if(!logCheck.isChecked())
  				   osCheck.setChecked(logCheck.isChecked());
  			   if(tempFileCheckedlog)
  				   tempFileCheck.setChecked(tempFileCheckedlog);
  			   if(thumbCheckedlog)
	 			   thumbCheck.setChecked(thumbCheckedlog);
  			   if(blankCheckedlog)
	 			   blankCheck.setChecked(blankCheckedlog);
  			   break;
	 	   case R.id.thum_layout:
	 		   // Same toggle-and-restore pattern for the thumbnail row.
	 		   thumbCheck.setChecked(!(thumbCheck.isChecked()));
  			   thumbChecked = thumbCheck.isChecked();
  			   boolean tempFileCheckedThum = tempFileCheck.isChecked();
  			   boolean logCheckedThum=logCheck.isChecked();
	 		   boolean blankCheckedThum=blankCheck.isChecked();
	 		   if(!thumbCheck.isChecked())
	 			   osCheck.setChecked(thumbCheck.isChecked());
	 		   if(tempFileCheckedThum)
	 			   tempFileCheck.setChecked(tempFileCheckedThum);
	 		   if(logCheckedThum)
	 			   logCheck.setChecked(logCheckedThum);
	 		   if(blankCheckedThum)
	 			   blankCheck.setChecked(blankCheckedThum);
  			   break;
	 	   case R.id.blank_layout:
	 		   // Same toggle-and-restore pattern for the blank row.
	 		   blankCheck.setChecked(!(blankCheck.isChecked()));
  			   blankChecked = blankCheck.isChecked();
  			   boolean tempFileCheckedBlank = tempFileCheck.isChecked();
  			   boolean logCheckedBlank=logCheck.isChecked();
	 		   boolean thumbCheckedBlank=thumbCheck.isChecked();
	 		   if(!blankCheck.isChecked())
	 			   osCheck.setChecked(blankCheck.isChecked());
	 		   if(tempFileCheckedBlank)
	 			   tempFileCheck.setChecked(tempFileCheckedBlank);
	 		   if(logCheckedBlank)
	 			   logCheck.setChecked(logCheckedBlank);
	 		   if(thumbCheckedBlank)
	 			   thumbCheck.setChecked(thumbCheckedBlank);
  			   break;
	 	   
	 	   }
	    }
	/*********************************
	 * initial the layout and controls
	*/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout is set before any findViewById call, because the lookups below need it.
		setContentView(R.layout.intelligent_clean_activity);
		cleanButton = (TextView) findViewById(R.id.btn_cache_clean);
		titleText = (TextView)findViewById(R.id.common_title);
		backButton = (TextView) findViewById(R.id.common_back);
		settingButton = (TextView) findViewById(R.id.common_setting);
		osRubbishText = (TextView)findViewById(R.id.os_rubbish);
		tempFileSizeText = (TextView) findViewById(R.id.tempfile_size);
		thumbSizeText= (TextView) findViewById(R.id.img_thum_size);
		logSizeText= (TextView) findViewById(R.id.log_size);
		blankSizeText= (TextView) findViewById(R.id.blank_size);
		tipText = (TextView)findViewById(R.id.tip_text);
		filePathText = (TextView)findViewById(R.id.file_path);
		appRubbishText = (TextView)findViewById(R.id.app_rubbish);
		appCacheSizeText =(TextView) findViewById(R.id.appcache_size);
		appProgressLayout = (RelativeLayout)findViewById(R.id.app_progress);
		resultLayout = (RelativeLayout)findViewById(R.id.res_layout);
		appCheck  = (CheckBox) findViewById(R.id.is_check1);
		cacheFileCheck  = (CheckBox) findViewById(R.id.is_check2);
		osCheck    = (CheckBox) findViewById(R.id.is_check3);
		tempFileCheck    = (CheckBox) findViewById(R.id.is_check4);
		thumbCheck         = (CheckBox) findViewById(R.id.is_check5);
		logCheck         = (CheckBox) findViewById(R.id.is_check6);
		blankCheck         = (CheckBox) findViewById(R.id.is_check7);
		appLayout =(LinearLayout)findViewById(R.id.layout1);
		cacheFileLayout =(RelativeLayout)findViewById(R.id.cachefile_layout);
		osLayout =(LinearLayout)findViewById(R.id.cache_os);
		tempFileLayout = (RelativeLayout)findViewById(R.id.tempfile_layout);
		logLayout = (RelativeLayout)findViewById(R.id.log_layout);
		thumbLayout = (RelativeLayout)findViewById(R.id.thum_layout);
		blankLayout = (RelativeLayout)findViewById(R.id.blank_layout);
		appCacheList =(LinearLayout)findViewById(R.id.listapp_cache);
		titleText.setText("智能扫描");
		settingButton.setVisibility(View.GONE);
		appRubbishList = new ArrayList();
		tempFileList = new ArrayList();
		thumbFileList = new ArrayList(); // thumbnail 图片
		logFileList = new ArrayList();
		blankFileList = new ArrayList();
		// The helper, the preferences and every ScanResult are created before the scan thread is
		// started below.
		cacheHelper = new ProcessCleaner(this);
		appCaches = new ArrayList();
		AppPreferences.initialize(this);
		
		tempFileResult = new ScanResult(this);
		logResult = new ScanResult(this);
		thumbResult = new ScanResult(this);
		blankResult = new ScanResult(this);
		totalResult = new ScanResult(this);
		// Created here so the clean button's click can show it at any time.
		progressDialog =new ProgressDialog(ActivityIntelligentClean.this);//进度条提示框
		new Thread(new CacheScanRunner(this)).start();//扫描系统垃圾缓存
		
		// Click and check listeners are attached after the scan thread has started.
		backButton.setOnClickListener(this);
		cleanButton.setOnClickListener(this);
		appLayout.setOnClickListener(this);
		cacheFileLayout.setOnClickListener(this);
		osLayout.setOnClickListener(this);
		tempFileLayout.setOnClickListener(this);
		logLayout.setOnClickListener(this);
		thumbLayout.setOnClickListener(this);
		blankLayout.setOnClickListener(this);
		
		// One shared CleanCheckedListener serves all seven check boxes, so a setChecked call in
		// onClick that changes a state also reaches it.
		CleanCheckedListener cleanListener = new CleanCheckedListener(this);
		
		tempFileCheck.setOnCheckedChangeListener(cleanListener);
		logCheck.setOnCheckedChangeListener(cleanListener);
		thumbCheck.setOnCheckedChangeListener(cleanListener);
		blankCheck.setOnCheckedChangeListener(cleanListener);
		osCheck.setOnCheckedChangeListener(cleanListener);
		appCheck.setOnCheckedChangeListener(cleanListener);
		cacheFileCheck.setOnCheckedChangeListener(cleanListener);
	}
	
	
}
