package com.brirovo.mobilemanager.activity;

/**
 * Holds the result of scanning a single junk file category:
 * file count, byte total, and optional display message.
 */
final class ScanResult {

    final ActivityIntelligentClean activity;
    int fileCount;
    long bytes;
    /**
     * systemCount and systemBytes are filled in only on the "totalSize" entry.
     */
    int systemCount;
    long systemBytes;
    String emptyMessage;

    ScanResult(ActivityIntelligentClean act) {
        activity = act;
    }
}
