package com.brirovo.mobilemanager.util;

/**
 * 监控手机屏幕变化 .
 */

public interface ScreenListener {
    /**
     * 监控手机屏幕是开启的
     */
    void onScreenOn();
    
    /**
     * 监控手机屏幕是关闭的
     */
    void onScreenOff();
}
