/*
 * Splits a total size into eight fixed-ratio parts, recomputed together whenever the total is set;
 * only part 4 is exposed.
 */
package com.brirovo.mobilemanager.util;

public final class SizeSplitter {
	private double part1Ratio = 0.0845f;
	private double part2Ratio = 0.0738f;
	private double part3Ratio = 0.0773f;
	private double part4Ratio = 0.0457f;
	private double part5Ratio = 0.0773f;
	private double part6Ratio = 0.0600f;
	private double part7Ratio = 0.3027f;
	private double part8Ratio = 0.0491f;
	private double part9Ratio = 1.0f;
	
	private long totalSize;
	private long part1Size;
	private long part2Size;
	private long part3Size;
	private long part4Size;
	private long part5Size;
	private long part6Size;
	private long part7Size;
	private long part8Size;
	
	public final long getPart4Size() {
		return part4Size;
	}

	/**
	 * Every part is derived from the new total in one call, so no part is stale relative to it.
	 */
	public final void setTotalSize(long totalSize) {
	    this.totalSize = totalSize;
	    
	    // The ratios are float literals widened to double, so 10000 × 0.0457f is 456.99998...,
	    // which the cast truncates to 456.
	    part1Size  = (long) (this.totalSize * part1Ratio);
	    part2Size  = (long) (this.totalSize * part2Ratio);
	    part3Size  = (long) (this.totalSize * part3Ratio);
	    part4Size  = (long) (this.totalSize * part4Ratio);
	    part5Size  = (long) (this.totalSize * part5Ratio);
	    part6Size  = (long) (this.totalSize * part6Ratio);
	    part7Size  = (long) (this.totalSize * part7Ratio);
	    part8Size  = (long) (this.totalSize * part8Ratio);
	}
}
