/*
 * Stores the app's power-saving, charging-reminder, standby and cleanup settings in one private
 * SharedPreferences file through static getters and setters. initialize must run before any
 * accessor, because every accessor reads the static prefs field and throws a NullPointerException
 * while it is null. Each getter gives its own default when its key is absent. Each setter commits
 * its single value on its own, so two related setters make two separate writes.
 */
package com.brirovo.mobilemanager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用程序持续化处理 AppPreferences.
 */
public final class AppPreferences {
    /**
     * Opened once by initialize and shared by every accessor; it stays null until then.
     */
    private static SharedPreferences prefs = null;

    // 上下文
    private static Context c;

    // ------------------手机省电界面部分 .-----------------------------------------
    /**
     * 服务是否已运行
     */
    private static final String KEY_IS_SERVICE_RUN = "is_service_run";

    /**
     * 省电类型名
     */
    private static final String KEY_SAVE_ELECTRICITY_NAME = "save_electricity_name";

    /**
     * 当前音量
     */
    private static final String KEY_CURREN_VOLUM = "curren_volum";

    /**
     * 亮度
     */
    private static final String KEY_SCREEN_BRIGTHNESS_VALUE = "screen_brigthness_value";

    /**
     * 休眠
     */
    private static final String KEY_SCREEN_TIME_OUT_VALUE = "screen_time_out_value";

    /**
     * 震动
     */
    private static final String KEY_VIBRATION_VALUE = "vibration_value";

    /**
     * WiFi
     */
    private static final String KEY_WIFI_VALUE = "wifi_value";

    /**
     * 蓝牙
     */
    private static final String KEY_BLUETHTOOL_VALUE = "bluethtool_value";

    /**
     * 手机网络
     */
    private static final String KEY_MOBILE_NETWORK_VALUE = "mobile_network_value";

    /**
     * 同步
     */
    private static final String KEY_AUTO_SYNC_VALUE = "auto_sync_value";

    /**
     * 省电方式
     */
    private static final String KEY_SAVE_VIEW = "is_save_view";

    /**
     * 首次通知
     */
    private static final String KEY_IS_FIRST_NOTIC = "is_first_notic";

    // ------------------自定义模式 .-----------------------------------------
    /**
     * 自定义模式名称
     */
    private static final String KEY_CUSTOM_MODE_NAME = "custom_mode_name";

    /**
     * 自定义模式时间。
     */
    private static final String KEY_CUSTOM_MODE_TIME = "custom_mode_time";
    
    /**
     * 是否开启充电省电状态。
     */
    private static final String KEY_CHARGE_SAVE_E = "charge_save_e";
    
    /**
     * 是否已有自定义模式
     */
    private static final String KEY_HAS_MODE = "has_mode";
    
    // ---------------------充电提醒---------------------------------------------------

    /**
     * 充电提醒
     */
    private static final String KEY_CHARGE_REMIND_STATE = "charge_remind_state";

    
     //------------------USB,电源充电部分 .-----------------------------
    

    /**
     * USB充电剩余时间
     */
    private static final String KEY_USB_CHARGING_REMAINING_TIME = "usb_charging_remaining_time";

    /**
     * 电源充电剩余时间
     */
    private static final String KEY_AC_CHARGING_REMAINING_TIME = "ac_charging_remaining_time";

    // --------------------自动提醒及收集------------------------------------------------

   
    private static final String KEY_AUTOMATIC_REMIND = "automatic_remind";

    /**
     * 自动充电
     */
    private static final String KEY_AUTOMATIC_CHARGING = "automatic_charging";

    /**
     * 充电提醒方式
     */
    private static final String KEY_CHARGE_REMIND_WAY = "charge_remind_way";

    /**
     * 充电提醒值
     */
    private static final String KEY_CHARGE_REMIND_VALUE = "charge_remind_value";

    /**
     * 模式设置选择
     */
    private static final String KEY_TRIGGER_MODE = "trigger_mode";

    /**
     * 触发值
     */
    private static final String KEY_TRIGGER_VALUE = "trigger_value";

    /**
     * 是否需要通知栏上显示省电
     */
    private static final String KEY_NOTICE = "notice";

    /**
     * 开启WIFI 时省电
     */
    private static final String KEY_WIFI_STATE_MODE = "wifi_state_mode_";

    /**
     * 运行垃圾的大小
     */
    private static final String KEY_APP_RUBISH_SIIZE = "app_rubish_siize";

    /**
     * 缓存大小
     */
    private static final String KEY_APP_CACHE_SIZE = "app_cache_size";
    /**
     * 待机状态。
     */
    private static final String KEY_STANDBY_TIME_SUM = "standby_time_sum";
    /**
     * Count of battery steps folded into KEY_STANDBY_TIME_SUM; ChargeTracker raises both together
     * and halves both once this count passes 100.
     */
    private static final String KEY_STANDBY_VALUE_SUM = "standby_value_sum";
    /**
     * Holds a preformatted standby-time string, read back unchanged; it has no default, so it
     * reads as null until set.
     */
    private static final String KEY_STANDBY_TIME_SUM_FORMAT = "standby_time_sum_format";

    /**
     * 用户待机时长。
     */
    private static final String KEY_STANDBY_TIME_SUM_USER = "standby_time_sum_user";
    /**
     * 省电模式序号
     */
    private static final String KEY_SAVE_ELECTRICITY = "save_electricity";

    /**
     * Read and written only as an int. Storing another type under this key would make getInt throw
     * ClassCastException.
     */
    private static final String KEY_EMLEM_TYPE = "emlem_type";

    /**
     * 初始化 SharedPreferences
     * 
     * @param context 上下文
     */
    public static void initialize(Context context) {
        // The context is replaced on every call, but the file is opened only while prefs is still
        // null. Later contexts therefore never change which file is used.
        c = context;
        if (prefs == null) {
            // MODE_PRIVATE limits the file to this app. Changing the file name would leave all
            // saved settings behind in the old file.
            prefs = c.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        }
    }

    /**
     * 电源充电部分 .
     */
    public static long getAcChargingRemainingTime() {
        // The contains check gives the same result as the default of 0, so an unset key and a
        // stored 0 both read as 0.
        return prefs.contains(AppPreferences.KEY_AC_CHARGING_REMAINING_TIME)
                ? prefs.getLong(AppPreferences.KEY_AC_CHARGING_REMAINING_TIME, 0)
                : 0;
    }

    /**
     * Stored as a raw long and returned unchanged by getAcChargingRemainingTime, so the caller
     * decides the unit.
     */
    public static void setAcChargingRemainingTime(long acChargingRemainingMinuties) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(AppPreferences.KEY_AC_CHARGING_REMAINING_TIME,
                acChargingRemainingMinuties);
        // commit writes synchronously and returns a success flag, which this method discards.
        editor.commit();
    }

    // 自动充电
    public static boolean isAutomaticCharging() {
        // Defaults to false, so automatic charging reads as off until a value is saved.
        return prefs.getBoolean(AppPreferences.KEY_AUTOMATIC_CHARGING, false);
    }

    public static void setAutomaticCharging(boolean isAutomatic) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AppPreferences.KEY_AUTOMATIC_CHARGING, isAutomatic);
        editor.commit();
    }

    // 充电提醒方式
    public static int getChargeRemindWay() {
        // Returns 0 when no reminder way has been chosen yet.
        return prefs.getInt(AppPreferences.KEY_CHARGE_REMIND_WAY, 0);
    }

    public static void setChargeRemindWay(int settingRemindWay) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(AppPreferences.KEY_CHARGE_REMIND_WAY, settingRemindWay);
        editor.commit();
    }

    // 充满度提醒设置
    public static int getChargeRemindValue() {
        // Defaults to 10 when unset, the same default that getTriggerValue uses.
        return prefs.getInt(AppPreferences.KEY_CHARGE_REMIND_VALUE, 10);
    }

    public static void setChargeRemindValue(int chargeRemindValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(AppPreferences.KEY_CHARGE_REMIND_VALUE, chargeRemindValue);
        editor.commit();
    }

    public static int getEmlemType() {
        return prefs.getInt(AppPreferences.KEY_EMLEM_TYPE, 0);
    }

    public static void setEmlemType(int type) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(AppPreferences.KEY_EMLEM_TYPE, type);
        editor.commit();
    }

    // 触发模式
    public static int getTriggerMode() {
        // Returns 0 as the trigger mode when nothing has been saved.
        return prefs.getInt(AppPreferences.KEY_TRIGGER_MODE, 0);
    }

    public static void setTriggerMode(int triggertMode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(AppPreferences.KEY_TRIGGER_MODE, triggertMode);
        editor.commit();
    }

    // 触发值
    public static int getTriggerValue() {
        // Defaults to 10 when no trigger value has been stored.
        return prefs.getInt(AppPreferences.KEY_TRIGGER_VALUE, 10);
    }

    public static void setTriggerValue(int triggertValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(AppPreferences.KEY_TRIGGER_VALUE, triggertValue);
        editor.commit();
    }

    /**
     * 是否自动提醒
     * 
     * @return 开启自动提醒时是true
     */
    public static boolean isAutomaticRemind() {
        // Defaults to false when the key has never been written.
        return prefs.getBoolean(AppPreferences.KEY_AUTOMATIC_REMIND, false);
    }

    // 是否需要在通知栏上面更新图标？
    public static boolean isNotice() {
        // Unlike the other flags, this one defaults to true, so the notification-bar display is on
        // until a false is saved.
        return prefs.getBoolean(AppPreferences.KEY_NOTICE, true);
    }

    public static void setNotice(boolean isNotice) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AppPreferences.KEY_NOTICE, isNotice);
        editor.commit();
    }

    // 充电 最佳模式
    public static boolean isChargeSaveEnabled() {
        // Defaults to false until setChargeSaveEnabled stores a value.
        return prefs.getBoolean(AppPreferences.KEY_CHARGE_SAVE_E, false);
    }

    public static void setChargeSaveEnabled(final boolean isChargeSave) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AppPreferences.KEY_CHARGE_SAVE_E, isChargeSave);
        editor.commit();
    }

    // 是否已经开启了Wifi的省电模式呢？
    public static boolean isWifiStateMode() {
        // 默认情况下，是没有进入省电模式的
        return prefs.getBoolean(AppPreferences.KEY_WIFI_STATE_MODE, false);
    }

    /**
     * The key string ends in an underscore. Readers and writers both go through the constant, so
     * the stored name must stay exactly as written.
     */
    public static void setWifiStateMode(boolean isWifiMode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AppPreferences.KEY_WIFI_STATE_MODE, isWifiMode);
        editor.commit();
    }

    // 运行垃圾大小
    public static void setAppRubbishSize(long rubbishSize) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(AppPreferences.KEY_APP_RUBISH_SIIZE, rubbishSize);
        editor.commit();
    }

    public static long getAppRubbishSize() {
        // Returns 0 when no rubbish size has been recorded.
        return prefs.getLong(AppPreferences.KEY_APP_RUBISH_SIIZE, 0);
    }

    // 缓存大小
    public static void setAppCacheSize(long cacheSize) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(AppPreferences.KEY_APP_CACHE_SIZE, cacheSize);
        editor.commit();
    }

    public static long getAppCacheSize() {
        // Returns 0 when no cache size has been recorded.
        return prefs.getLong(AppPreferences.KEY_APP_CACHE_SIZE, 0);
    }

    // 待机时间。
    public static int getStandbyTimeSum() {
        // The default of 129600 pairs with the default count of 50 from getStandbyValueSum. Before
        // any real sample, the average is 129600 / 50 = 2592 seconds per battery step, since
        // ChargeTracker adds seconds to this sum.
        return prefs.getInt(AppPreferences.KEY_STANDBY_TIME_SUM, 129600);
    }

    /**
     * Stored as an int. ChargeTracker adds elapsed seconds to it and halves it together with the
     * value sum, which keeps it bounded.
     */
    public static void setStandbyTimeSum(int standbyTimeSum) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(AppPreferences.KEY_STANDBY_TIME_SUM, standbyTimeSum);
        editor.commit();
    }

    public static int getStandbyValueSum() {
        // Defaults to 50, the starting count that matches the default time sum.
        return prefs.getInt(AppPreferences.KEY_STANDBY_VALUE_SUM, 50);
    }

    public static void setStandbyValueSum(int standbyValueSum) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(AppPreferences.KEY_STANDBY_VALUE_SUM, standbyValueSum);
        editor.commit();
    }

    /**
     * Kept under its own key and stored as a long, though it shares the 129600 default with
     * getStandbyTimeSum. The two values are independent.
     */
    public static long getStandbyTimeSumUser() {
        return prefs.getLong(AppPreferences.KEY_STANDBY_TIME_SUM_USER, 129600);
    }

    public static void setStandbyTimeSumUser(long standbyTimeSumUser) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(AppPreferences.KEY_STANDBY_TIME_SUM_USER, standbyTimeSumUser);
        editor.commit();
    }

    /**
     * Only ever writes true; isHasMode reads false until this has been called once.
     */
    public static void setHasMode() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AppPreferences.KEY_HAS_MODE, true);
        editor.commit();
    }

    public static boolean isHasMode() {
        return prefs.getBoolean(AppPreferences.KEY_HAS_MODE, false);
    }

    public static String getStandbyTimeSumFormat() {
        // Returns null until setStandbyTimeSumFormat has stored a string, so callers must handle
        // null.
        return prefs.getString(AppPreferences.KEY_STANDBY_TIME_SUM_FORMAT, null);
    }

    public static void setStandbyTimeSumFormat(String standbyTimeSumFormat) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(AppPreferences.KEY_STANDBY_TIME_SUM_FORMAT, standbyTimeSumFormat);
        editor.commit();
    }

    // 省电模式,序号
    public static int getSaveElectricity() {
        // Index of the selected power-saving mode; 0 when unset.
        return prefs.getInt(AppPreferences.KEY_SAVE_ELECTRICITY, 0);
    }

    public static void setSaveElectricity(int saveElectricity) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(AppPreferences.KEY_SAVE_ELECTRICITY, saveElectricity);
        editor.commit();
    }

    /**
     * Takes no argument and always writes true to the service-running key.
     */
    public static void setServiceRunning() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AppPreferences.KEY_IS_SERVICE_RUN, true);
        editor.commit();
    }

    public static boolean isSaveView() {

        // Defaults to false when the save-view flag is unset.
        return prefs.getBoolean(AppPreferences.KEY_SAVE_VIEW, false);
    }

    public static void setSaveView(boolean saveView) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AppPreferences.KEY_SAVE_VIEW, saveView);
        editor.commit();
    }

    // 省电类型名设置
    public static String getSaveElectricityName() {
        // Defaults to the label 最佳省电 when no name has been saved.
        return prefs.getString(AppPreferences.KEY_SAVE_ELECTRICITY_NAME, "最佳省电");
    }

    public static void setSaveElectricityName(String saveElectricityName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(AppPreferences.KEY_SAVE_ELECTRICITY_NAME, saveElectricityName);
        editor.commit();
    }

    // 系统WiFi设置
    public static void setWifiValue(boolean wifiValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AppPreferences.KEY_WIFI_VALUE, wifiValue);
        editor.commit();
    }

    /**
     * Defaults to false; the saved WiFi setting is a plain boolean.
     */
    public static boolean isWifiValue() {
        return prefs.getBoolean(AppPreferences.KEY_WIFI_VALUE, false);
    }

    // 自定义模式时间
    public static String getCustomModeTime() {
        // Null until a custom mode time is saved.
        return prefs.getString(AppPreferences.KEY_CUSTOM_MODE_TIME, null);
    }

    public static void setCustomModeTime(String customModeTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(AppPreferences.KEY_CUSTOM_MODE_TIME, customModeTime);
        editor.commit();
    }

    // 自定义模式名称

    public static String getCustomModeName() {
        // Defaults to the label 自定义 when no custom name is saved.
        return prefs.getString(AppPreferences.KEY_CUSTOM_MODE_NAME, "自定义");
    }

    public static void setCustomModeName(String customModeName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(AppPreferences.KEY_CUSTOM_MODE_NAME, customModeName);
        editor.commit();
    }

    public static void setScreenTimeOutValue(final String screenTimeOutValue) {
        // Chains edit, put and commit in one expression, which has the same effect as the
        // editor-variable form used by the other setters.
        prefs.edit().putString(AppPreferences.KEY_SCREEN_TIME_OUT_VALUE, screenTimeOutValue).commit();
    }

    public static String getScreenTimeOutValue() {
        // Stored as a string, not a number; null when unset.
        return prefs.getString(AppPreferences.KEY_SCREEN_TIME_OUT_VALUE, null);
    }

    public static void setCurrentVolume(final int currenVolum) {
        prefs.edit().putInt(AppPreferences.KEY_CURREN_VOLUM, currenVolum).commit();
    }

    public static int getCurrentVolume() {
        // Returns 0 as the volume when none has been stored.
        return prefs.getInt(AppPreferences.KEY_CURREN_VOLUM, 0);
    }

    public static void setScreenBrightnessValue(final String screenBrigthnessValue) {
         prefs.edit().putString(AppPreferences.KEY_SCREEN_BRIGTHNESS_VALUE, screenBrigthnessValue).commit();
    }

    public static String getScreenBrightnessValue() {
        // Brightness is kept as a string; null when unset.
        return prefs.getString(AppPreferences.KEY_SCREEN_BRIGTHNESS_VALUE, null);
    }

    /**
     * 设置震动。
     * 
     * @param vibrationValue 震动设置值，string 类型
     */
    public static void setVibrationValue(final String vibrationValue) {
        prefs.edit().putString(AppPreferences.KEY_VIBRATION_VALUE, vibrationValue).commit();
    }

    public static String getVibrationValue() {
        // Unlike the other string settings, this one defaults to "1" rather than null.
        return prefs.getString(AppPreferences.KEY_VIBRATION_VALUE, "1");
    }

    public static void setBluetoothValue(final boolean bluetoothValue) {
        prefs.edit().putBoolean(AppPreferences.KEY_BLUETHTOOL_VALUE, bluetoothValue).commit();
    }

    public static boolean isBluetoothValue() {
        // Defaults to false when the Bluetooth setting is unset.
        return prefs.getBoolean(AppPreferences.KEY_BLUETHTOOL_VALUE, false);
    }

    public static void setMobileNetworkValue(final boolean mobileNetworkValue) {
        prefs.edit().putBoolean(AppPreferences.KEY_MOBILE_NETWORK_VALUE, mobileNetworkValue).commit();
    }

    public static boolean isMobileNetworkValue() {
        // Defaults to false when the mobile-network setting is unset.
        return prefs.getBoolean(AppPreferences.KEY_MOBILE_NETWORK_VALUE, false);
    }

    public static boolean isFirstNotice() {
        // Defaults to false until setFirstNotice stores a value.
        return prefs.getBoolean(AppPreferences.KEY_IS_FIRST_NOTIC, false);
    }

    public static void setFirstNotice(final boolean isfisrt) {
        prefs.edit().putBoolean(AppPreferences.KEY_IS_FIRST_NOTIC, isfisrt).commit();
    }

    public static void setUsbChargingRemainingTime(final long usbChargingRemainingTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(AppPreferences.KEY_USB_CHARGING_REMAINING_TIME, usbChargingRemainingTime);
        editor.commit();
    }

    public static long getUsbChargingRemainingTime() {
        // Same contains check as the AC getter: a missing key and a stored 0 both give 0.
        return prefs.contains(AppPreferences.KEY_USB_CHARGING_REMAINING_TIME)
                ? prefs.getLong(AppPreferences.KEY_USB_CHARGING_REMAINING_TIME, 0)
                : 0;
    }

    public static boolean isChargeRemindState() {
        // Defaults to false, so the charge reminder reads as off until it is set.
        return prefs.getBoolean(AppPreferences.KEY_CHARGE_REMIND_STATE, false);
    }

    public static void setChargeRemindState(final boolean isCharge) {
        prefs.edit().putBoolean(AppPreferences.KEY_CHARGE_REMIND_STATE, isCharge).commit();
    }

    public static void setAutoSyncValue(final boolean autoSyncValue) {
       prefs.edit().putBoolean(AppPreferences.KEY_AUTO_SYNC_VALUE, autoSyncValue).commit();
    }

    public static boolean isAutoSyncValue() {

        // Defaults to false when auto sync has never been saved.
        return prefs.getBoolean(AppPreferences.KEY_AUTO_SYNC_VALUE, false);
    }
}
