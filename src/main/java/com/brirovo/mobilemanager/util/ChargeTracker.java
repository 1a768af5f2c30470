/*
 * Watches battery level changes. When the level drops by exactly one within 30 to 150 minutes of
 * the previous change, it adds that step's duration and a count of one to the standby sums in
 * AppPreferences. The previous level and change time live only in this instance, so a new tracker
 * must see one change before it can record a step.
 */
package com.brirovo.mobilemanager.util;

import android.content.Context;

/**
 * 充电状态信息统计和保存类
 *
 */
public final class ChargeTracker {
    
    /**
     * 上一次的电量等级
     */
    private int lastLevel;

    /**
     * 上下文
     */
    private Context context;
    /**
     * 上次电量变化的时间，long 类型
     */
    private long lastChangeTime;
    
    /**
     * 当前时间，long类型
     */
    private long lastTime;

    /**
     * 充电状态信息统计和保存类构造函数
     *  初始化上次电量等级，设置本地持久化类的上下文
     * @param context 上下文
     */
    public ChargeTracker(final Context context) {
        // -1 marks that no level has been seen yet, which makes the first call fail the tick test.
        this.lastLevel = -1;
        this.lastChangeTime = -1;
        this.context = context;
        AppPreferences.initialize(this.context);
    }
    
    /**
     * 处理改变等级
     * @param level 等级数
     */
    public final void onLevelChanged(final int level) {
        this.lastTime = System.currentTimeMillis();
        
        // Example: the last level is 80 at t0 and level 79 arrives at t0 + 40 min. That is a drop
        // of one within the 30 to 150 minute window, so tick is true. A rise, a drop of two, or a
        // level above 100 never ticks.
        boolean tick = (level <= 100)
                && (-1 != this.lastLevel)// 不是第一次记录电量变化
                && (level + 1 == this.lastLevel)// 当前等级比上次的等级低1
                // 两次变化的间隔在30分钟到150分钟之间
                && (this.lastTime - this.lastChangeTime >= 30 * 60 * 1000)
                && (this.lastTime - this.lastChangeTime <= 150 * 60 * 1000);
        if (tick) {
            int standbyTimeSum = AppPreferences.getStandbyTimeSum();
            int standbyValueSum = AppPreferences.getStandbyValueSum();
            // Measured in whole seconds with one added; for the 40 minute example this is 1 + 2400
            // = 2401.
            int layerTime = (int) (1 + (this.lastTime / 1000 - this.lastChangeTime / 1000));

            standbyValueSum += 1;
            standbyTimeSum += layerTime;
            // 累计超过100次时减半
            if (standbyValueSum > 100) {
                // Example: a count of 101 becomes 50 and the time sum is halved too, which keeps
                // the average per step about the same. Integer division drops any remainder.
                standbyValueSum /= 2;
                standbyTimeSum /= 2;
            }
            
            AppPreferences.setStandbyTimeSum(standbyTimeSum);
            AppPreferences.setStandbyValueSum(standbyValueSum);
            this.lastLevel = level;
        } else {
            this.lastLevel = level;
        }
        
        // Updated on every call, including calls that do not tick, so any change resets the
        // interval measured for the next step.
        this.lastChangeTime = this.lastTime;
    }
}
