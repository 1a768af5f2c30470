/*
 * On its own thread, fills spec.infoItems from DeviceInfoUtil.getSystemInfo and loads screen info,
 * then sends an empty message to spec.screenHandler so the list is built there.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

import com.brirovo.mobilemanager.floatwindow.DeviceInfoUtil;

final class SysSpecInfoThread extends Thread {

    final ActivitySysSpec spec;

    SysSpecInfoThread(ActivitySysSpec spec) {
        this.spec = spec;
    }

    @Override
    public final void run() {
        spec.infoItems = DeviceInfoUtil.getSystemInfo(spec);
        spec.loadScreenInfo();

        Message msg = new Message();
        spec.screenHandler.sendMessage(msg);
    }
}
