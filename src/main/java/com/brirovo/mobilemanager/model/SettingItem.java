package com.brirovo.mobilemanager.model;

public final class SettingItem {
	private String title;
	private long fileSize;
	private int position;
	private String url;
	/**
	 * Starts true, so an item counts as enabled unless setEnabled(false) is called.
	 */
	private boolean enabled = true;
	public final int getPosition() {
		return position;
	}
	public final void setTitle(String newTitle) {
		this.title = newTitle;
	}
	public final void setEnabled(boolean selected) {
		this.enabled = selected;
	}
	public final void setPosition(int start) {
		position = start;
	}
	public final void setFileSize(long size) {
		fileSize = size;
	}
	public final String getUrl() {
		return url;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	public final boolean isEnabled() {
		return enabled;
	}
}
