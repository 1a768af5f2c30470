/*
 * Robolectric tests that drive the power-saving screens and the battery monitor service end to
 * end. Each test first sets the phone's state: battery through sticky ACTION_BATTERY_CHANGED
 * broadcasts, plus system settings, audio, wifi and stored preferences. It then opens screens the
 * way the app does, by following the intents the app starts, clicks views, and reads the resulting
 * phone state back through shadows and Settings.System. ShadowApplication hands out started
 * activities and services as queues, so helpers that pop from them must run in the same order the
 * app issued them. Work the screens push to other threads is awaited with waitFor, which keeps
 * running the main looper.
 */
package com.brirovo.mobilemanager.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityAutomaticRemind;
import com.brirovo.mobilemanager.activity.ActivityAutomaticSaveElectricity;
import com.brirovo.mobilemanager.activity.ActivityCustomMode;
import com.brirovo.mobilemanager.activity.ActivityEnergySavingMode;
import com.brirovo.mobilemanager.activity.ActivityMainItem1;
import com.brirovo.mobilemanager.activity.ActivityPowerManager;
import com.brirovo.mobilemanager.activity.ActivityPowerManagerSetting;
import com.brirovo.mobilemanager.model.TaskInfo;
import com.brirovo.mobilemanager.service.BatteryMonitorService;
import com.brirovo.mobilemanager.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * 省电部分：省电管理界面、设置、省电模式、自定义模式、自动省电、低电量提醒、电量监控服务。
 * 电量由测试发出的粘性电量广播给出，手机状态通过Robolectric的影子读回。
 */
@RunWith(RobolectricTestRunner.class)
public class PowerJobsTest {
	/**
	 * Taken from RuntimeEnvironment in setUp, so it is the application of the test that is
	 * running; all preferences, broadcasts and started intents below go through it.
	 */
	private Application app;
	private ContentResolver resolver;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		resolver = app.getContentResolver();
		// AppPreferences 在静态字段里缓存SharedPreferences，每个测试换一个新的应用
		ReflectionHelpers.setStaticField(AppPreferences.class, "prefs", null);
		// 手机的网络：移动网络已连接，WiFi未连接
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types are registered, so a screen that asks for either type gets a real
		// NetworkInfo rather than null.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
	}

	/**
	 * Builds a NetworkInfo whose availability is always true and whose connected flag and
	 * DetailedState both follow the connected argument.
	 */
	private static NetworkInfo network(int type, String name, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		// newInstance takes no type name, so the name is written into the field that
		// NetworkInfo.getTypeName returns.
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	// ---------- 手机一侧 ----------

	private void battery(int level, int status, int plugged) {
		// EXTRA_SCALE is fixed at 100, so the level passed in is also the percentage: level 50
		// reads as 50%.
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
		intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
		intent.putExtra(BatteryManager.EXTRA_STATUS, status);
		intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
		// The broadcast is sticky, so a receiver registered later, such as a screen or service
		// created after this call, still receives the latest battery state; each call replaces the
		// previous sticky intent.
		app.sendStickyBroadcast(intent);
	}

	private void discharging(int level) {
		// A plugged value of 0 means no power source, which matches the discharging status.
		battery(level, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
	}

	private SharedPreferences prefs() {
		// Tests seed and read the app's settings through this file name, so it must match the file
		// the app writes.
		return app.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
	}

	private int system(String name) {
		// Returns -100 when the setting was never written, a value no assertion expects, so a
		// setting that was never applied fails visibly.
		return Settings.System.getInt(resolver, name, -100);
	}

	private static void idle() {
		// Runs every task queued on the main looper so far, including results that background
		// threads have posted back.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等待界面开出的后台线程，最多10秒 */
	private static void waitFor(BooleanSupplier done) {
		// Polls every 10 ms until the condition holds or 10 s pass, and runs the main looper
		// before each check so results posted from worker threads are delivered. An interrupt ends
		// the wait early, and the final assertion fails if the condition still does not hold.
		long end = System.currentTimeMillis() + 10000;
		idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
			idle();
		}
		assertTrue("background work did not finish", done.getAsBoolean());
	}

	private Intent nextStarted() {
		// Pops the oldest activity intent the app started and not yet taken; returns null when the
		// queue is empty.
		return shadowOf(app).getNextStartedActivity();
	}

	private <T extends android.app.Activity> T open(Class<T> type) {
		Intent intent = nextStarted();
		// Checks that the intent just taken targets the expected screen; an empty queue fails here
		// with a NullPointerException.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The activity is built from the app's own intent so its extras arrive, and setup runs it
		// through create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void click(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs the main looper after the click so handlers the click posted finish before the
		// caller asserts.
		idle();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 电量监控服务：如应用那样由启动请求建起来 */
	private ServiceController<BatteryMonitorService> startBatteryService() {
		Intent started;
		Intent service = null;
		// Drains the whole started-service queue and keeps the last BatteryMonitorService intent;
		// intents for other services are thrown away.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (BatteryMonitorService.class.getName().equals(started.getComponent().getClassName()))
				service = started;
		}
		assertNotNull("BatteryMonitorService was not started", service);
		// The service is created and then receives one start command with start id 1, the same
		// sequence the system would run for a first start.
		ServiceController<BatteryMonitorService> s = Robolectric.buildService(BatteryMonitorService.class, service)
				.create().startCommand(0, 1);
		idle();
		return s;
	}

	/** 服务发给省电界面的电量广播个数 */
	private int chargingSent() {
		int n = 0;
		// getBroadcastIntents keeps every broadcast sent in the test, so callers compare this
		// count before and after an event rather than using its absolute value.
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.brirovo.mobilemanager.charging".equals(i.getAction()))
				n++;
		return n;
	}

	/** 主界面第一页的"省电管理"入口打开省电管理界面，界面启动电量监控服务 */
	private ActivityPowerManager openPowerManager() {
		ActivityMainItem1 home = Robolectric.buildActivity(ActivityMainItem1.class).setup().get();
		// Drains the activities the home page started during its own setup, so the next intent
		// taken is the one the tile click starts.
		while (nextStarted() != null)
			;
		home.findViewById(R.id.barry_manage).performClick();
		ActivityPowerManager power = open(ActivityPowerManager.class);
		// The power screen asks for the battery service to start, so the service is built only
		// after the screen is open.
		startBatteryService();
		return power;
	}

	private int color(View v) {
		// Expects a plain ColorDrawable background; any other drawable throws ClassCastException.
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	private int res(int colorId) {
		// Resolves the colour from resources without a theme, so it can be compared directly with
		// the tile's background colour.
		return app.getResources().getColor(colorId);
	}

	// ---------- 各项功能 ----------

	// 1. 省电管理：电量、预计可用时间、模式名；八个开关切换手机状态并改颜色
	@Test
	public void powerManagerShowsBatteryAndTilesSwitchPhone() {
		// Every switch is put in a known starting state so each click below has one expected
		// direction: wifi off, Bluetooth off, ringer normal, vibrate on, automatic brightness,
		// sync on, mobile data on, 50% on battery.
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		BluetoothAdapter.getDefaultAdapter().disable();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		Settings.System.putInt(resolver, "vibrate_on", 1);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		ContentResolver.setMasterSyncAutomatically(true);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDataEnabled(true);
		discharging(50);

		ActivityPowerManager power = openPowerManager();
		assertEquals("50%", text(power, R.id.electricity));
		// The battery picture is checked by the resource id it was created from, because drawables
		// cannot be compared directly.
		assertEquals(R.drawable.battery_img_c,
				shadowOf(power.findViewById(R.id.batter_img).getBackground()).getCreatedFromResId());
		assertEquals("预计可用:", text(power, R.id.charging_tip));
		// 默认统计：每1%约2592秒，50%约36小时，按2.8折算约12小时
		assertEquals("12", text(power, R.id.hours));
		assertEquals("省电模式：最佳省电", text(power, R.id.energy_modle_r));
		assertEquals(View.GONE, power.findViewById(R.id.fast_charging_anim).getVisibility());

		// The tile colour changes right away, but the wifi change happens off the main thread, so
		// its result is awaited.
		click(power, R.id.btn_wifi_layout);
		assertEquals(res(R.color.charg_wifi_color), color(power.findViewById(R.id.btn_wifi_layout)));
		waitFor(wifi::isWifiEnabled);

		// 亮度：自动 → 63 → 127
		click(power, R.id.btn_brightness_layout);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(63, system(Settings.System.SCREEN_BRIGHTNESS));
		click(power, R.id.btn_brightness_layout);
		assertEquals(127, system(Settings.System.SCREEN_BRIGHTNESS));

		// Mobile data starts enabled, so this click turns it off, and the tile drops back to the
		// common colour.
		click(power, R.id.btn_network_layout);
		assertEquals(res(R.color.battery_common), color(power.findViewById(R.id.btn_network_layout)));
		waitFor(() -> !tm.isDataEnabled());
		// Each tile flips the state set at the start of the test: ringer goes from normal to
		// silent, vibrate from 1 to 0, Bluetooth from off to on, and sync from on to off.
		click(power, R.id.btn_ring_layout);
		waitFor(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
		click(power, R.id.btn_vibator_layout);
		waitFor(() -> system("vibrate_on") == 0);
		click(power, R.id.btn_buletooth_layout);
		assertEquals(res(R.color.charg_blue_color), color(power.findViewById(R.id.btn_buletooth_layout)));
		waitFor(() -> BluetoothAdapter.getDefaultAdapter().isEnabled());
		click(power, R.id.btn_sync_layout);
		waitFor(() -> !ContentResolver.getMasterSyncAutomatically());
		// 开关改动后按自定义模式重新估算
		assertEquals("省电模式：自定义", text(power, R.id.energy_modle_r));

		// The GPS tile changes nothing directly; it only opens the system location settings.
		click(power, R.id.btn_gps_layout);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
		click(power, R.id.energy_modle_layout);
		assertEquals(ActivityEnergySavingMode.class.getName(), nextStarted().getComponent().getClassName());
		click(power, R.id.common_setting);
		assertEquals(ActivityPowerManagerSetting.class.getName(), nextStarted().getComponent().getClassName());
		// Opening the settings screen also finishes the power manager.
		assertTrue(power.isFinishing());
	}

	// 充电（交流电）显示预计充满时间和快速充电，点开关不改掉它；换成USB按USB估算；充满后显示预计可用
	@Test
	public void chargingShowsTimeToFullAndFullBatteryShowsUsableTime() {
		// 存下的自定义设置恰好是"最佳省电"
		prefs().edit().putString("screen_brigthness_value", "-1").putString("screen_time_out_value", "60000")
				.putBoolean("wifi_value", true).putBoolean("mobile_network_value", true).commit();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The ringer starts out normal so the later click has a visible effect of switching it to
		// silent.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// AC charging at 60% selects the time-to-full text and the fast-charging badge.
		battery(60, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		ActivityPowerManager power = openPowerManager();
		assertEquals("60%", text(power, R.id.electricity));
		assertEquals("预计充满还需：", text(power, R.id.charging_tip));
		// 交流电默认每充1%用72秒：40%用48分钟
		assertEquals("0", text(power, R.id.hours));
		assertEquals("48", text(power, R.id.minutes));
		assertEquals(View.VISIBLE, power.findViewById(R.id.fast_charging).getVisibility());
		// A tile click while charging changes the ringer but leaves the time-to-full text and its
		// 48 minutes untouched.
		click(power, R.id.btn_ring_layout);
		waitFor(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
		assertEquals("预计充满还需：", text(power, R.id.charging_tip));
		assertEquals("48", text(power, R.id.minutes));
		// 换成USB：按USB默认每充1%用180秒重新估算，30%用1小时30分
		battery(70, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
		// Lets the new sticky broadcast reach the screen's receiver before the recalculated
		// figures are read.
		idle();
		assertEquals("1", text(power, R.id.hours));
		assertEquals("30", text(power, R.id.minutes));

		// At level 100 the screen shows usable time even though the status is still charging, and
		// the fast-charging badge is hidden.
		battery(100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		idle();
		assertEquals("100%", text(power, R.id.electricity));
		assertEquals("预计可用:", text(power, R.id.charging_tip));
		assertEquals(View.GONE, power.findViewById(R.id.fast_charging).getVisibility());
		// 不充电时点开关按存下的模式刷新预计时间和模式名
		click(power, R.id.btn_vibator_layout);
		waitFor(() -> system("vibrate_on") == 0);
		assertEquals("省电模式：最佳省电", text(power, R.id.energy_modle_r));
		// Besides the mode name, the stored mode number is 1, the value the app keeps for the
		// best-saving mode.
		assertEquals(1, prefs().getInt("save_electricity", 0));
	}

	// 2. 设置界面：当前模式、开关状态、自动切换说明；通知开关启停服务；各行打开子界面
	@Test
	public void settingsScreenShowsStateTogglesServiceAndOpensRows() {
		// With no preferences written, the settings screen shows the best-saving mode, both
		// automatic features off, and "--" in place of a trigger level.
		discharging(50);
		ActivityPowerManager power = openPowerManager();
		click(power, R.id.common_setting);
		ActivityPowerManagerSetting setting = open(ActivityPowerManagerSetting.class);
		assertEquals("当前模式：最佳省电", text(setting, R.id.energy_saving_mode));
		assertEquals("关闭", text(setting, R.id.save_electricity));
		assertEquals("关闭", text(setting, R.id.automatic_remind));
		assertEquals("电量低于--%自动切换到极限模式", text(setting, R.id.current_mode_value));

		CheckBox notice = (CheckBox) setting.findViewById(R.id.notice_open);
		assertTrue(notice.isChecked());
		// Clears earlier service starts so the start that is checked later can only come from the
		// checkbox.
		shadowOf(app).clearStartedServices();
		// Unchecking stops the battery service and stores notice as false; checking it again
		// starts the service again.
		notice.performClick();
		assertEquals(BatteryMonitorService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(prefs().getBoolean("notice", true));
		notice.performClick();
		assertEquals(BatteryMonitorService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		click(setting, R.id.save_electricity_layout);
		assertEquals(ActivityAutomaticSaveElectricity.class.getName(), nextStarted().getComponent().getClassName());
		click(setting, R.id.energy_saving_mode_layout);
		assertEquals(ActivityEnergySavingMode.class.getName(), nextStarted().getComponent().getClassName());
		click(setting, R.id.automatic_remind_layout);
		assertEquals(ActivityAutomaticRemind.class.getName(), nextStarted().getComponent().getClassName());
		// The back row starts the power manager screen explicitly, and the test checks for that
		// intent.
		click(setting, R.id.common_back);
		assertEquals(ActivityPowerManager.class.getName(), nextStarted().getComponent().getClassName());
	}

	private ActivityEnergySavingMode openModes() {
		discharging(50);
		ActivityPowerManager power = openPowerManager();
		click(power, R.id.energy_modle_layout);
		return open(ActivityEnergySavingMode.class);
	}

	private void confirmMode(ActivityEnergySavingMode modes, int row, int tick) {
		// Applying a mode takes two steps: the row click opens a confirmation dialog, and the tick
		// moves only after the determine button is pressed.
		click(modes, row);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_btn_determine).performClick();
		// The mode is applied off the main thread, so the tick becoming visible is the signal that
		// the phone settings have been written.
		waitFor(() -> modes.findViewById(tick).getVisibility() == View.VISIBLE);
	}

	// 3. 省电模式：各模式预计时间；确认后应用到手机、广播模式切换、提示并移动对勾
	@Test
	public void modePickerShowsEstimatesAndAppliesChosenMode() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wifi and sync start on so that applying long standby can be seen turning them off.
		wifi.setWifiEnabled(true);
		ContentResolver.setMasterSyncAutomatically(true);
		ActivityEnergySavingMode modes = openModes();
		assertEquals("可用约12小时13分钟", text(modes, R.id.mode1_time));
		assertEquals("可用约15小时58分钟", text(modes, R.id.mode2_time));
		assertEquals("可用约20小时55分", text(modes, R.id.mode3_time));
		assertEquals(View.GONE, modes.findViewById(R.id.select2).getVisibility());
		// 电量80%：超长待机71分、极限省电66分，满60分进为1小时
		discharging(80);
		idle();
		// A separate screen instance is built after the 80% broadcast and read in place of the one
		// already open.
		ActivityEnergySavingMode at80 = Robolectric.buildActivity(ActivityEnergySavingMode.class).setup().get();
		assertEquals("可用约27小时11分钟", text(at80, R.id.mode2_time));
		assertEquals("可用约31小时6分", text(at80, R.id.mode3_time));

		// Long standby is confirmed, and its tick (select2) must become visible while best
		// saving's tick (select1) is hidden.
		confirmMode(modes, R.id.long_standby_layout, R.id.select2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("超长待机", ((TextView) dialog.findViewById(R.id.dialog_model_title)).getText().toString());
		assertEquals("超长待机已启用", ShadowToast.getTextOfLatestToast());
		assertEquals("当前省电模式：超长待机", text(modes, R.id.current));
		assertEquals(View.GONE, modes.findViewById(R.id.select1).getVisibility());
		// Long standby writes a 30000 ms screen timeout, silences the ringer, turns wifi and sync
		// off, and stores mode number 2.
		assertEquals(30000, system(Settings.System.SCREEN_OFF_TIMEOUT));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertFalse(wifi.isWifiEnabled());
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		assertEquals(2, prefs().getInt("save_electricity", 0));
		boolean sent = false;
		// Searches the whole broadcast history for a ModeChange broadcast carrying change_mode
		// true; its position in the history does not matter.
		for (Intent i : shadowOf(app).getBroadcastIntents())
			sent |= "com.brirovo.mobilemanager.service.ModeChange".equals(i.getAction())
					&& i.getBooleanExtra("change_mode", false);
		assertTrue(sent);
	}

	// 极限省电设亮度38；离开极限省电时恢复亮度
	@Test
	public void leavingExtremeModeRestoresBrightness() {
		// Automatic brightness is set first so that returning to it after extreme mode can be
		// checked.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		ActivityEnergySavingMode modes = openModes();
		// Extreme saving switches brightness to manual at 38 with a 15000 ms timeout.
		confirmMode(modes, R.id.limit_save_electricity_layout, R.id.select3);
		assertEquals(38, system(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(15000, system(Settings.System.SCREEN_OFF_TIMEOUT));

		// Confirming best saving afterwards leaves brightness at 255 in automatic mode with a
		// 60000 ms timeout.
		confirmMode(modes, R.id.best_save_electricity_layout, R.id.select1);
		assertEquals(255, system(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(60000, system(Settings.System.SCREEN_OFF_TIMEOUT));
	}

	// 4. 自定义模式：显示手机当前设置，对话框只改所选一项，开关立即保存；应用自定义模式时生效
	@Test
	public void customModeEditsStoredSettingsAndAppliesThem() {
		// A 120000 ms timeout is expected to read as 2 minutes on the custom screen, which shows
		// the phone's current settings.
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 120000);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		ActivityEnergySavingMode modes = openModes();
		// Tapping select5 opens the custom-mode editor instead of applying a mode.
		click(modes, R.id.select5);
		// The controller is kept so the screen can later be paused and stopped, which stores the
		// edited name.
		ActivityController<ActivityCustomMode> controller = Robolectric.buildActivity(
				ActivityCustomMode.class, nextStarted()).setup();
		ActivityCustomMode custom = controller.get();
		assertEquals("2分", text(custom, R.id.screen_timeout_status));
		assertEquals("自动亮度", text(custom, R.id.screen_brightness_status));
		assertEquals("已关闭", text(custom, R.id.wifi_status));

		click(custom, R.id.screen_timeout_layout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Picks the fifth item, index 4, which the screen shows as 10 minutes and stores as the
		// string "600000".
		shadowOf(dialog).clickOnItem(4);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("10分钟", text(custom, R.id.screen_timeout_status));
		assertEquals("600000", prefs().getString("screen_time_out_value", null));
		// Brightness is still unset, which shows the timeout dialog wrote only its own key.
		assertNull(prefs().getString("screen_brigthness_value", null));
		// 亮度对话框不点选项直接确定：保留预选的自动亮度，超时不变
		click(custom, R.id.screen_brightness_layout);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("-1", prefs().getString("screen_brigthness_value", null));
		assertEquals("600000", prefs().getString("screen_time_out_value", null));

		// The wifi toggle is saved as soon as it is clicked, without any confirmation step.
		click(custom, R.id.wifi_layout);
		assertEquals("已开启", text(custom, R.id.wifi_status));
		assertTrue(prefs().getBoolean("wifi_value", false));
		((EditText) custom.findViewById(R.id.custom_common_title)).setText("夜间");
		// The title text is stored only when the screen stops, so the name is read back after
		// pause and stop.
		controller.pause().stop();
		assertEquals("夜间", prefs().getString("custom_mode_name", null));

		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wifi is switched off so that applying the custom mode, which stores wifi on, visibly
		// turns it back on.
		wifi.setWifiEnabled(false);
		confirmMode(modes, R.id.custom_layout, R.id.select4);
		assertEquals("当前省电模式：夜间", text(modes, R.id.current));
		assertEquals(600000, system(Settings.System.SCREEN_OFF_TIMEOUT));
		assertTrue(wifi.isWifiEnabled());
		// Only the prefix is checked because the exact custom estimate is not fixed by this test.
		assertTrue(text(modes, R.id.custom_mode4_time).startsWith("可用约"));
	}

	private SeekBar.OnSeekBarChangeListener drag(SeekBar bar, int progress) {
		// setProgress alone does not call onStopTrackingTouch, so the test calls it by hand; that
		// is where the screen adjusts and stores the value.
		SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
		bar.setProgress(progress);
		// The screen may change the progress in this callback: at 473, dragging to 23 leaves the
		// bar at 25 with the label 20%.
		l.onStopTrackingTouch(bar);
		idle();
		return l;
	}

	private ActivityPowerManagerSetting openSettings() {
		discharging(50);
		ActivityPowerManager power = openPowerManager();
		click(power, R.id.common_setting);
		return open(ActivityPowerManagerSetting.class);
	}

	// 5. 自动省电：开关、电量、要切换的模式，保存后设置界面显示
	@Test
	public void automaticSavingStoresTriggerLevelAndMode() {
		ActivityPowerManagerSetting setting = openSettings();
		// The slider stays disabled until the feature's switch is turned on.
		click(setting, R.id.save_electricity_layout);
		ActivityController<ActivityAutomaticSaveElectricity> controller = Robolectric.buildActivity(
				ActivityAutomaticSaveElectricity.class, nextStarted()).setup();
		ActivityAutomaticSaveElectricity save = controller.get();
		SeekBar bar = (SeekBar) save.findViewById(R.id.save_electricity_seekbar);
		assertFalse(bar.isEnabled());
		save.findViewById(R.id.save_electricity_open).performClick();
		assertTrue(bar.isEnabled());
		drag(bar, 23);
		assertEquals(25, bar.getProgress());
		assertEquals("20%", text(save, R.id.save_electricity_percent));
		((RadioButton) save.findViewById(R.id.save_mode_long)).setChecked(true);
		// Pausing the screen stores its choices, and calling onResume on the settings screen makes
		// it read them again.
		controller.pause();
		setting.onResume();
		assertEquals("开启", text(setting, R.id.save_electricity));
		assertEquals("电量低于20%自动切换到超长待机", text(setting, R.id.current_mode_value));
		// The saved trigger is level 20 with mode 2, long standby, and charge_save_e is armed so
		// the switch can happen.
		assertEquals(20, prefs().getInt("trigger_value", 0));
		assertEquals(2, prefs().getInt("trigger_mode", 0));
		assertTrue(prefs().getBoolean("charge_save_e", false));
	}

	// 6. 低电量提醒：开关、电量、响铃和震动方式
	@Test
	public void reminderStoresLevelAndWay() {
		ActivityPowerManagerSetting setting = openSettings();
		click(setting, R.id.automatic_remind_layout);
		ActivityController<ActivityAutomaticRemind> controller = Robolectric.buildActivity(
				ActivityAutomaticRemind.class, nextStarted()).setup();
		ActivityAutomaticRemind remind = controller.get();
		// After the switch is turned on, dragging to 58 gives the label 35%; choosing both ring
		// and vibrate stores way 3.
		remind.findViewById(R.id.remind_open).performClick();
		drag((SeekBar) remind.findViewById(R.id.remind_seekbar), 58);
		assertEquals("35%", text(remind, R.id.remind_percent));
		remind.findViewById(R.id.remind_ring).performClick();
		remind.findViewById(R.id.remind_vibrate).performClick();
		controller.pause();
		setting.onResume();
		assertEquals("开启", text(setting, R.id.automatic_remind));
		assertEquals(35, prefs().getInt("charge_remind_value", 0));
		assertEquals(3, prefs().getInt("charge_remind_way", 0));
		// is_first_notic set to true arms a single reminder.
		assertTrue(prefs().getBoolean("is_first_notic", false));
	}

	// 7. 电量监控服务：每次电量广播发出TaskInfo、更新通知栏；模式切换后通知栏显示新模式
	@Test
	public void batteryServiceBroadcastsTaskInfoAndPostsNotification() {
		discharging(80);
		// Earlier service starts are cleared so startBatteryService finds the start issued on the
		// next line.
		shadowOf(app).clearStartedServices();
		app.startService(new Intent(app, BatteryMonitorService.class));
		ServiceController<BatteryMonitorService> service = startBatteryService();
		Intent charging = null;
		// Keeps the last charging broadcast, the one for the 80% state.
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.brirovo.mobilemanager.charging".equals(i.getAction()))
				charging = i;
		assertNotNull(charging);
		TaskInfo info = (TaskInfo) charging.getSerializableExtra("battery");
		assertEquals(80, info.getLevel());
		// The TaskInfo field read by getTotal carries the battery status constant.
		assertEquals(BatteryManager.BATTERY_STATUS_DISCHARGING, info.getTotal());
		assertTrue(info.getSummary().startsWith("可用约"));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service posts its notification under id 20; its content view is inflated to read the
		// shown values.
		Notification n = shadowOf(nm).getNotification(20);
		assertEquals(R.drawable.stat_sys_battery_cc, n.icon);
		View views = n.contentView.apply(app, null);
		assertEquals("80%", ((TextView) views.findViewById(R.id.battery_volum)).getText().toString());
		assertEquals("预计可用", ((TextView) views.findViewById(R.id.mode_time)).getText().toString());

		// The new mode name is stored before the ModeChange broadcast, because the notification
		// reads the name when that broadcast arrives.
		prefs().edit().putString("save_electricity_name", "极限省电").commit();
		app.sendBroadcast(new Intent("com.brirovo.mobilemanager.service.ModeChange").putExtra("change_mode", true));
		idle();
		views = shadowOf(nm).getNotification(20).contentView.apply(app, null);
		assertEquals("极限省电", ((TextView) views.findViewById(R.id.charg_mode)).getText().toString());

		// 应用各处都会再启动服务：每次电量变化仍只处理一次；服务停下后不再接收广播
		service.startCommand(0, 2);
		int sent = chargingSent();
		discharging(79);
		idle();
		assertEquals(sent + 1, chargingSent());
		// After destroy, neither a battery change nor a ModeChange broadcast produces further
		// charging broadcasts.
		service.destroy();
		discharging(78);
		app.sendBroadcast(new Intent("com.brirovo.mobilemanager.service.ModeChange").putExtra("change_mode", true));
		idle();
		assertEquals(sent + 1, chargingSent());
	}

	// 规则：低于触发电量才切换模式且只切换一次；低于提醒电量按方式响铃/震动且只提醒一次
	@Test
	public void powerRulesActBelowLevelsOnce() {
		// Arms both rules: switch to mode 3 at 20% and remind at 15% with way 1, each with its
		// one-time flag set.
		prefs().edit().putBoolean("automatic_charging", true).putBoolean("charge_save_e", true)
				.putInt("trigger_value", 20).putInt("trigger_mode", 3)
				.putBoolean("charge_remind_state", true).putBoolean("is_first_notic", true)
				.putInt("charge_remind_value", 15).putInt("charge_remind_way", 1).commit();
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// At 21%, above both levels, neither rule acts: the timeout stays at 60000 ms and nothing
		// vibrates.
		discharging(21);
		app.startService(new Intent(app, BatteryMonitorService.class));
		startBatteryService();
		assertEquals(60000, system(Settings.System.SCREEN_OFF_TIMEOUT));
		assertFalse(shadowOf(vibrator).isVibrating());

		// A level of 20 equals the trigger and fires it: mode 3 writes a 15000 ms timeout, is
		// stored as the current mode, and clears charge_save_e so the switch cannot repeat.
		discharging(20);
		idle();
		assertEquals(15000, system(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(3, prefs().getInt("save_electricity", 0));
		assertFalse(prefs().getBoolean("charge_save_e", true));
		assertFalse(shadowOf(vibrator).isVibrating());

		// 已切换过一次，不再切换；提醒方式1只响铃
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		// At 15% the reminder fires with way 1, which does not vibrate, and clears is_first_notic.
		discharging(15);
		idle();
		assertEquals(60000, system(Settings.System.SCREEN_OFF_TIMEOUT));
		assertFalse(shadowOf(vibrator).isVibrating());
		assertFalse(prefs().getBoolean("is_first_notic", true));

		// 提醒方式2震动，且只提醒一次
		prefs().edit().putInt("charge_remind_way", 2).putBoolean("is_first_notic", true).commit();
		discharging(14);
		idle();
		assertTrue(shadowOf(vibrator).isVibrating());
		assertFalse(prefs().getBoolean("is_first_notic", true));
	}
}
