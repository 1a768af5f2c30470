/*
 * Keeps the app manager's list in step with package broadcasts. An install builds an AppInfo for
 * the new package and adds it. A removal either drops the entry at appMan.removedPosition or
 * reloads the user apps. In both cases the list is re-sorted with ModelComparator, handed to the
 * adapter and redrawn. A removal also broadcasts the updateUpSpeedUI action.
 */
package com.brirovo.mobilemanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brirovo.mobilemanager.model.AppInfo;
import com.brirovo.mobilemanager.util.ModelComparator;

import java.io.File;
import java.util.Collections;

// 用于应用程序有更新的回调类
final class AppChangeReceiver extends BroadcastReceiver
  {
  	/**
  	 * Activity whose appList, adapter, removedPosition and floatWindow this receiver reads and
  	 * changes directly.
  	 */
  	final ActivityAppMan appMan;
  	AppChangeReceiver(ActivityAppMan activity){
  		appMan = activity;
  	}
  	@Override
  	public final void onReceive (Context context, Intent intent) {
      	String action = intent.getAction();
      	//接收安装广播
      	if(action.equals(Intent.ACTION_PACKAGE_ADDED)) 
      	{
      	     // The data string has the form package:<name>, so dropping the first 8 characters
      	     // leaves just the package name.
      	     String packageName=intent.getDataString().substring(8);
      	     
      	     PackageManager pm=context.getPackageManager();
      	     PackageInfo info;
      	     try 
      	     {
   	        	info = pm.getPackageInfo(packageName,PackageManager.GET_PERMISSIONS);
   	         
   	              ApplicationInfo app= info.applicationInfo;
   	            
   	              AppInfo appInfo = new AppInfo();
   	              appInfo.setIcon(pm.getApplicationIcon(app));
   	              appInfo.setLabel(pm.getApplicationLabel(app).toString());
   	              appInfo.setPackageName(packageName);
   	              appInfo.setVersionName(info.versionName);
   	              File file = null;
   	              // This app reads sourceDir, other apps read publicSourceDir. The file length in
   	              // bytes is stored through setSize.
   	              if (app.uid == android.os.Process.myUid())
   	              {
   	                  file = new File(app.sourceDir);
   	              }
   	              else
   	              {
   	                  file = new File(app.publicSourceDir);
   	              }
   	              appInfo.setSize(Double.valueOf(file.length()));
   	              appMan.appList.add(appInfo);
   	              // Sorting after the append places the new app by ModelComparator's order instead
   	              // of leaving it at the end.
   	              Collections.sort(appMan.appList, new ModelComparator());
   	              appMan.adapter.items = appMan.appList;
   	              appMan.adapter.notifyDataSetChanged();
   	         } 
   	         catch (PackageManager.NameNotFoundException e) {
   	           // If the package can no longer be found, the trace is printed and the list is left
   	           // as it was.
   	           e.printStackTrace();
  	        }
      	 }
      	//接收卸载广播
      	if(action.equals(Intent.ACTION_PACKAGE_REMOVED)
      			&& appMan.appList != null  
      			&& appMan.appList.size() != 0) 
      	{
      		//如果卸载的类方法中没有设置被删程序的副本
      	    if (appMan.removedPosition == -1)
      	    {
      	    	//刷新用户程序列表
      	    	appMan.appList = appMan.floatWindow.getUserApps(context);
      	    }
      	    else 
      	    {
      	    	// removedPosition must index the current, already sorted appList. Resetting it to
      	    	// -1 means a later removal with no stored position reloads the list instead.
      	    	appMan.appList.remove(appMan.removedPosition);
      	    	appMan.removedPosition = -1;
      	    }
              //按大小排序
      	    Collections.sort(appMan.appList, new ModelComparator());
              // Reassigning is needed because the reload branch replaces appList with a new list
              // object that the adapter would not otherwise see.
              appMan.adapter.items = appMan.appList;
			appMan.adapter.notifyDataSetChanged();
      	    //更新小火箭信息
      	    context.sendBroadcast(new Intent("com.brirovo.mobilemanager.updateUpSpeedUI"));
      	 }
	}
}
