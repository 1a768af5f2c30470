/*
 * Shadows TrafficStats so that per-uid byte counts come from a static map the tests fill with set,
 * while the inherited shadow keeps the mobile totals; the Resetter clears both between tests.
 */
package com.brirovo.mobilemanager.traffic;

import android.net.TrafficStats;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowTrafficStats;

/** The phone's per-uid traffic counters (Robolectric's own shadow gives only the mobile totals). */
@Implements(TrafficStats.class)
public class UidTrafficStats extends ShadowTrafficStats {
	static final Map<Integer, long[]> counters = new HashMap<Integer, long[]>();

	public static void set(int uid, long tx, long rx) {
		counters.put(uid, new long[] { tx, rx });
	}

	@Implementation
	protected static long getUidTxBytes(int uid) {
		long[] c = counters.get(uid);
		// A uid never set reads -1, the value TrafficStats uses for unsupported counts.
		return c == null ? -1 : c[0];
	}

	@Implementation
	protected static long getUidRxBytes(int uid) {
		long[] c = counters.get(uid);
		return c == null ? -1 : c[1];
	}

	@Resetter
	public static void reset() {
		counters.clear();
		ShadowTrafficStats.restoreDefaults();
	}
}
