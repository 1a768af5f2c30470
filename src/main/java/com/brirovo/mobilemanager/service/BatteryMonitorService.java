/*
 * Runs as a started service that watches battery broadcasts and applies the user's low-battery
 * rules. onCreate opens the "wgw" preferences and registers modeReceiver for the ModeChange
 * action. Each onStart builds the battery intent filter and registers batteryReceiver at most
 * once, guarded by the application-wide monitoring flag. onDestroy undoes both registrations and
 * cancels notification 20. getBatteryIcon and buildNotification turn a level and charge status
 * into a status-bar icon and a custom ongoing notification. applyPowerRules switches power mode or
 * alerts the user when the level falls to the configured thresholds. Both receivers are
 * constructed with this service instance.
 */
package com.brirovo.mobilemanager.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.activity.ActivityPowerManager;
import com.brirovo.mobilemanager.floatwindow.PowerModeController;
import com.brirovo.mobilemanager.floatwindow.PowerSettingsApplier;
import com.brirovo.mobilemanager.model.PublicApplication;
import com.brirovo.mobilemanager.util.AppPreferences;
import com.brirovo.mobilemanager.util.DeviceUtils;

import java.util.HashMap;

/**
 * 电量检测服务
 */
@SuppressWarnings("all")
public class BatteryMonitorService extends Service {
    PublicApplication app;
    SharedPreferences prefs;

    /**
     * Kept so onDestroy can cancel notification id 20; stays null until the first onStart.
     */
    NotificationManager nm = null;
    Notification notification = null;
    PowerModeController modeManager;
    HashMap stateMap = null;

    /**
     * One status-bar drawable per whole percent: 101 entries, so battery levels 0 through 100
     * index it directly.
     */
    int[] iconMap = new int[]{R.drawable.stat_sys_battery_a, R.drawable.stat_sys_battery_b, R.drawable.stat_sys_battery_c,
            R.drawable.stat_sys_battery_d, R.drawable.stat_sys_battery_e, R.drawable.stat_sys_battery_f,
            R.drawable.stat_sys_battery_g, R.drawable.stat_sys_battery_h, R.drawable.stat_sys_battery_i,
            R.drawable.stat_sys_battery_j, R.drawable.stat_sys_battery_k, R.drawable.stat_sys_battery_l,
            R.drawable.stat_sys_battery_m, R.drawable.stat_sys_battery_n, R.drawable.stat_sys_battery_o,
            R.drawable.stat_sys_battery_p, R.drawable.stat_sys_battery_q, R.drawable.stat_sys_battery_r,
            R.drawable.stat_sys_battery_s, R.drawable.stat_sys_battery_t, R.drawable.stat_sys_battery_u,
            R.drawable.stat_sys_battery_v, R.drawable.stat_sys_battery_w, R.drawable.stat_sys_battery_x,
            R.drawable.stat_sys_battery_y, R.drawable.stat_sys_battery_z, R.drawable.stat_sys_battery_aa,
            R.drawable.stat_sys_battery_ab, R.drawable.stat_sys_battery_ac, R.drawable.stat_sys_battery_ad,
            R.drawable.stat_sys_battery_ae, R.drawable.stat_sys_battery_af, R.drawable.stat_sys_battery_ag,
            R.drawable.stat_sys_battery_ah, R.drawable.stat_sys_battery_ai, R.drawable.stat_sys_battery_aj,
            R.drawable.stat_sys_battery_ak, R.drawable.stat_sys_battery_al, R.drawable.stat_sys_battery_am,
            R.drawable.stat_sys_battery_an, R.drawable.stat_sys_battery_ao, R.drawable.stat_sys_battery_ap,
            R.drawable.stat_sys_battery_aq, R.drawable.stat_sys_battery_ar, R.drawable.stat_sys_battery_as,
            R.drawable.stat_sys_battery_at, R.drawable.stat_sys_battery_au, R.drawable.stat_sys_battery_av,
            R.drawable.stat_sys_battery_aw, R.drawable.stat_sys_battery_ax, R.drawable.stat_sys_battery_ay,
            R.drawable.stat_sys_battery_az, R.drawable.stat_sys_battery_ba, R.drawable.stat_sys_battery_bb,
            R.drawable.stat_sys_battery_bc, R.drawable.stat_sys_battery_bd, R.drawable.stat_sys_battery_be,
            R.drawable.stat_sys_battery_bf, R.drawable.stat_sys_battery_bg, R.drawable.stat_sys_battery_bh,
            R.drawable.stat_sys_battery_bi, R.drawable.stat_sys_battery_bj, R.drawable.stat_sys_battery_bk,
            R.drawable.stat_sys_battery_bl, R.drawable.stat_sys_battery_bm, R.drawable.stat_sys_battery_bn,
            R.drawable.stat_sys_battery_bo, R.drawable.stat_sys_battery_bp, R.drawable.stat_sys_battery_bq,
            R.drawable.stat_sys_battery_br, R.drawable.stat_sys_battery_bs, R.drawable.stat_sys_battery_bt,
            R.drawable.stat_sys_battery_bu, R.drawable.stat_sys_battery_bv, R.drawable.stat_sys_battery_bw,
            R.drawable.stat_sys_battery_bx, R.drawable.stat_sys_battery_by, R.drawable.stat_sys_battery_bz,
            R.drawable.stat_sys_battery_ca, R.drawable.stat_sys_battery_cb, R.drawable.stat_sys_battery_cc,
            R.drawable.stat_sys_battery_cd, R.drawable.stat_sys_battery_ce, R.drawable.stat_sys_battery_cf,
            R.drawable.stat_sys_battery_cg, R.drawable.stat_sys_battery_ch, R.drawable.stat_sys_battery_ci,
            R.drawable.stat_sys_battery_cj, R.drawable.stat_sys_battery_ck, R.drawable.stat_sys_battery_cl,
            R.drawable.stat_sys_battery_cm, R.drawable.stat_sys_battery_cn, R.drawable.stat_sys_battery_co,
            R.drawable.stat_sys_battery_cp, R.drawable.stat_sys_battery_cq, R.drawable.stat_sys_battery_cr,
            R.drawable.stat_sys_battery_cs, R.drawable.stat_sys_battery_ct, R.drawable.stat_sys_battery_cu,
            R.drawable.stat_sys_battery_cv, R.drawable.stat_sys_battery_cz};

    int last_mode = 1;

    boolean mode = false;
    int last_level = 1;
    BroadcastReceiver batteryReceiver = new BatteryStateReceiver(this);

    /**
     * 根据电量百分比取状态栏图标
     */
    int getBatteryIcon(int level) {
        // Levels outside 0..100, such as -1 or 101, fall back to the unknown icon instead of
        // indexing past the array; a level of 57 returns iconMap[57].
        return level >= 0 && level <= 100 ? iconMap[level] : R.drawable.stat_sys_battery_unknown;
    }

    /**
     * 构建电池状态通知
     */
    Notification buildNotification(int icon, String chargeMode, String chargeModeTime, int level, int status) {
        // The timestamp passed here is replaced by when = 0L further down.
        Notification notice = new Notification(icon, "星河管家", System.currentTimeMillis());
        Context context = getApplicationContext();
        Intent intent = new Intent(context, ActivityPowerManager.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means each rebuilt notification reuses the same
        // PendingIntent rather than creating another one.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Ongoing and no-clear keep the notification in place against swipe and clear-all;
        // FLAG_INSISTENT repeats any attached sound until the notification is handled.
        notice.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_INSISTENT | Notification.FLAG_NO_CLEAR;
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notic_battery_state);
        // 充电中显示预计充满时间，否则显示预计可用时间
        String timeLabel = status == BatteryManager.BATTERY_STATUS_CHARGING ? "预计充满" : "预计可用";
        views.setTextViewText(R.id.charg_mode, chargeMode);
        views.setTextViewText(R.id.charg_mode_time, chargeModeTime);
        views.setTextViewText(R.id.battery_volum, level + "%");
        views.setTextViewText(R.id.mode_time, timeLabel);
        // Picks one of six bar images by range: 1-10, 11-20, 21-40, 41-60, 61-80 and 81-100. A
        // level of 35 falls in 21-40 and shows battery_notic_c. A level of 0, or one outside
        // 0..100, matches no branch and leaves the layout's own image.
        if (level > 0 && level <= 10) {
            views.setImageViewResource(R.id.battery_img_icon, R.drawable.battery_notic_a);
        } else if (level > 10 && level <= 20) {
            views.setImageViewResource(R.id.battery_img_icon, R.drawable.battery_notic_b);
        } else if (level > 20 && level <= 40) {
            views.setImageViewResource(R.id.battery_img_icon, R.drawable.battery_notic_c);
        } else if (level > 40 && level <= 60) {
            views.setImageViewResource(R.id.battery_img_icon, R.drawable.battery_notic_d);
        } else if (level > 60 && level <= 80) {
            views.setImageViewResource(R.id.battery_img_icon, R.drawable.battery_notic_e);
        } else if (level > 80 && level <= 100) {
            views.setImageViewResource(R.id.battery_img_icon, R.drawable.battery_notic_f);
        }
        notice.contentView = views;
        notice.contentIntent = pendingIntent;
        notice.when = 0L;
        return notice;
    }

    /**
     * 应用电量规则实现
     *
     * @param onLevel
     */
    public final void applyPowerRules(int onLevel) {
        // Two independent checks run in order against the same level: the automatic mode switch,
        // then the reminder. Each is one-shot, guarded by a preference flag that it clears itself.
        // Repeated battery updates below the threshold therefore do nothing until that flag is set
        // to true again.
        PowerModeController modeController = new PowerModeController(getApplicationContext());
        PowerSettingsApplier settingsApplier = new PowerSettingsApplier(this);
        /*
         * 这里是要自动判定的
         */
        if (AppPreferences.isAutomaticCharging()) {
            int level = AppPreferences.getTriggerValue();
            int mode = AppPreferences.getTriggerMode();
            // Fires when the level is at or under the trigger. With a trigger of 20, a level of 15
            // switches mode and a level of 21 does nothing.
            if (onLevel <= level && AppPreferences.isChargeSaveEnabled()) {
                // onCreate registers modeReceiver for this same action, so this service also
                // receives its own broadcast.
                Intent myIntent = new Intent("com.brirovo.mobilemanager.service.ModeChange");
                myIntent.putExtra("change_mode", true);
                // Modes 1 to 3 call a PowerModeController preset and store the mode number and
                // display name; mode 3 also sets auto brightness. Mode 4 instead marks the custom
                // view and runs applySettings(false).
                if (mode == 1) {
                    modeController.enableLongStandby();
                    AppPreferences.setSaveElectricity(1);
                    AppPreferences.setSaveElectricityName("最佳省电");
                    sendBroadcast(myIntent);
                } else if (mode == 2) {
                    modeController.enableMediumSaving();
                    AppPreferences.setSaveElectricity(2);
                    AppPreferences.setSaveElectricityName("超长待机");
                    sendBroadcast(myIntent);
                } else if (mode == 3) {
                    modeController.enableDeepSaving();
                    AppPreferences.setSaveElectricity(3);
                    AppPreferences.setSaveElectricityName("极限省电");
                    DeviceUtils.setAutoBrightness(this);
                    sendBroadcast(myIntent);
                } else if (mode == 4) {
                    AppPreferences.setSaveView(true);
                    settingsApplier.applySettings(false);
                    AppPreferences.setSaveElectricity(4);
                    AppPreferences.setSaveElectricityName("自定义模式");
                    sendBroadcast(myIntent);
                }
                // Cleared even when the mode matched none of 1 to 4, so an unknown mode still uses
                // up the one-shot switch.
                AppPreferences.setChargeSaveEnabled(false);
            }
        }
        /*
         * 这里是自动提醒的
         */
        if (AppPreferences.isChargeRemindState()) {
            int level = AppPreferences.getChargeRemindValue();
            int way = AppPreferences.getChargeRemindWay();
            // Way 1 rings, way 2 vibrates and way 3 does both. Any other value gives no alert but
            // still clears the flag below.
            if (onLevel <= level && AppPreferences.isFirstNotice()) {
                if (way == 1) {
                    DeviceUtils.playRingtone(getApplicationContext());
                } else if (way == 2) {
                    DeviceUtils.vibrate(getApplicationContext());
                } else if (way == 3) {
                    DeviceUtils.vibrate(getApplicationContext());
                    DeviceUtils.playRingtone(getApplicationContext());
                }
                // 只提醒一次
                AppPreferences.setFirstNotice(false);
            }
        }
    }

    /**
     * Binding is not supported; the service is only started.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onStart reads the User_exit flag from this private file before registering for battery
        // broadcasts.
        prefs = getSharedPreferences("wgw", Context.MODE_PRIVATE);
        // modeReceiver is a field initializer, so it already exists here even though it is
        // declared at the end of the class. It is unregistered in onDestroy.
        registerReceiver(modeReceiver, new IntentFilter("com.brirovo.mobilemanager.service.ModeChange"));
    }

    public void onDestroy() {
        unregisterReceiver(modeReceiver);
        // Only unregister when the flag says batteryReceiver was registered; unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        if (((PublicApplication) getApplication()).monitoring) {
            unregisterReceiver(batteryReceiver);
        }
        ((PublicApplication) getApplication()).monitoring = false;
        // nm is set in onStart, so it is null if the service is destroyed before any start
        // request.
        if (nm != null) {
            nm.cancel(20);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once, not only later changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);// 低电量广播
        filter.addAction(Intent.ACTION_BATTERY_OKAY);// 电量恢复广播

        AppPreferences.initialize(getApplicationContext());
        modeManager = new PowerModeController(this);
        // A fresh map is created on every start request, so any earlier contents are dropped.
        stateMap = new HashMap();
        app = (PublicApplication) getApplication();
        nm = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // 每次启动请求都会到这里，电量广播只注册一次
        if (app.active && !prefs.getBoolean("User_exit", false) && !app.monitoring) {
            // Registration needs three conditions: the application's active flag, no User_exit in
            // prefs, and no existing registration. The monitoring flag lives on the application
            // object, so it outlasts this service being recreated.
            registerReceiver(batteryReceiver, filter);
            app.monitoring = true;
        }
        AppPreferences.initialize(getApplicationContext());
    }

    private BroadcastReceiver modeReceiver = new ModeChangeReceiver(this);
}
