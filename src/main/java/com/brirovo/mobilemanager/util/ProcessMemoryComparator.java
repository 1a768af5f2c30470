package com.brirovo.mobilemanager.util;

import com.brirovo.mobilemanager.model.TrafficRankItem;

import java.util.Comparator;

/**
 * 按数值降序排序，相同时按名称升序排序
 * 
 */
public final class ProcessMemoryComparator implements Comparator {
    
    @Override
    public int compare(final Object object1, final Object object2) {
        double p1value = ((TrafficRankItem) object1).getTotalBytes();
        double p2value = ((TrafficRankItem) object2).getTotalBytes();
        if (p1value < p2value) {
            return 1;
        } else if (p1value > p2value) {
            return -1;
        } else {
            String label1 = ((TrafficRankItem) object1).getName() != null ? ((TrafficRankItem) object1).getName() : "";
            String label2 = ((TrafficRankItem) object2).getName() != null ? ((TrafficRankItem) object2).getName() : "";
            return label1.compareTo(label2);
        }
    }
}
