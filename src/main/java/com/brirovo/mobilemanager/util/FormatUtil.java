/*
 * Static number formatting: a locale-formatted decimal with a fixed number of fraction digits, and
 * a megabyte amount written as MB or GB.
 */
package com.brirovo.mobilemanager.util;

import java.math.BigDecimal;
import java.text.NumberFormat;

public final class FormatUtil {
    public static String formatNumber(double number, int fractionDigits) {
        // The default-locale formatter also adds grouping, so 1234.5 with 2 digits gives
        // "1,234.50" in an English locale.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(fractionDigits);
        numberFormat.setMaximumFractionDigits(fractionDigits);
        return numberFormat.format(number);
    }

    public static String formatFileSize(float sizeInMB, int fractionDigits) {
        String unit = "MB";
    	// Values over 1024 MB switch to GB and always use 2 digits, ignoring the caller's count:
    	// 2048 gives "2.0GB".
    	if (sizeInMB > 1024) {
    		sizeInMB /= 1024f;
    		unit = "GB";
    		fractionDigits = 2;
    	}
    	
    	BigDecimal b = new BigDecimal(sizeInMB);
    	// Rounding half up goes back through float, so trailing zeros are dropped: 1.50 becomes
    	// "1.5MB".
    	float rounded = b.setScale(fractionDigits, BigDecimal.ROUND_HALF_UP).floatValue();
    	return rounded + unit;
    }
}
