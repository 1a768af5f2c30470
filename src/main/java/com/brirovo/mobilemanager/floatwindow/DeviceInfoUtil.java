/*
 * Builds a list of HTML-formatted device specification sections by querying Android system
 * services, /proc and /sys files, shell reads of CPU frequency files and the camera. getSystemInfo
 * is the entry point: it calls the helper methods, writes each section as label : value lines
 * joined by <br>, and wraps each section with an icon resource id in a Result. Three parts are
 * cached in the "sysspec_text" preferences the first time they are built and reused later: the
 * model, OS version and device-id block, the CPU block except current frequency, and the sensor
 * block. Operator, network type, root state, memory, storage, camera and Wi-Fi are read again on
 * every call, and all cache writes are committed together at the end.
 */
package com.brirovo.mobilemanager.floatwindow;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.MotionEvent;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.base.ContextHolder;
import com.brirovo.mobilemanager.model.Result;
import com.brirovo.mobilemanager.util.DeviceUtils;
import com.brirovo.mobilemanager.util.FormatUtil;
import com.brirovo.mobilemanager.util.SystemStats;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All members are static. Methods receive the Context they need as an argument instead of using
 * the one held by ContextHolder.
 */
public final class DeviceInfoUtil extends ContextHolder{

	private static String[] emptyValues = {"", "", "", ""};

	/**
	 * Only same-package code can construct this final class, and such an instance gets a null
	 * context.
	 */
	protected DeviceInfoUtil() {
		super(null);
	}

	/**
	 * Created lazily from whichever Context first reaches getSystemInfo and then kept in a static
	 * field, so later calls reuse the same preferences object.
	 */
	private static SharedPreferences prefs = null;
	/**
	 * Collects the section texts written during a getSystemInfo run. Nothing is persisted until
	 * commit runs at the end of that method.
	 */
	private static SharedPreferences.Editor editor = null;
	/**
	 * Returns one Result per section in this order: system, CPU, storage, screen, camera, battery,
	 * Wi-Fi and sensors. Every value is wrapped in a colored font tag so the text can be rendered
	 * as HTML.
	 */
	public static List getSystemInfo(Context context){
		if(prefs==null)
		{
			prefs = context.getSharedPreferences("sysspec_text", Context.MODE_PRIVATE);
			editor= prefs.edit();
		}
		// A null value means the section has never been cached and must be built from live data.
		String sysspec_info	= prefs.getString("sysspec_info", null);
		String sysspec_cpu	= prefs.getString("sysspec_cpu", null);
		String sysspec_camera	= prefs.getString("sysspec_camera", null);
		String sysspec_sensor	= prefs.getString("sysspec_sensor", null);


		List list = new ArrayList();
        // >>>>系统信息start
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A single buffer is reused for every section and is emptied before each new section, so
		// text does not carry over into the next Result.
		StringBuffer s_sb = new StringBuffer();

		//系统信息的手机型号和系统信息的IMEI
		if(sysspec_info==null)
		{
			s_sb.append(context.getText(R.string.MobileModel) + " : ");
			s_sb.append("<font color=\"#007A9C\">" + android.os.Build.MODEL + "</font>");
			s_sb.append("<br>");

			s_sb.append(context.getText(R.string.SysVer) + " : ");
			String versionRelease = "Android " + android.os.Build.VERSION.RELEASE;
			s_sb.append("<font color=\"#007A9C\">" + versionRelease + "</font>");
			s_sb.append("<br>");

			s_sb.append(context.getText(R.string.MobileNumber) +" : ");
			s_sb.append("<font color=\"#007A9C\">" + tm.getDeviceId() + "</font>");
			s_sb.append("<br>");

			// This is stored before the operator, network and root lines are appended. As a result
			// the cache holds only model, OS version and device id, and the remaining lines are
			// refreshed on every call.
			editor.putString("sysspec_info", s_sb.toString());
		}
		else
		{
			s_sb.append(sysspec_info);
		}
		

		//运营商

		String simOperator = tm.getSimOperator();
		String operator = null;

		// Maps fixed SIM operator codes to string resources, with two codes sharing one resource.
		// Any other value, including null or empty, gets the null_ text because equals on a
		// literal is simply false.
		if ("46001".equals(simOperator)) {
			operator = (String) context.getText(R.string.Operators_2);
		} else if ("46000".equals(simOperator) || "46002".equals(simOperator)) {
			operator = (String) context.getText(R.string.Operators_1);
		} else if ("46003".equals(simOperator)) {
			operator = (String) context.getText(R.string.Operators_3);
		} else {
			operator = (String) context.getText(R.string.null_);
		}
		s_sb.append(context.getText(R.string.Operators)+" : ");
		s_sb.append("<font color=\"#007A9C\">" + operator + "</font>");
		s_sb.append("<br>");


		//机型信息的网络制式
		s_sb.append(context.getText(R.string.NetType) + " : ");
		// The network type comes live from getNetworkTypeName on every call, for example "LTE:13".
		s_sb.append("<font color=\"#007A9C\">" + getNetworkTypeName(tm,context) + "</font>");
		s_sb.append("<br>");

		s_sb.append("是否已root : ");
		// The boolean result of the root check is appended as the text true or false.
		boolean isroot = DeviceUtils.runRootCommand("ls");
		s_sb.append("<font color=\"#007A9C\">" + isroot + "</font>");

		list.add(new Result(R.drawable.sys_info, s_sb.toString()));
		// >>>>系统信息end


		// >>>>处理器信息start
		String [] cpuinfo = getCpuInfo();
		// Clears the system section text so the CPU section starts empty.
		s_sb.delete(0, s_sb.toString().length());
		
		//处理器信息

		if(sysspec_cpu==null)
		{
			s_sb.append(context.getText(R.string.CPUModel) + " : ");
			s_sb.append("<font color=\"#007A9C\">" + cpuinfo[0] + "</font>");
			// Only when the model is exactly "Nexus S" is the line break after the CPU model line
			// omitted.
			if(!"Nexus S".equals(android.os.Build.MODEL)){
				s_sb.append("<br>");
			}

			//核心数
			if(getCpuCoreCount()!=0){
				s_sb.append(context.getText(R.string.CPUCoreNum) + " : ");

				int coreNum = getCpuCoreCount();
				String core = "";
				// numCHSs is local, so replacing entries 1 and 2 affects only this call. For
				// example, 4 cores gives "肆核", 2 cores gives "双核", and 12 cores takes the tens
				// branch to produce "1十贰核".
				String[] numCHSs={"零","壹","贰","叁","肆","伍","陆","柒","捌","玖"};//0,1,2,3,4,5,6,7,8,9
				int c = coreNum/10;
				if(c != 0){
					String tmp =c+"十";
					core =tmp + numCHSs[coreNum % 10];
				}else{
					numCHSs[1]="单";
					numCHSs[2]="双";
					core =numCHSs[coreNum]; 
				}

				s_sb.append("<font color=\"#007A9C\">" + core + "核" + "</font>");
				s_sb.append("<br>");
			}


			s_sb.append(context.getText(R.string.MaxSpeed) + " : ");

			// getCpuMaxFreq returns MHz as text, or "0" when nothing was read. In the 0 case the
			// BogoMIPS text is truncated instead, so "998.40" shows as 998Mhz.
			int max = Integer.parseInt(getCpuMaxFreq());
			String maxText = (max != 0)?getCpuMaxFreq():String.valueOf((int)Float.parseFloat(cpuinfo[1]));

			s_sb.append("<font color=\"#007A9C\">" + maxText + "Mhz" + "</font>");
			s_sb.append("<br>");
			try{
		        // The minimum line is added only when BogoMIPS parses to 0 or the minimum does not
		        // exceed it, and the minimum itself is non-zero. Parse failures here are caught,
		        // so they only drop this line.
		        if (((int)Float.parseFloat(cpuinfo[1])==0)||Integer.parseInt(getCpuMinFreq())<=(int)Float.parseFloat(cpuinfo[1]))
		        {
		        	if(Integer.parseInt(getCpuMinFreq())!=0)
				    {	//最低频率的获取
			    		s_sb.append(context.getText(R.string.MinSpeed) + " : ");
						s_sb.append("<font color=\"#007A9C\">" + getCpuMinFreq() + "Mhz" + "</font>");
						s_sb.append("<br>");

				    }
			    }
			}catch(Exception e){
				System.out.println("取最低频率异常了");
			}
			// Saved after the optional minimum line. The cached CPU text therefore covers model,
			// cores, maximum and minimum, but not the current frequency appended below.
			editor.putString("sysspec_cpu", s_sb.toString());
		}
		else
		{
			s_sb.append(sysspec_cpu);
		}

		//当前频率
		s_sb.append(context.getText(R.string.CurrFre) + " : ");
		// Shows BogoMIPS truncated to an int, falling back to the maximum frequency when that is
		// 0. For example, "1024.00" gives 1024Mhz.
		s_sb.append("<font color=\"#007A9C\">" + ((int)Float.parseFloat(cpuinfo[1])==0?Integer.parseInt(getCpuMaxFreq()):(int)Float.parseFloat(cpuinfo[1])) + "Mhz" + "</font>");

		list.add(new Result(R.drawable.sys_cpu, s_sb.toString()));
		// >>>>处理器信息end

		// >>>>存储信息start
		String[] meminfo = null;
		// Only index 0, the total from /proc/meminfo, is used in this section.
		meminfo = getMemoryInfo(context);
		long[] sm = SystemStats.getStorageSizes();
		// Both storage figures from SystemStats are divided by 1024*1024 before FormatUtil formats
		// them to one decimal place.
		float m = (1024f * 1024f);
		float size = sm[0]/m;
		float remaining = sm[1]/m;

		s_sb.delete(0, s_sb.toString().length());
		
		//运行内存

		s_sb.append(context.getText(R.string.RunMemoryTotal) + " : ");
		s_sb.append("<font color=\"#007A9C\">" + meminfo[0]  + "</font>");
		s_sb.append("<br>");

		//手机存储空间

		s_sb.append(context.getText(R.string.MobileMemoryTotal) + " : ");
		s_sb.append("<font color=\"#007A9C\">" + FormatUtil.formatFileSize(size,1)+"(剩余"+FormatUtil.formatFileSize(remaining,1)+")" + "</font>");
		s_sb.append("<br>");

		//MicroSD卡最大存储空间数据

		s_sb.append(context.getText(R.string.MaxMemory) + " : ");
		String ss;
		// The external storage figures are computed only while its state is MEDIA_MOUNTED.
		// Otherwise the null_ text is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){  
            File path = Environment.getExternalStorageDirectory();   
            StatFs stat = new StatFs(path.getPath());   
            long blockSize = stat.getBlockSize();   
            long totalBlocks = stat.getBlockCount();   
            long availableBlocks = stat.getAvailableBlocks();   

            // Block count times block size gives bytes, and dividing by 2^30 gives GB to two
            // decimals. For example, 7,864,320 blocks of 4096 bytes gives 30.00GB.
            ss = FormatUtil.formatNumber(totalBlocks*blockSize/1073741824.0,2)+"GB(剩余"+FormatUtil.formatNumber(availableBlocks*blockSize/1073741824.0,2)+"GB)";   
        }else{  
            ss = (String) context.getText(R.string.null_);   
        }
		s_sb.append("<font color=\"#007A9C\">" + ss + "</font>");

		list.add(new Result(R.drawable.sys_mem, s_sb.toString()));
		// >>>存储信息end

		// >>>>屏幕信息start
		s_sb.delete(0, s_sb.toString().length());
		
		//屏幕分辨率

		s_sb.append(context.getText(R.string.ScreenResolution) + " : ");
		// The screen and battery sections are built from literal values, with no device query.
		s_sb.append("<font color=\"#007A9C\">" + "0" + " * "+ "0" + "</font>");
		s_sb.append("<br>");

		//屏幕密度

		s_sb.append(context.getText(R.string.ScreenDPI) + " : ");
		s_sb.append("<font color=\"#007A9C\">" + "0" + " DPI</font>");
		s_sb.append("<br>");

		//多点触控

		s_sb.append(context.getText(R.string.MultiTouch) + " : ");
		s_sb.append("<font color=\"#007A9C\">" + "无" + "</font>");

		list.add(new Result(R.drawable.sys_screen, s_sb.toString()));
		// >>>>屏幕信息end


		// >>>>相机信息start
		String[] camerinfo = getCameraInfo(context);
		s_sb.delete(0, s_sb.toString().length());

		if (camerinfo != null) {
			if(camerinfo.length==3)
			{
				
				//主摄像像素

				s_sb.append(context.getText(R.string.camera_pixel) + " : ");
				s_sb.append("<font color=\"#007A9C\">" + camerinfo[0] + "</font>");
				s_sb.append("<br>");

				//主摄像尺寸

				s_sb.append(context.getText(R.string.camera_size) + " : ");
				s_sb.append("<font color=\"#007A9C\">" + camerinfo[1] + "</font>");
				s_sb.append("<br>");

				//闪光灯

				s_sb.append(context.getText(R.string.flashlight) + " : ");
				s_sb.append("<font color=\"#007A9C\">" + camerinfo[2] + "</font>");
			}
			else if(camerinfo.length==5)
			{
				s_sb.delete(0, s_sb.toString().length());
				
				//主摄像像素

				s_sb.append(context.getText(R.string.m_camera_pixel) + " : ");
				s_sb.append("<font color=\"#007A9C\">" + camerinfo[0] + "</font>");
				s_sb.append("<br>");

				//主摄像尺寸

				s_sb.append(context.getText(R.string.m_camera_size) + " : ");
				s_sb.append("<font color=\"#007A9C\">" + camerinfo[1] + "</font>");
				s_sb.append("<br>");

				//闪光灯

				s_sb.append(context.getText(R.string.flashlight) + " : ");
				s_sb.append("<font color=\"#007A9C\">" + camerinfo[2] + "</font>");
				s_sb.append("<br>");
				
				//副摄像像素

				s_sb.append(context.getText(R.string.v_camera_pixel) + " : ");
				s_sb.append("<font color=\"#007A9C\">" + camerinfo[3] + "</font>");
				s_sb.append("<br>");

				//副摄像尺寸

				s_sb.append(context.getText(R.string.v_camera_size) + " : ");
				s_sb.append("<font color=\"#007A9C\">" + camerinfo[4] + "</font>");
			}
		} else {
			
			//主摄像像素

			s_sb.append(context.getText(R.string.camera_pixel) + " : ");
			s_sb.append("<font color=\"#007A9C\">" + (String) context.getText(R.string.null_) + "</font>");
			s_sb.append("<br>");

			//主摄像尺寸

			s_sb.append(context.getText(R.string.camera_size) + " : ");
			s_sb.append("<font color=\"#007A9C\">" + (String) context.getText(R.string.null_) + "</font>");
			s_sb.append("<br>");
			
			//闪光灯
			s_sb.append(context.getText(R.string.flashlight) + " : ");
			s_sb.append("<font color=\"#007A9C\">" + (String) context.getText(R.string.null_) + "</font>");
		}
		list.add(new Result(R.drawable.sys_camera, s_sb.toString()));
		// The camera text is written on every call, unlike the cached sections, which are written
		// only when missing.
		editor.putString("sysspec_camera", s_sb.toString());
		// >>>>相机信息end

		// >>>>电池信息start
		s_sb.delete(0, s_sb.toString().length());
		
		//剩余电量

		s_sb.append(context.getText(R.string.Power) + " : ");
		s_sb.append("<font color=\"#007A9C\">" + "0%"+"</font>");
		s_sb.append("<br>");

		//当前电压

		s_sb.append(context.getText(R.string.Voltage) + " : ");
		s_sb.append("<font color=\"#007A9C\">" + "0V" + "</font>");
		s_sb.append("<br>");

		//当前温度

		s_sb.append(context.getText(R.string.Temperature) + " : ");
		s_sb.append("<font color=\"#007A9C\">" + "0℃" + "</font>");
		s_sb.append("<br>");

		
		//电池类型

		s_sb.append(context.getText(R.string.BatteryType) + " : ");
		s_sb.append("<font color=\"#007A9C\">" + "无" + "</font>");

		list.add(new Result(R.drawable.sys_power, s_sb.toString()));
		// >>>>电池信息end

		// >>>WIFI信息start
		String[] wifiinfo = getWifiInfo(context);
		s_sb.delete(0, s_sb.toString().length());
		
		//Wifi名称
		s_sb.append(context.getText(R.string.WifiName) + " : ");
		s_sb.append("<font color=\"#007A9C\">" + wifiinfo[0] + "</font>");
		s_sb.append("<br>");

		//Wifi_IP
		s_sb.append(context.getText(R.string.WifiIP) + " : ");
		s_sb.append("<font color=\"#007A9C\">" + wifiinfo[1] + "</font>");
		s_sb.append("<br>");

		//WiFi连接速度
		s_sb.append(context.getText(R.string.WifiLinkSpeed) + " : ");
		s_sb.append("<font color=\"#007A9C\">" + wifiinfo[2] + "</font>");
		s_sb.append("<br>");

		//Mac地址
		s_sb.append(context.getText(R.string.MacAddress) + " : ");
		s_sb.append("<font color=\"#007A9C\">" + wifiinfo[3] + "</font>");
		s_sb.append("<br>");

		//蓝牙是否打开
		s_sb.append(context.getText(R.string.BluetoothIsOpen) + " : ");
		s_sb.append("<font color=\"#007A9C\">" + "" + "</font>");

		list.add(new Result(R.drawable.sys_wifi, s_sb.toString()));
		
		// >>>WIFI信息end

		if (sysspec_sensor==null)
		{
			// >>>传感器信息start
			String[]	sensors = getSensorStatus(context);
			s_sb.delete(0, s_sb.toString().length());

			//传感器状态

			s_sb.append(context.getText(R.string.SensorStatus_1) + " : ");
			s_sb.append("<font color=\"#007A9C\">" + sensors[0] + "</font>");
			s_sb.append("<br>");
			s_sb.append(context.getText(R.string.SensorStatus_2) + " : ");
			s_sb.append("<font color=\"#007A9C\">" + sensors[1] + "</font>");
			s_sb.append("<br>");
			s_sb.append(context.getText(R.string.SensorStatus_3) + " : ");
			s_sb.append("<font color=\"#007A9C\">" + sensors[2] + "</font>");
			s_sb.append("<br>");
			s_sb.append(context.getText(R.string.SensorStatus_4) + " : ");
			s_sb.append("<font color=\"#007A9C\">" + sensors[3] + "</font>");
			s_sb.append("<br>");
			s_sb.append(context.getText(R.string.SensorStatus_5) + " : ");
			s_sb.append("<font color=\"#007A9C\">" + sensors[4] + "</font>");
			s_sb.append("<br>");
			s_sb.append(context.getText(R.string.SensorStatus_6) + " : ");
			s_sb.append("<font color=\"#007A9C\">" + sensors[5] + "</font>");
			s_sb.append("<br>");
			s_sb.append(context.getText(R.string.SensorStatus_7) + " : ");
			s_sb.append("<font color=\"#007A9C\">" + sensors[6] + "</font>");

			list.add(new Result(R.drawable.sys_sensor, s_sb.toString()));
			editor.putString("sysspec_sensor", s_sb.toString());
		}
		else
		{
			list.add(new Result(R.drawable.sys_sensor, sysspec_sensor));
		}
		s_sb.delete(0, s_sb.length());

		// One commit persists every putString made during this call. Sections that came from the
		// cache are not rewritten.
		editor.commit();
		
		return list;
	}

	/**
	 * 获取网络类型名称
	 */
	public static String getNetworkTypeName(TelephonyManager telephonyManager,Context context) {
		String networkTypeName = "";
		// Each listed type yields its label, a colon and the numeric constant, for example
		// NETWORK_TYPE_HSDPA gives "HSDPA:8". Unknown and unlisted types get the null_ text.
		int networkType = telephonyManager.getNetworkType();
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			networkTypeName = (String) context.getText(R.string.null_);
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			networkTypeName = "GPRS:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			networkTypeName = "EDGE:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			networkTypeName = "UMTS:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			networkTypeName = "CDMA:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			networkTypeName = "EVDO:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			networkTypeName = "EVDO revision A:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			networkTypeName = "1xRTT:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			networkTypeName = "HSDPA:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			networkTypeName = "HSUPA:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			networkTypeName = "HSPA:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			networkTypeName = "iDen:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			networkTypeName = "EVDO revision B:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			networkTypeName = "LTE:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			networkTypeName = "eHRPD:" + networkType;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			networkTypeName = "HSPA+:" + networkType;
			break;
		default:
			networkTypeName = (String) context.getText(R.string.null_);
			break;
		}
		return networkTypeName;
	}

	/**
	 * result[0] joins the tokens of the first line from the third one onward, each followed by a
	 * space. For example, "Processor : ARMv7 Processor rev 0 (v7l)" gives "ARMv7 Processor rev 0
	 * (v7l) ".
	 */
	public static String[] getCpuInfo()
	{
		String path = "/proc/cpuinfo";

		String line = "";
		String[] result = {"",""};

		try
		{
			FileReader fr = new FileReader(path);
			BufferedReader reader = new BufferedReader(fr, 8192);
			line = reader.readLine();
			String[] tokens = line.split("\\s+");
			for (int i = 2; i < tokens.length; i++)
			{
				result[0] = result[0] + tokens[i] + " ";
			}
			line = reader.readLine();
			// 频率取 BogoMIPS 一行: ARM 在第二行, x86 在 vendor_id 等行之后
			while (!line.toLowerCase().startsWith("bogomips")) {
				line = reader.readLine();
			}
			tokens = line.split("\\s+");
			// The third token of the BogoMIPS line is stored as text. The caller parses it as a
			// float, e.g. "998.40".
			result[1] += tokens[2];
			reader.close();
		}
		catch (IOException e)
		{
			// Only IOException is caught. In that case the fields filled so far are returned, and
			// the rest stay empty strings.
			return result;
		}
		return result;
	}

	
	/**
	 * Counts entries of /sys/devices/system/cpu whose names contain "cpu", excluding cpufreq and
	 * cpuidle. For example, cpu0 through cpu3 plus cpufreq, cpuidle and online gives 4.
	 */
	private static int getCpuCoreCount(){
		int core_num=0; 
		String path="/sys/devices/system/cpu/"; 
		try{
			File macCpu=new File(path); 
			if(macCpu.exists()){  
				  File[] a = macCpu.listFiles(); 
				  for(File b:a){ 
					  // b's string form is its full path, so path+b is a longer path whose last
					  // segment is still the entry name, and getName returns exactly that name.
					  String name= new File(path+b).getName();
					 
					  if(name.indexOf("cpu")>=0 && !name.equals("cpufreq") && !name.equals("cpuidle")){     
						  core_num ++;
					  } 
				  }
			}
		}catch(Exception e){
			// Any exception, such as listFiles returning null, stops counting and returns the
			// count reached so far.
			e.printStackTrace();
		}
		return core_num;
	}
	
	/**
	 * Returns formatted total, available and used memory. Available comes from ActivityManager and
	 * total from /proc/meminfo.
	 */
	public static String[] getMemoryInfo(Context context)
	{
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		String[] result = {"","","",};
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		long mSystemFreeMemoryMem = mi.availMem;
		long mSystemTotalMem = 0L;
		try
		{
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fr, 8192);
			String line = reader.readLine();
			String[] tokens = line.split("\\s+");
		    // The first meminfo line gives kB, for example "MemTotal: 2048000 kB" becomes
		    // 2,097,152,000 bytes. If reading fails, the total stays 0.
		    mSystemTotalMem = Integer.valueOf(tokens[1])*1024L;
			reader.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		result[0] = Formatter.formatFileSize(context, mSystemTotalMem);
		result[1] = Formatter.formatFileSize(context, mSystemFreeMemoryMem);
		// Used memory is total minus available, formatted in the same units as the other two
		// values.
		result[2] = Formatter.formatFileSize(context, mSystemTotalMem-mSystemFreeMemoryMem);
		
		return result;
	}
	
	/**
	 * Runs cat on the cpu0 maximum frequency file and reads its output in 24-byte chunks.
	 */
	private static String getCpuMaxFreq()
	{
		String result = "";
		ProcessBuilder cmd;
		try
		{
			String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24]; 
			while(in.read(re) != -1)
			{
				// new String decodes the whole buffer, including unused zero bytes, and the trim
				// below strips those along with the newline.
				result = result + new String(re);
			}
			in.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			result = "N/A";
		}
		// The file holds kHz, so dividing by 1000 gives MHz, for example "1512000" becomes "1512".
		// Empty output or an IOException yields "0", while non-numeric text throws
		// NumberFormatException.
		return (result != null) && (!"".equals(result)) && (!"N/A".equals(result))?String.valueOf(Integer.parseInt(result.trim())/1000):"0";
	}
	
	public static String getMultiTouchSupport(Context context){
		Method[] methods = MotionEvent.class.getDeclaredMethods(); 
		int len = methods.length; 
		boolean support = false;
		boolean id = false;
		for(int i = 0 ; i < len ; i++){ 
		String mName = methods[i].getName(); 
		     if (mName.equals("getPointerCount")) {
		    	 support = true; 
             } 
             if(mName.equals("getPointerId")){
            	 id = true; 
             } 
		} 
		// Reports support only when MotionEvent declares both getPointerCount and getPointerId.
		return (support && id)?(String)context.getText(R.string.support):((String)context.getText(R.string.not_support));
	}
	private static String getCpuMinFreq()
	{
		String result = "";
		ProcessBuilder cmd;
		try
		{
			// This mirrors getCpuMaxFreq but reads the minimum frequency file, again converting
			// kHz to MHz and returning "0" when nothing was read.
			String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq" };
			cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24]; 
			while(in.read(re) != -1)
			{
				result = result + new String(re);
			}
			in.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			result = "N/A";
		}
		return String.valueOf((result != null) && (!"".equals(result)) && (!"N/A".equals(result))?Integer.parseInt(result.trim())/1000:0);
	}

	public static String[] getWifiInfo(Context context) {
		String[] result = new String[] { (String) context.getText(R.string.null_),  
				(String) context.getText(R.string.null_), 
				(String) context.getText(R.string.null_), 
				(String) context.getText(R.string.null_) };
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		
		ConnectivityManager dtm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(dtm != null){
			NetworkInfo dtmInfo = dtm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// The Wi-Fi network must be both available and connected. Otherwise all four fields
			// keep the null_ text.
			if((dtmInfo != null) && dtmInfo.isAvailable() && dtmInfo.isConnected())
			{
				result[0] = wifiInfo.getSSID();
				int ip = wifiInfo.getIpAddress();
				// The int holds the address low byte first, so 0x0101A8C0 becomes 192.168.1.1.
				result[1] = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
						+ (ip >> 24 & 0xFF);
				result[2] = wifiInfo.getLinkSpeed() + " Mbps";
				result[3] = wifiInfo.getMacAddress();
			}
		}
		
		return result;
	}
	
	public static String getBluetoothStatus(Context context) {
		
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		// Returns the sysspec_open or sysspec_close text depending on the adapter state, or the
		// null_ text when the device has no adapter.
		return ba != null ? ba.isEnabled() ? (String) context.getText(R.string.sysspec_open) : (String) context.getText(R.string.sysspec_close) : (String) context.getText(R.string.null_);	
	}
	private static String[] getCameraInfo(Context context)
	{
		Camera c = null;

		String [] result = {(String) context.getText(R.string.null_),
				(String) context.getText(R.string.null_),
				(String) context.getText(R.string.null_)};
		try
		{
			// Stays -1 below Gingerbread, where the camera count cannot be queried, and that case
			// is treated like a single camera.
			int number = -1;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			{
				number = Camera.getNumberOfCameras();
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(number-1, info);
			}
				// Opens the default camera without an id. If the open fails or returns null, the
				// outer catch makes the method return null.
				c = Camera.open();
				Camera.Parameters parameters = c.getParameters();
				int width;
				int height;
				// The array shape follows the camera count: 0 gives null, 1 or unknown gives three
				// fields, and 2 or more gives five fields.
				if (number == 0) {
					result =null;
				} else if (number == 1 || number == -1) {
					result = new String[] { (String) context.getText(R.string.null_),
							(String) context.getText(R.string.null_),
							(String) context.getText(R.string.null_)};
				} else if (number >= 2) {
					result = new String[] { (String) context.getText(R.string.null_),
							(String) context.getText(R.string.null_),
							(String) context.getText(R.string.null_),
							(String) context.getText(R.string.null_),
							(String) context.getText(R.string.null_)};
				}
				
				if(result!=null)
				{
					// Height and width are each taken as the larger of the first and last
					// supported picture sizes, so either list ordering yields the largest values.
					height = parameters.getSupportedPictureSizes().get(parameters.getSupportedPictureSizes().size()-1).height;
					height = parameters.getSupportedPictureSizes().get(parameters.getSupportedPictureSizes().size()-1).height>parameters.getSupportedPictureSizes().get(0).height?parameters.getSupportedPictureSizes().get(parameters.getSupportedPictureSizes().size()-1).height:parameters.getSupportedPictureSizes().get(0).height;
					width = parameters.getSupportedPictureSizes().get(parameters.getSupportedPictureSizes().size()-1).width;
					width = parameters.getSupportedPictureSizes().get(parameters.getSupportedPictureSizes().size()-1).width>parameters.getSupportedPictureSizes().get(0).width?parameters.getSupportedPictureSizes().get(parameters.getSupportedPictureSizes().size()-1).width:parameters.getSupportedPictureSizes().get(0).width;
					if(number>=3)
					{
						// Pixels divided by 10000 are passed to snapToLevel, for example 3264*2448
						// gives 799. With three or more cameras, " * " and the count minus one are
						// appended.
						result[0] = DeviceUtils.snapToLevel(width*height/10000)+ ((String)context.getText(R.string.camera_pix))+" * "+ (number-1);
					}else{
						result[0] = DeviceUtils.snapToLevel(width*height/10000)+ ((String)context.getText(R.string.camera_pix));
					}
					result[1] = height+ "*" +width;
					// Any non-null flash mode counts as having a flash.
					result[2] = parameters.getFlashMode() == null 
							? ((String) context.getText(R.string.null_)) : ((String) context.getText(R.string.have_));
					
				}
				
			// The first camera is released here so it is not still held when camera 1 is opened.
			if (c != null)
			{
				c.release();
				c = null;
			}
			
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)&&(number>=2))
			{
				try
				{
					// Camera id 1 supplies the secondary fields. Any failure sets both to 无
					// without discarding the main camera data.
					c = Camera.open(1);
					Camera.Parameters parameters1 = c.getParameters();
					int height1 = parameters1.getSupportedPictureSizes().get(parameters1.getSupportedPictureSizes().size()-1).height>parameters1.getSupportedPictureSizes().get(0).height?parameters1.getSupportedPictureSizes().get(parameters1.getSupportedPictureSizes().size()-1).height:parameters1.getSupportedPictureSizes().get(0).height;
					int width1 = parameters1.getSupportedPictureSizes().get(parameters1.getSupportedPictureSizes().size()-1).width>parameters1.getSupportedPictureSizes().get(0).width ? parameters1.getSupportedPictureSizes().get(parameters1.getSupportedPictureSizes().size()-1).width:parameters1.getSupportedPictureSizes().get(0).width;				
					result[3] = DeviceUtils.snapToLevel(width1*height1/10000)+(String)context.getText(R.string.camera_pix);
					result[4] = height1 + "*" +width1 ;
				}
				catch (Exception e)
				{
					result[3] = "无";
					result[4] = "无";
				}
				
				if(c != null)
				{
					c.release();
					c = null;
				}
			}
		}
		catch (Exception e)
		{
			// Any exception in the main path discards partial data and returns null, which makes
			// the caller show placeholder rows.
			result =  null;
			e.printStackTrace();
			return result;
		}
		return result;
	}

	private static String[] getSensorStatus(Context context) {
		// The order of these types matches the SensorStatus_1 to SensorStatus_7 labels used by
		// getSystemInfo.
		int[] types = {Sensor.TYPE_ORIENTATION, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LIGHT, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_PROXIMITY, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_TEMPERATURE};
		String[] result = {(String)context.getText(R.string.null_),
				(String)context.getText(R.string.null_),
				(String)context.getText(R.string.null_),
				(String)context.getText(R.string.null_),
				(String)context.getText(R.string.null_),
				(String)context.getText(R.string.null_),
				(String)context.getText(R.string.null_)};
		SensorManager sensorMgr = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		
		List list = sensorMgr.getSensorList(Sensor.TYPE_ALL);
		Iterator iterator = list.iterator();
		while(iterator.hasNext()){
			Sensor s = (Sensor)iterator.next();
			int index = s.getType();
			// Each reported sensor is compared against all seven types. Duplicate sensors of the
			// same type simply set have_ again.
			for(int i =0 ; i<7;i++){
				if(types[i] == index){
					result[i] = (String)context.getText(R.string.have_);
				}
			}
		} 
		return result;
	}

}
