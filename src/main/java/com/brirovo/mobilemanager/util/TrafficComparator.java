/*
 * Sorts traffic rank items for display. compare casts both arguments, so a collection holding any
 * other type fails with ClassCastException.
 */
package com.brirovo.mobilemanager.util;

import com.brirovo.mobilemanager.model.TrafficRankItem;

import java.util.Comparator;

/**
 * 按数值降序排序，相同时按名称升序排序
 * 
 */
public final class TrafficComparator implements Comparator {
    
    @Override
    public int compare(final Object first, final Object second) {
        double firstTotal = ((TrafficRankItem) first).getTotalBytes();
        double secondTotal = ((TrafficRankItem) second).getTotalBytes();
        // The signs are reversed to give descending order: totals of 500 and 200 return -1, which
        // places 500 first.
        if (firstTotal < secondTotal) {
            return 1;
        } else if (firstTotal > secondTotal) {
            return -1;
        } else {
            // A null name becomes the empty string, which sorts before every non-empty name.
            String label1 = ((TrafficRankItem) first).getName() != null ? ((TrafficRankItem) first).getName() : "";
            String label2 = ((TrafficRankItem) second).getName() != null ? ((TrafficRankItem) second).getName() : "";
            return label1.compareTo(label2);
        }
    }
}
