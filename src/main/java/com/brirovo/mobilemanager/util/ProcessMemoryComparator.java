package com.brirovo.mobilemanager.util;

import com.brirovo.mobilemanager.model.PackageStats2;

import java.util.Comparator;

/**
 * 按数值降序排序，相同时按名称升序排序
 * 
 */
public final class ProcessMemoryComparator implements Comparator {
    
    @Override
    public int compare(final Object object1, final Object object2) {
        double p1value = ((PackageStats2) object1).getInstallTime();
        double p2value = ((PackageStats2) object2).getInstallTime();
        if (p1value < p2value) {
            return 1;
        } else if (p1value > p2value) {
            return -1;
        } else {
            String label1 = ((PackageStats2) object1).getName() != null ? ((PackageStats2) object1).getName() : "";
            String label2 = ((PackageStats2) object2).getName() != null ? ((PackageStats2) object2).getName() : "";
            return label1.compareTo(label2);
        }
    }
}
