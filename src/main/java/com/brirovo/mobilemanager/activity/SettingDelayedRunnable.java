package com.brirovo.mobilemanager.activity;

/**
 * Deferred action fixed at construction: true runs checkUpdate, false stops it.
 */
final class SettingDelayedRunnable
    implements Runnable
{

    SettingDelayedRunnable(ActivitySetting activitysetting, boolean flag)
    {
        setting = activitysetting;
        isCheck = flag;
    }

    @Override
    public final void run()
    {
        if(!isCheck)
            ActivitySetting.showNetworkErrorDialog(setting);
        else
            setting.checkUpdate();
    }

    private final boolean isCheck;
    final ActivitySetting setting;
}
