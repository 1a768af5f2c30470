/*
 * Click listener that only dismisses the settings activity's shared alertDialog, whatever view was
 * clicked.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

final class DialogDismissClickListener
    implements android.view.View.OnClickListener
{

    DialogDismissClickListener(ActivitySetting activitysetting)
    {
        setting = activitysetting;
    }

    @Override
    public final void onClick(View view)
    {
        setting.alertDialog.dismiss();
    }

    final ActivitySetting setting;
}
