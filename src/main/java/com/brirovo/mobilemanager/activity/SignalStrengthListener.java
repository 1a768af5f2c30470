/*
 * Rebuilds the first entry of ActivitySysSpec's info list each time the phone reports a new signal
 * strength. The entry is an HTML string: a device block with model, Android release and device ID
 * that is built once and cached in the sysspec_text preferences, followed by operator, network
 * type, root-check output and signal level, which are recomputed on every call. The result
 * replaces item 0 of infoItems, is handed to SysSpecAdapter's static items and the adapter is
 * refreshed.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.SysSpecAdapter;
import com.brirovo.mobilemanager.model.Result;
import com.brirovo.mobilemanager.util.DeviceUtils;

final class SignalStrengthListener extends PhoneStateListener {

    final ActivitySysSpec spec;

    private SignalStrengthListener(ActivitySysSpec spec) {
        this.spec = spec;
    }

    /**
     * The byte argument is ignored; this package-visible constructor only exposes the private one.
     */
    SignalStrengthListener(ActivitySysSpec spec, byte b) {
        this(spec);
    }

    @Override
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // Preferences and their editor are opened lazily on the first callback and then kept on
        // spec for reuse.
        if (spec.prefs == null) {
            spec.prefs = spec.context.getSharedPreferences("sysspec_text",
                    Context.MODE_PRIVATE);
            spec.prefsEditor = spec.prefs.edit();
        }
        // GSM strength is reported in ASU, 0 to 31; 99 is mapped to -1 so the asu > 0 test below
        // shows the no-signal text.
        int asu = signalStrength.getGsmSignalStrength();
        if (asu == 99) {
            asu = -1;// 99 means the signal strength is unknown
        } else {
            asu = signalStrength.getGsmSignalStrength();
        }
        StringBuffer simcard = new StringBuffer();
        // Once stored, the cached block is reused as is, so model, release and device ID come from
        // the first callback that found the preference empty.
        String sysspec_info = spec.prefs.getString("sysspec_info", null);
        if (sysspec_info == null) {
            simcard.append(spec.context.getText(R.string.MobileModel) + " : ");
            simcard.append("<font color=\"#007A9C\">" + Build.MODEL + "</font>");
            simcard.append("<br>");
            simcard.append(spec.context.getText(R.string.SysVer) + " : ");
            simcard.append("<font color=\"#007A9C\">" + "Android"
                    + " " + Build.VERSION.RELEASE + "</font>");
            simcard.append("<br>");
            simcard.append(spec.context.getText(R.string.MobileNumber) + " : ");
            simcard.append("<font color=\"#007A9C\">" + spec.telephonyManager.getDeviceId()
                    + "</font>");
            simcard.append("<br>");
            spec.prefsEditor.putString("sysspec_info", simcard.toString());
            spec.prefsEditor.commit();
        } else {
            simcard.append(sysspec_info);
        }
        simcard.append(spec.context.getText(R.string.Operators) + " : ");
        simcard.append("<font color=\"#007A9C\">"
                + ActivitySysSpec.getOperatorName(spec.telephonyManager, spec.context) + "</font>");
        simcard.append("<br>");
        simcard.append(spec.context.getText(R.string.NetType) + " : ");
        simcard.append("<font color=\"#007A9C\">"
                + ActivitySysSpec.getNetworkTypeName(spec.telephonyManager, spec.context) + "</font>");
        simcard.append("<br>");
        simcard.append("是否已root");
        simcard.append(" : ");
        // Whatever string DeviceUtils.runRootCommand("ls") returns is inserted as the root status
        // value.
        simcard.append("<font color=\"#007A9C\">" + DeviceUtils.runRootCommand("ls")
                + "</font>");
        simcard.append("<br>");
        // ASU converts to dBm as asu * 2 - 113, so asu 15 gives -83 dBm; asu 0 and unknown
        // strength both take the else branch.
        if (asu > 0) {
            simcard.append("信号强度");
            simcard.append(" : ");
            String gsmsignal = String.valueOf(asu * 2 - 113);
            simcard.append("<font color=\"#007A9C\">" + gsmsignal + "dBm("
                    + ActivitySysSpec.signalLevelText(asu * 2 - 113) + ")</font>");
        } else {
            simcard.append("信号强度");
            simcard.append(" : ");
            simcard.append("<font color=\"#007A9C\">无</font>");
        }
        Result model = new Result(R.drawable.sys_info, simcard.toString());
        // Any exception is ignored, so a callback that arrives before infoItems or cellItem exist,
        // or while the list is empty, leaves the display unchanged.
        try {
            spec.infoItems.set(0, model);
            SysSpecAdapter.items = spec.infoItems;
            spec.cellItem.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
};
