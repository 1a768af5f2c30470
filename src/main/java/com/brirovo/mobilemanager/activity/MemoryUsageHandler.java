/*
 * Shows the figures posted by MemoryStatsThread on ActivityMainItem1's memory panel, reading the
 * Bundle keys runCount, usedMer and usedSubMer without checking the message code.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Updates the memory status panel (running app count, used memory,
 * memory usage percentage) on the main items screen.
 */
final class MemoryUsageHandler extends Handler {

    final ActivityMainItem1 activity;

    MemoryUsageHandler(ActivityMainItem1 act) {
        activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle data = msg.getData();
        int usedPercent = data.getInt("usedSubMer");
        activity.processNumText.setText("后台进程："
                + data.getInt("runCount"));
        activity.usedMemoryText.setText("已用内存："
                + data.getLong("usedMer")
                + "M");
        activity.noticeText.setText(usedPercent + "%");
        // The width is multiplied before dividing so integer math keeps the fraction: a 250 px bar
        // at 42 percent gives 105 px rather than 84.
        activity.noticeText
                .setWidth(activity.noticeProgressBar.getWidth()
                        * usedPercent
                        / 100);
        activity.noticeProgressBar.setProgress(usedPercent);
        data.clear();
    }
}
