package com.brirovo.mobilemanager.activity;

import android.view.View;

/**
 * Likewise only dismisses ActivitySetting's current dialog; clicking does nothing else.
 */
final class DialogCloseClickListener
    implements android.view.View.OnClickListener
{

    DialogCloseClickListener(ActivitySetting activitysetting)
    {
        setting = activitysetting;
    }

    @Override
    public final void onClick(View view)
    {
        setting.dialog.dismiss();
    }

    final ActivitySetting setting;
}
