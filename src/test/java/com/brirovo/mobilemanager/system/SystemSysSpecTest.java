/*
 * Checks the system-information screen against a phone whose telephony, connectivity, Wi-Fi,
 * Bluetooth, sensors, camera and battery are set through Robolectric shadows before the screen
 * opens. The screen is opened from ActivityMainItem2's sys_manage view and shows a progress view
 * until its list becomes visible. It is then read row by row through row, which turns each Result
 * message's HTML into plain text. After the first read the test changes the signal strength and
 * the Wi-Fi state, and waits for the affected rows to be rebuilt.
 */
package com.brirovo.mobilemanager.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.ListView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityMainItem2;
import com.brirovo.mobilemanager.activity.ActivitySysSpec;
import com.brirovo.mobilemanager.model.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.net.InetAddress;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SystemSysSpecTest {

	static String row(ListView list, int position) {
		// The message is HTML. Html.fromHtml(...).toString() drops the markup so the assertions
		// can match plain text, with its lines separated by \n.
		return Html.fromHtml(((Result) list.getAdapter().getItem(position)).getMessage()).toString();
	}

	// 系统信息: 八行(手机、处理器、内存与存储、屏幕、相机、电池、Wi-Fi与蓝牙、传感器), 随信号、电池和Wi-Fi广播刷新
	@Test
	public void systemInfoShowsWhatThePhoneHas() throws Exception {
		Context context = Phone.context();
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimOperator("46001");
		shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		shadowOf(telephony).setDeviceId("860000000000001");
		// This reports a connected Wi-Fi network, the state in which row 6 is expected to show the
		// SSID, IP and link speed.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID("HomeNet");
		shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[] { (byte) 192, (byte) 168, 1, 23 }));
		shadowOf(wifi).setLinkSpeed(72);
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
		// A camera must be registered for Camera.open(0) to succeed. Its picture-size-values are
		// written back with setParameters so the screen can read 3264x2448 as a size. 3264 * 2448
		// = 7,990,272 pixels, which row 4 shows as 800万像素, with the height printed first as
		// 2448*3264.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		Camera camera = Camera.open(0);
		Camera.Parameters parameters = camera.getParameters();
		parameters.set("picture-size-values", "640x480,3264x2448");
		camera.setParameters(parameters);
		camera.release();
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4200).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
		// Sticky, so the screen still receives this battery state when it registers later. Level
		// 80 shows as 80%, 4200 millivolts as 4.2V, and 315 tenths of a degree as 31.5℃.
		context.sendStickyBroadcast(battery);

		ActivityMainItem2 home = Robolectric.buildActivity(ActivityMainItem2.class).setup().get();
		home.findViewById(R.id.sys_manage).performClick();
		final ActivitySysSpec spec = Phone.next(home, ActivitySysSpec.class);
		final ListView list = (ListView) spec.findViewById(R.id.sysspec_listview);
		// The list turning visible marks the end of loading. By then the progress view must be
		// gone and all eight rows present.
		Phone.await(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, spec.findViewById(R.id.sys_progress).getVisibility());
		assertEquals(8, list.getAdapter().getCount());

		// Rows whose content depends on the test device, such as CPU frequency or memory, are
		// matched with contains or startsWith. Only the camera and battery rows, fully set above,
		// are compared whole.
		assertTrue(row(list, 0), row(list, 0).contains("IMEI : 860000000000001"));
		assertTrue(row(list, 0), row(list, 0).contains("运营商 : 中国联通"));
		assertTrue(row(list, 0), row(list, 0).contains("网络制式 : LTE:13"));
		assertTrue(row(list, 1), row(list, 1).contains("当前频率 : "));
		assertTrue(row(list, 2), row(list, 2).contains("运行内存 : "));
		// Resolution and density come from the test device, so only their shape is checked.
		assertTrue(row(list, 3), row(list, 3).matches("(?s)屏幕分辨率 : \\d+ \\* \\d+\n屏幕密度 : \\d+ DPI\n多点触控 : 支持"));
		assertEquals("摄像头像素 : 800万像素\n摄像头尺寸 : 2448*3264\n闪光灯 : 有", row(list, 4));
		assertEquals("剩余电量 : 80%\n当前电压 : 4.2V\n当前温度 : 31.5℃\n电池类型 : Li-ion", row(list, 5));
		assertTrue(row(list, 6), row(list, 6).contains("HomeNet"));
		assertTrue(row(list, 6), row(list, 6).contains("Wifi IP : 192.168.1.23\nWiFi连接速度 : 72 Mbps"));
		assertTrue(row(list, 6), row(list, 6).endsWith("蓝牙是否打开 : 已打开"));
		// Only accelerometer and light sensors were added, so orientation and magnetic field must
		// read as absent.
		assertTrue(row(list, 7), row(list, 7).startsWith("方向传感器 : 无\n加速度传感器 : 有\n光线传感器 : 有\n磁场传感器 : 无"));
		// 屏幕信息已存入缓存
		assertNotNull(context.getSharedPreferences("sysspec_text", 0).getString("sysspec_screen", null));

		// 信号强度 -81dBm
		shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				Collections.<CellSignalStrength> singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-81).build())).build());
		// Row 0 gains the strength line while keeping the operator line, so the row is rebuilt
		// with all its fields rather than replaced by the strength alone.
		Phone.await(() -> row(list, 0).contains("信号强度"));
		assertTrue(row(list, 0), row(list, 0).contains("信号强度 : -81dBm(强)"));
		assertTrue(row(list, 0), row(list, 0).contains("运营商 : 中国联通"));

		// Wi-Fi 正在打开: 显示正在加载
		context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLING));
		// This waits rather than reading at once, since the row changes only after the broadcast
		// has been delivered and handled.
		Phone.await(() -> row(list, 6).startsWith("Wifi名称 : 正在加载"));

		// The back view finishes the screen.
		spec.findViewById(R.id.sys_back).performClick();
		assertTrue(spec.isFinishing());
	}
}
