/*
 * Watches monthTrafficInput of ActivitySettingDialog, saving the latest text in onTextChanged and
 * checking it in afterTextChanged.
 */
package com.brirovo.mobilemanager.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the traffic input when it starts with a zero.
 */

final class TrafficTextWatcher implements TextWatcher {

    final ActivitySettingDialog dialog;

    private TrafficTextWatcher(ActivitySettingDialog dialog) {
        this.dialog = dialog;
    }

    TrafficTextWatcher(ActivitySettingDialog dialog, byte b) {
        this(dialog);
    }

    private CharSequence temp;
    private int selectionStart;
    private int selectionEnd;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the newest text is kept; afterTextChanged depends on TextWatcher calling this
        // method before it.
        temp = s;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        selectionStart = dialog.monthTrafficInput.getSelectionStart();
        selectionEnd = dialog.monthTrafficInput.getSelectionEnd();
        if (!"".equals(temp.toString())) {
            // Both 0 and 05 are cleared; setText re-enters this watcher with empty text, which
            // skips the check and ends the cycle. TrafficSaveListener turns the empty field back
            // into 0.
            if (temp.toString().startsWith("0")) {
                dialog.monthTrafficInput.setText("");
                return;
            }
        }
    }
}
