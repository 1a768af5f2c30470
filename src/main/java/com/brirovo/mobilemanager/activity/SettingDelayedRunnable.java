package com.brirovo.mobilemanager.activity;

/**
 * Deferred action fixed at construction: connected runs checkUpdate, otherwise the network
 * error dialog shows.
 */
final class SettingDelayedRunnable
    implements Runnable
{

    SettingDelayedRunnable(ActivitySetting activitysetting, boolean connected)
    {
        setting = activitysetting;
        this.connected = connected;
    }

    @Override
    public final void run()
    {
        if(!connected)
            ActivitySetting.showNetworkErrorDialog(setting);
        else
            setting.checkUpdate();
    }

    private final boolean connected;
    final ActivitySetting setting;
}
