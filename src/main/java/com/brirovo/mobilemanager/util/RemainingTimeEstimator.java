/*
 * Estimates seconds left until a level reading reaches 100 from successive TaskInfo levels. It
 * keeps a running average of how many seconds a full 0 to 100 sweep takes. Two independent tracks,
 * A and B, each have their own start and update methods, timestamps, averages and persisted values
 * in AppPreferences. The lastPercent and displayPercent fields are shared by both. Each track's
 * start must be called before its updates.
 */
package com.brirovo.mobilemanager.util;

import android.content.Context;

import com.brirovo.mobilemanager.model.TaskInfo;

public final class RemainingTimeEstimator {
	/**
	 * The default average is in seconds per 100 percentage points, so 7200 means two hours for a
	 * full sweep.
	 */
	private final long defaultEstimate = 7200l;
	private final int maxPercent = 100;
	private final long longDefaultEstimate = 18000l;
	/**
	 * This is the weight of the current average when a new sample arrives; it is raised to 40 when
	 * a stored average is restored, so the stored value changes more slowly.
	 */
	private int sampleCountB = 20;
	private int sampleCountA = 20;
	private long averageB = longDefaultEstimate;
	private long averageA = defaultEstimate;
	private int lastPercent = maxPercent;
	private int currentPercent = 0;
	private int displayPercent = 0;
	private long startTimeB = 0;
	private long nowB = 0;
	private long lastTimeB = 0;
	private long startTimeA = 0;
	private long nowA = 0;
	private long lastTimeA = 0;
	long remainingB = 0;
	long remainingA = 0;
	boolean started = true;
	private boolean initialized = true;
	private long totalElapsedB = 0;
	private long totalElapsedA = 0;
	private int sampleRecordedB = 0;
	private int sampleRecordedA = 0;
	private boolean pausedB = false;
	private boolean pausedA = false;
	private Context context;
	
	public RemainingTimeEstimator(Context context) {
		this.context = context;
		AppPreferences.initialize(this.context);
	}
	
	/**
	 * Any estimate below 60 seconds, including a negative one, is shown as one minute.
	 */
	private static long atLeastOneMinute(long remainingTime) {
	    return remainingTime < 60 ? 60 : remainingTime; 
	}

	/**
	 * It restores the persisted average when one exists, and resets the measurement totals. The
	 * estimate is scaled by the points left: level 40 with 7200 gives 60 × 7200 / 100 = 4320
	 * seconds.
	 */
	public long startEstimate(TaskInfo taskInfo) {
		pausedA = false;

		totalElapsedA = 0;
		sampleRecordedA = 0;
		if ( AppPreferences.getAcChargingRemainingTime() != 0 ) {
		    averageA = AppPreferences.getAcChargingRemainingTime();
		    sampleCountA = 40;
		}
		
		startTimeA = System.currentTimeMillis() / 1000;
		lastTimeA  = startTimeA;
		lastPercent = taskInfo.getLevel();
		displayPercent = lastPercent;
		remainingA = ( (maxPercent - displayPercent) * averageA) / 100l;

		return atLeastOneMinute(remainingA);
	}

	/**
	 * An unchanged level counts down by wall-clock time; a drop leaves the estimate as it is. The
	 * first rise only sets a new reference. Each later rise measures a new rate and blends it into
	 * the average.
	 */
	public long updateEstimate(TaskInfo taskInfo) {
		currentPercent = taskInfo.getLevel();

		if (lastPercent == currentPercent) {
			lastPercent = taskInfo.getLevel();
			nowA = System.currentTimeMillis() / 1000;
			displayPercent = lastPercent;
			// This counts down by the seconds since the last call: 4320 remaining and 30 seconds
			// elapsed give 4290.
			long rTime = remainingA - (nowA - lastTimeA);
			if ( rTime > (long)(2 * 60 * 1000) ) {
				remainingA = rTime;
			}
			lastTimeA = nowA;
			remainingA = rTime;
			return atLeastOneMinute(remainingA);
		}

		if (currentPercent <= lastPercent) return atLeastOneMinute(remainingA);

		// The first rise after start only records its time and level, because the interval before
		// it may cover a partial step; measuring begins from this point.
		if (!pausedA) {
			lastPercent = currentPercent;
			startTimeA = System.currentTimeMillis() / 1000;
			pausedA = true;
			return atLeastOneMinute(remainingA);
		}

		nowA = System.currentTimeMillis() / 1000;
		lastTimeA = nowA;
		displayPercent = currentPercent;

		int percentDelta = currentPercent - lastPercent;
		// Time per point is scaled to a full sweep; percentDelta is positive here, because equal
		// and lower levels returned earlier. For example, 3 points in 270 seconds give 9000.
		long timeSpentA = (nowA - startTimeA) * maxPercent / (long) percentDelta;
		totalElapsedA += timeSpentA;
		// A weighted mean: average 7200 with weight 20 and a sample of 9000 gives (9000 + 144000)
		// / 21 = 7285.
		averageA = (timeSpentA + averageA * sampleCountA) / (long) (sampleCountA + 1);
		sampleCountA++;
		
		// At level 43 this gives 7285 × 57 / 100 = 4152 seconds.
		long remainingTime = averageA * (maxPercent - displayPercent) / 100l; 
		startTimeA = nowA;
		lastPercent = currentPercent;
		remainingA = remainingTime;

		sampleRecordedA++;
		// From the thirtieth measured sample on, each sample stores the plain mean of this
		// session's samples, which the next start restores.
		if ( sampleRecordedA >= 30 ) {
			AppPreferences.setAcChargingRemainingTime(totalElapsedA / sampleRecordedA);
		}

		return atLeastOneMinute(remainingTime);
	}

	/**
	 * Same as startEstimate, but uses track B fields, the USB preference, and an 18000-second
	 * default.
	 */
	public long startEstimateB(TaskInfo taskInfo) {
		pausedB = false;

		totalElapsedB = 0;
		sampleRecordedB = 0;
		if ( AppPreferences.getUsbChargingRemainingTime() != 0 ) {
		    averageB = AppPreferences.getUsbChargingRemainingTime();
		    sampleCountB = 40;
		}
		
		startTimeB = System.currentTimeMillis() / 1000;
		lastTimeB  = startTimeB;
		lastPercent = taskInfo.getLevel();
		displayPercent = lastPercent;
		remainingB = ( (maxPercent - displayPercent) * averageB) / 100l;

		return atLeastOneMinute(remainingB);
	}

	/**
	 * Mirrors updateEstimate step for step on the B fields, persisting through the USB setter
	 * after 30 samples.
	 */
	public long updateEstimateB(TaskInfo taskInfo) {
		currentPercent = taskInfo.getLevel();

		if ( lastPercent == currentPercent ) {
			lastPercent = taskInfo.getLevel();
			nowB = System.currentTimeMillis() / 1000;
			displayPercent = lastPercent;
			long rTime = remainingB - (nowB - lastTimeB);
			if ( rTime > (long)(2 * 60 * 1000) ) {
				remainingB = rTime;
			}
			lastTimeB = nowB;
			remainingB = rTime;
			return atLeastOneMinute(remainingB);
		}

		if ( currentPercent <= lastPercent ) return atLeastOneMinute(remainingB);

		if ( !pausedB ) {
			lastPercent = currentPercent;
			startTimeB = System.currentTimeMillis() / 1000;
			pausedB = true;
			return atLeastOneMinute(remainingB);
		}

		nowB = System.currentTimeMillis() / 1000;
		lastTimeB = nowB;
		displayPercent = currentPercent;

		int percentDelta = currentPercent - lastPercent;
		long timeSpentB = (nowB - startTimeB) * maxPercent / (long) percentDelta;
		totalElapsedB += timeSpentB;
		averageB = (timeSpentB + averageB * sampleCountB) / (long) (sampleCountB + 1);
		sampleCountB++;
		
		long remainingTime = averageB * (maxPercent - displayPercent) / 100l;
		startTimeB = nowB;
		lastPercent = currentPercent;
		remainingB = remainingTime;

		sampleRecordedB++;
		if ( sampleRecordedB >= 30 ) {
			AppPreferences.setUsbChargingRemainingTime(totalElapsedB / sampleRecordedB);
		}

		return atLeastOneMinute(remainingTime);
	}

}
