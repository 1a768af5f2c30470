/*
 * Completes the system info screen when a message arrives: it reads current Wi-Fi details and
 * Bluetooth status, writes them as an HTML entry into item 6 of spec.infoItems, installs a new
 * SysSpecAdapter, swaps the progress layout for the list, and registers spec's receiver for
 * battery, Bluetooth scan-mode and Wi-Fi state broadcasts. The message content is never read, so
 * any message triggers the full rebuild. The Handler dispatches on the looper of the thread that
 * created it.
 */
package com.brirovo.mobilemanager.activity;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.SysSpecAdapter;
import com.brirovo.mobilemanager.floatwindow.DeviceInfoUtil;
import com.brirovo.mobilemanager.model.Result;

final class SysSpecInfoHandler extends Handler {

    final ActivitySysSpec spec;

    SysSpecInfoHandler(ActivitySysSpec spec) {
        this.spec = spec;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        StringBuffer wifiInfo = new StringBuffer();
        // The returned array must hold at least four entries, read by index as name, IP, link
        // speed and MAC address.
        spec.wifiDetails = DeviceInfoUtil.getWifiInfo(spec.context);

        wifiInfo.delete(0, wifiInfo.toString().length());
        wifiInfo.append(spec.context.getText(R.string.WifiName) + " : ");
        wifiInfo.append("<font color=\"#007A9C\">" + spec.wifiDetails[0] + "</font>");
        wifiInfo.append("<br>");

        wifiInfo.append(spec.context.getText(R.string.WifiIP) + " : ");
        wifiInfo.append("<font color=\"#007A9C\">" + spec.wifiDetails[1]
                + "</font>");
        wifiInfo.append("<br>");

        wifiInfo.append(spec.context.getText(R.string.WifiLinkSpeed) + " : ");
        wifiInfo.append("<font color=\"#007A9C\">" + spec.wifiDetails[2]
                + "</font>");
        wifiInfo.append("<br>");

        wifiInfo.append(spec.context.getText(R.string.MacAddress) + " : ");
        wifiInfo.append("<font color=\"#007A9C\">" + spec.wifiDetails[3]
                + "</font>");
        wifiInfo.append("<br>");

        wifiInfo.append(spec.context.getText(R.string.BluetoothIsOpen) + " : ");
        wifiInfo.append("<font color=\"#007A9C\">" + DeviceInfoUtil.getBluetoothStatus(spec.context)
                + "</font>");

        Result model = new Result(R.drawable.sys_wifi, wifiInfo.toString());

        // set(6) needs at least seven entries in infoItems; unlike SysSpecInfoUpdater, nothing
        // here catches a failure.
        spec.infoItems.set(6, model);
        // A new adapter is built rather than refreshed, so this works even before cellItem exists.
        spec.cellItem = new SysSpecAdapter(spec, spec.infoItems);
        spec.listView.setAdapter(spec.cellItem);

        spec.progressLayout.setVisibility(View.GONE);
        spec.listView.setVisibility(View.VISIBLE);

        IntentFilter infoIntentFilter = new IntentFilter();
        infoIntentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        infoIntentFilter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
        infoIntentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");

        // The receiver is created only once and then reused on later messages.
        if (spec.receiver == null) {
            spec.receiver = new SysSpecReceiver(spec);
        }

        spec.registerReceiver(spec.receiver, infoIntentFilter);
    }

}
