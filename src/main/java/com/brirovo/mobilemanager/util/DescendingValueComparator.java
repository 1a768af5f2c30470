/*
 * Orders AppInfo objects by getMemory from largest to smallest. Ties are broken by label in
 * ascending String order, with a null label treated as an empty string.
 */
package com.brirovo.mobilemanager.util;

import com.brirovo.mobilemanager.model.AppInfo;

import java.util.Comparator;

/**
 * 按内存降序排序，内存相同时按名称升序排序
 *
 */
public final class DescendingValueComparator implements Comparator {
    
    @Override
    public int compare(final Object object1, final Object object2) {
        AppInfo app1 = (AppInfo) object1;
        AppInfo app2 = (AppInfo) object2;
        double app1value = app1.getMemory();
        double app2value = app2.getMemory();
        // Example: memories 20 and 10 return -1, so the 20 entry sorts first. Equal values, and
        // NaN values, fall through to the label comparison.
        if (app1value < app2value) {
            return 1;
        } else if (app1value > app2value) {
            return -1;
        } else {
            String label1 = app1.getLabel() != null ? app1.getLabel() : "";
            String label2 = app2.getLabel() != null ? app2.getLabel() : "";
            return label1.compareTo(label2);
        }
    }
}
