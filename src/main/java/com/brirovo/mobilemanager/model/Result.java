/*
 * Immutable pair of an error code and a message; the no-argument constructor leaves the code at 0
 * and the message null.
 */
package com.brirovo.mobilemanager.model;

public final class Result {
	private int errorCode;
	private String message;
	public Result() {
		
	}
	public Result(int errorCode, String msg) {
		this.errorCode = errorCode;
		this.message = msg;
	}
	public final int getErrorCode() {
		return errorCode;
	}
	public final String getMessage() {
		return message;
	}
}
