package com.brirovo.mobilemanager.util;

import com.brirovo.mobilemanager.model.AppInfo;

import java.util.Comparator;

/**
 * 按标签(应用名称)升序排序
 *
 */
public final class AppInfoComparator implements Comparator {
    
    @Override
    public int compare(final Object object1, final Object object2) {
        String label1 = ((AppInfo) object1).getLabel() != null ? ((AppInfo) object1).getLabel() : "";
        String label2 = ((AppInfo) object2).getLabel() != null ? ((AppInfo) object2).getLabel() : "";
        return label1.compareTo(label2);
    }
}
