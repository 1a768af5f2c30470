/*
 * Plain holder for one SMS: address, date, id, text and a selection flag. Address and date can
 * only be set here, while id, text and the flag can be both set and read.
 */
package com.brirovo.mobilemanager.model;

public final class SmsMessage {
	private String address;
	private long date;
	private int id;
	private String text;
	/**
	 * Starts true, so a message counts as selected unless setSelected(false) is called.
	 */
	private boolean selected = true;
	public final int getId() {
		return id;
	}
	public final void setAddress(String address) {
		this.address = address;
	}
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	public final void setId(int id) {
		this.id = id;
	}
	public final void setDate(long date) {
		this.date = date;
	}
	public final String getText() {
		return text;
	}
	public final void setText(String text) {
		this.text = text;
	}
	public final boolean isSelected() {
		return selected;
	}
}
