/*
 * Gathers the running app count and memory figures off the main thread and posts them in one
 * Bundle to the handler of the activity held by MemoryRefreshReceiver. The keys runCount, usedMer
 * and usedSubMer are the ones MemoryUsageHandler reads, so both sides must use the same names.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Bundle;
import android.os.Message;

import com.brirovo.mobilemanager.floatwindow.ProcessCleaner;
import com.brirovo.mobilemanager.model.PublicApplication;

/**
 * Background thread that gathers running process count and memory usage
 * stats, then sends them to the UI handler for display.
 */
final class MemoryStatsThread extends Thread {

    final MemoryRefreshReceiver receiver;

    MemoryStatsThread(MemoryRefreshReceiver r) {
        receiver = r;
    }

    @Override
    public final void run() {
        PublicApplication application =
                (PublicApplication) receiver
                        .activity.getApplication();
        ProcessCleaner cleaner =
                new ProcessCleaner(
                        receiver.activity
                                .getBaseContext());
        // A count of 0 from the application is treated as unknown, and ProcessCleaner then counts
        // the killable apps itself.
        int runCount = application.getCount();
        application.setPaused(false);
        if (runCount == 0) {
            runCount = cleaner.countKillableApps();
        }
        // The message's code is left at its default, since the receiving handler reads only the
        // Bundle.
        Message refreshMsg = new Message();
        Bundle memoryState = new Bundle();
        memoryState.putInt("runCount", runCount);
        memoryState.putLong("usedMer",
                cleaner.getUsedMemory());
        memoryState.putInt("usedSubMer", cleaner
                .getMemoryUsagePercent());
        refreshMsg.setData(memoryState);
        receiver.activity.handler
                .sendMessage(refreshMsg);
    }
}
