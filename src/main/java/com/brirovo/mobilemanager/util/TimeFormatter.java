/*
 * Splits a count of seconds into whole hours and leftover minutes, returned as strings under the
 * keys "hours" and "minutes".
 */
package com.brirovo.mobilemanager.util;

import java.util.HashMap;

public final class TimeFormatter {
    public static HashMap<String,String> formatDuration(long seconds) {
        // Leftover seconds under a minute are dropped: 3725 seconds gives hours "1" and minutes
        // "02".
        final long hours = seconds / 3600; seconds %= 3600;
        final long minutes = seconds / 60;
        String hs, ms;
        HashMap<String,String> timeMap= new HashMap<String,String> ();
        
        if (minutes < 10) {
        	// Minutes under 10 get a leading zero, so the minutes value always has at least two
        	// digits.
        	ms = "0" + Math.abs(minutes);
        	hs = hours+"";
        	timeMap.put("hours", hs);
        	timeMap.put("minutes", ms);
        } else {
        	hs = hours+"";
        	ms = minutes+"";
        	timeMap.put("hours", hs);
        	timeMap.put("minutes", ms);
        }

        return timeMap;
    }
}
