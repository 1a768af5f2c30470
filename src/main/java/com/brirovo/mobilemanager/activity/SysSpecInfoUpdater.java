/*
 * Refreshes the Wi-Fi and Bluetooth entry of the system info list in place: it builds the same
 * HTML as SysSpecInfoHandler from DeviceInfoUtil, stores it at item 6 of spec.infoItems and tells
 * the existing adapter to redraw.
 */
package com.brirovo.mobilemanager.activity;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.SysSpecAdapter;
import com.brirovo.mobilemanager.floatwindow.DeviceInfoUtil;
import com.brirovo.mobilemanager.model.Result;

final class SysSpecInfoUpdater implements Runnable {

    final ActivitySysSpec spec;

    SysSpecInfoUpdater(ActivitySysSpec spec) {
        this.spec = spec;
    }

    @Override
    public final void run() {

        StringBuffer wifiInfo = new StringBuffer();
        // wifiDetails is read at indices 0 to 3, so getWifiInfo must return at least four entries.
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
        // Any exception is ignored: with fewer than seven items nothing is stored, and with no
        // cellItem the list changes but is not redrawn.
        try {
            spec.infoItems.set(6, model);
            // The adapter's static items field is pointed at infoItems before the redraw.
            SysSpecAdapter.items = spec.infoItems;
            spec.cellItem.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
