/*
 * Describes one installed app for display and sorting: package name, label, path, version,
 * summary, permissions, icon and install date. It also holds size and memory as nullable Doubles,
 * int fields for flags, priority, status, count and install order, and a long timestamp. All state
 * is written through setters and read through getters, except flags and installOrder, which have
 * setters only and cannot be read back here.
 */
package com.brirovo.mobilemanager.model;

import android.graphics.drawable.Drawable;

import java.util.Date;

public final class AppInfo {

	private String packageName;
	private String label;
	private String path;
	private String versionName;
	private String summary;
	/**
	 * setPermissions and getPermissions pass the same array reference, so editing the array a
	 * caller passed in changes what getPermissions returns.
	 */
	private String[] permissions;
	private Drawable icon;
	/**
	 * installDate is also kept by reference rather than copied.
	 */
	private Date installDate;
	/**
	 * size and memory are boxed Doubles and may be null. Unboxing a null into a double throws
	 * NullPointerException.
	 */
	private Double size;
	private Double memory;
	/**
	 * The int fields default to 0 and the object fields to null until set.
	 */
	private int flags;
	private int priority;
	private int status;
	private int count;
	private long timestamp;
	private int installOrder;
	
	public final int getPriority() {
		return priority;
	}

	public final void setInstallOrder(int installOrder) {
		 this.installOrder = installOrder;		
	}
	
	public final void setTimestamp(long newTime) {
		timestamp = newTime;
	}
	public final void setIcon(Drawable newIcon) {
		 icon = newIcon;		
	}
	public final void setMemory(Double memory) {
		 this.memory = memory;		
	}
	public final void setPath(String path) {
		this.path = path;		
	}
	public final void setInstallDate(Date installDate) {
		this.installDate = installDate;		
	}
	public final void setPermissions(String[] permissions) {
		this.permissions = permissions;		
	}
    public final int getStatus() {
		return status;
	}
	public final void setSize(Double size) {
		this.size = size;		
	}
	public final void setSummary(String summary) {
		this.summary = summary;		
	}
	public final void setPriority(int priority) {
		this.priority = priority;		
	}
	public final String[] getPermissions() {
		return permissions;
	}
 	public final void setLabel(String name) {
		this.label = name;
	}
	public final void setStatus(int status) {
		this.status = status;
	}
	public final int getCount() {
		return count;
	}
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public final void setCount(int count) {
		this.count = count;
	}
	public final String getPath() {
		return path;
	}
	public final void setVersionName(String versionName) {
		this.versionName = versionName;
	}
 
	public final void setFlags(int flags) {
		this.flags = flags;
    }
	public final long getTimestamp() {
		return timestamp;
	}
  
 
	public final String getSummary() {
		return summary;
	}
	public final Date getInstallDate() {
		return installDate;
	}
	public final Drawable getIcon() {
		return icon;
	}
	public final String getLabel() {
		return label;
	}
	public final Double getMemory() {
		return memory;
	}
	public final String getPackageName() {
		return packageName;
	}
	public final String getVersionName() {
		return versionName;
	}
 	public final Double getSize() {
		return size;
	}
}
