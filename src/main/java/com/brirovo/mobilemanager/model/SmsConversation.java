/*
 * A plain mutable holder for one SMS thread's summary and whether it is selected; every setter
 * stores its value unchecked, and every getter returns it as set.
 */
package com.brirovo.mobilemanager.model;

public final class SmsConversation {
	private int messageCount;
	/**
	 * Starts false, so a new conversation is unselected until setSelected(true) is called.
	 */
	private boolean selected = false;
	private String name;
	/**
	 * snippet starts as a non-null placeholder, so getSnippet never returns null unless
	 * setSnippet(null) is called.
	 */
	private String snippet = "wwww";
	/**
	 * Stays 0 until setThreadId is called.
	 */
	private int threadId;
	private long date;	
	public final int getThreadId()
	{
		return threadId;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	public final void setThreadId(int threadId) {
		this.threadId = threadId;
	}
	public final void setDate(long date) {
		this.date = date;
	}
	public final String getName() {
		return name;
	}
	public final void setSnippet(String snippet) {
		this.snippet = snippet;
	}
	public final void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	public final int getMessageCount() {
		return messageCount;
	}
	public final String getSnippet() {
		return snippet;
	}
	public final boolean isSelected() {
		return selected;
	}
	
	
}
