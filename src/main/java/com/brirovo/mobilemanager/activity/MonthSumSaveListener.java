/*
 * Saves the monthly amount typed in ActivityDialog and then, if chooseDay is set, asks for the
 * billing day. Empty input counts as 0. Input that fails to parse shows a toast and leaves the
 * screen open. With chooseDay false the activity finishes straight after a save.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.brirovo.mobilemanager.R;

final class MonthSumSaveListener implements View.OnClickListener {
	final ActivityDialog dialog;

    MonthSumSaveListener(ActivityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String s = this.dialog.monthSumInput.getText().toString().trim();
        if (s.equals("")) {
            s = "0";
        }
        boolean flag = false;
        try {
            // parseInt accepts only a whole number within int range, so "1.5" or "abc" throws
            // before commit and nothing is stored. The int is widened to long for putLong.
            this.dialog.editor.putLong("month_sum", Integer.parseInt(s));
            this.dialog.editor.commit();
            flag = true;
        } catch (Exception e) {
            Toast.makeText(this.dialog, "填写错误", 1000).show();
        }
        if (flag) {
            // dayIndex starts at the pre-checked item, the stored billing day minus one, because
            // days are 1-based.
            this.dialog.dayIndex = this.dialog.prefs.getInt("day_accounts", 1) - 1;
            if (this.dialog.chooseDay) {
				// The pre-checked item is the stored day minus one. DayChoiceListener updates
				// dayIndex on a tap, and DayConfirmListener saves it.
				this.dialog.dayDialog = new AlertDialog.Builder(this.dialog).setTitle("每月结算日")
						.setIcon(R.drawable.upspeed).setSingleChoiceItems(this.dialog.dayItems,this.dialog.prefs.getInt("day_accounts", 1) - 1, new DayChoiceListener(this))
						.setNeutralButton("确定", new DayConfirmListener(this))
						.setNegativeButton("取消", new MonthSumSaveClickListener(this))
						.create();
				this.dialog.dayDialog.show();
			} else {
				this.dialog.finish();
			}
        }
    }
}
