/*
 * Serializable holder for one task's display data: title, summary, progress against a total,
 * level, count, flag and version code. Only progress, total, level and summary have getters, so
 * title, count, flag and versionCode can be set but not read back here. All ints default to 0.
 */
package com.brirovo.mobilemanager.model;

import java.io.Serializable;

public final class TaskInfo implements Serializable {

	private int flag;
	private String title; 
	private String summary;
	private int count;
	private int progress;
	private int level;
	private int versionCode;
	private int total;


	public final int getProgress() {
		return progress;
	}
	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final int getTotal() {
		return total;
	}
	public final void setSummary(String summary) {
		this.summary = summary;
	}
	public final void setProgress(int progress) {
		this.progress = progress;
	}
	public final int getLevel() {
		return level;
	}
	public final void setTotal(int total) {
		this.total = total;
	}
	public final String getSummary() {
		return summary;
	}
	public final void setCount(int count) {
		this.count = count;
	}
	public final void setFlag(int flag) {
		this.flag = flag;
	}
	public final void setLevel(int level) {
		this.level = level;
	}
}
