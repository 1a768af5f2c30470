package com.brirovo.mobilemanager.activity;

import android.view.View;

/**
 * Likewise only dismisses ActivitySetting's current dialog; clicking does nothing else.
 */
final class DialogCloseClickListener2
    implements android.view.View.OnClickListener
{

    DialogCloseClickListener2(ActivitySetting activitysetting)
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
