/*
 * Scan result holder: one category's count and size or its not-found message, or the overall
 * totals.
 */
package com.brirovo.mobilemanager.activity;

final class ResidualFileInfo
{

    ResidualFileInfo(ActivityResidualFile activityresidualfile)
    {
        file = activityresidualfile;
    }

    int count;
    final ActivityResidualFile file;
    String message;
    long size;
    int totalCount;
    long totalSize;
}
