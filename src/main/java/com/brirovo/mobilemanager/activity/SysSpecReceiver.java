/*
 * Refreshes entries of the system information screen from broadcasts. On first delivery it loads
 * the full info list and the screen info. A battery change then rebuilds slot 5, and a Bluetooth
 * scan-mode change rebuilds slot 6 from the saved wifi details. A wifi state change either
 * schedules spec.screenInfoTimeout or puts placeholder text into slot 6. Each rebuilt entry is an
 * HTML-styled string wrapped in a Result, published to the static SysSpecAdapter.items and redrawn
 * through spec.cellItem.
 */
package com.brirovo.mobilemanager.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.SysSpecAdapter;
import com.brirovo.mobilemanager.floatwindow.DeviceInfoUtil;
import com.brirovo.mobilemanager.model.Result;

// 系统性能简介
// 广播接受者
final class SysSpecReceiver extends BroadcastReceiver{
	/**
	 * Activity that owns infoItems, wifiDetails, the handlers and the adapter this receiver
	 * updates.
	 */
	final ActivitySysSpec spec;
	SysSpecReceiver(ActivitySysSpec sysSpec){
		spec = sysSpec;
	}
	@Override
	public final void onReceive (Context context, Intent intent) {
		String action = intent.getAction();
		// The list must exist before the indexed set() calls below, and it needs at least 7
		// entries for slot 6.
		if (spec.infoItems == null)
		{
			spec.infoItems = DeviceInfoUtil.getSystemInfo(spec);
			spec.loadScreenInfo();
		}  
		StringBuffer singleSpec = new StringBuffer();
		if (action.equals(Intent.ACTION_BATTERY_CHANGED))
		{  
	        // Missing extras fall back to 0, and a missing technology string prints as null.
	        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);  
	        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);  
	        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);  
	        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
	        // A voltage under 1000 is shown unchanged, otherwise divided by 1000, so 4200 becomes
	        // 4.2V. Temperature arrives in tenths of a degree, so 285 prints as 28.5℃.
	        singleSpec.append(context.getText(R.string.Power) + " : ")
	        		.append("<font color=\"#007A9C\">" + String.valueOf(level) + "%</font>")
	        		.append("<br>")
	        		.append(context.getText(R.string.Voltage) + " : ")
	        		.append("<font color=\"#007A9C\">" + (voltage / 1000.0f < 1.0f ? (voltage) : (voltage / 1000.0f)) + "V</font>")
	        		.append("<br>")
	        		.append(context.getText(R.string.Temperature) + " : ")
	        		.append("<font color=\"#007A9C\">" + temperature / 10.0f + "℃</font>")
	        		.append("<br>")
	        		.append(context.getText(R.string.BatteryType) + " : ")
	        		.append("<font color=\"#007A9C\">" + technology + "</font>");
	        Result result = new Result(R.drawable.sys_power, singleSpec.toString());
	        spec.infoItems.set(5, result);
	        // The adapter reads a static list, so it is reassigned before the redraw.
	        SysSpecAdapter.items = spec.infoItems;
	        spec.cellItem.notifyDataSetChanged();
		}
		else if (action.equals(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED))
		{
			singleSpec.delete(0, singleSpec.toString().length());
			// wifiDetails must hold at least 4 entries: name, IP, link speed and MAC, in that
			// order.
			singleSpec.append(context.getText(R.string.WifiName) + " : ")
	  		.append("<font color=\"#007A9C\">" + spec.wifiDetails[0] + "</font>")
	  		.append("<br>")
	  		.append(context.getText(R.string.WifiIP) + " : ")
	  		.append("<font color=\"#007A9C\">" + spec.wifiDetails[1] + "</font>")
	  		.append("<br>")
	  		.append(context.getText(R.string.WifiLinkSpeed) + " : ")
	  		.append("<font color=\"#007A9C\">" + spec.wifiDetails[2] + "</font>")
	  		.append("<br>")
	  		.append(context.getText(R.string.MacAddress) + " : ")
	  		.append("<font color=\"#007A9C\">" + spec.wifiDetails[3] + "</font>")
	  		.append("<br>")
	  		.append(context.getText(R.string.BluetoothIsOpen) + " : ")
	  		.append("<font color=\"#007A9C\">" + DeviceInfoUtil.getBluetoothStatus(context) + "</font>");
			Result result = new Result(R.drawable.sys_wifi, singleSpec.toString());
	  		spec.infoItems.set(6, result);
	        SysSpecAdapter.items = spec.infoItems;
	        spec.cellItem.notifyDataSetChanged();
		}
		// WIFI状态改变
		else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
		{
				  // 获取WIFI状态信息。
				  Bundle wifiBundle = intent.getExtras();
				  // 根据信息中的不同类型作不同的处理
				  int wifiState =  wifiBundle.getInt(WifiManager.EXTRA_WIFI_STATE);  
				  // WIFI已关闭时，1秒后执行screenInfoTimeout
				  if (wifiState == WifiManager.WIFI_STATE_DISABLED)
				  {
					  // A disabled radio refreshes after 1 second through a new Handler on the
					  // receiving thread. An enabled one waits 8 seconds on spec.handler.
					  new Handler().postDelayed(spec.screenInfoTimeout, 1000);
				  }
				  // WIFI已打开时，8秒后执行screenInfoTimeout
				  else if (wifiState == WifiManager.WIFI_STATE_ENABLED)
				  {
					  spec.handler.postDelayed(spec.screenInfoTimeout, 8000);
				  }
				  // 其他状态下显示正在加载
				  else
				  {
					  // Resetting wifiDetails makes a scan-mode broadcast that arrives before
					  // the next refresh show the placeholders too.
					  spec.wifiDetails = new String[]{"正在加载", "正在加载", "正在加载", "正在加载"};
			  		  singleSpec.delete(0, singleSpec.toString().length());
					  singleSpec.append(context.getText(R.string.WifiName) + " : ")
				  		.append("<font color=\"#007A9C\">正在加载</font>")
				  		.append("<br>")
				  		.append(context.getText(R.string.WifiIP) + " : ")
				  		.append("<font color=\"#007A9C\">正在加载</font>")
				  		.append("<br>")
				  		.append(context.getText(R.string.WifiLinkSpeed) + " : ")
				  		.append("<font color=\"#007A9C\">正在加载</font>")
				  		.append("<br>")
				  		.append(context.getText(R.string.MacAddress) + " : ")
				  		.append("<font color=\"#007A9C\">正在加载</font>")
				  		.append("<br>")
				  		.append(context.getText(R.string.BluetoothIsOpen) + " : ")
				  		.append("<font color=\"#007A9C\">" + DeviceInfoUtil.getBluetoothStatus(context) + "</font>");
					  // Bluetooth status is still read live here; only the wifi fields show
					  // placeholders.
					  Result result = new Result(R.drawable.sys_wifi, singleSpec.toString());
				  	  spec.infoItems.set(6, result);
				      SysSpecAdapter.items = spec.infoItems;
				      spec.cellItem.notifyDataSetChanged();
				  }
		}
	}
	
}
