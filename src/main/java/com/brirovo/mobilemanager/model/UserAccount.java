package com.brirovo.mobilemanager.model;

public final class UserAccount {
	/**
	 * Starts at 0, and nothing here bounds it.
	 */
	private int retryCount;
	private boolean loggedIn = false;
	private String account;
	/**
	 * token starts as a non-null placeholder, so getToken never returns null unless setToken(null)
	 * is called.
	 */
	private String token = "wwww";
	private int accountType;
	private long lastLogin;	
	public final int getAccountType()
	{
		return accountType;
	}
	public final void setAccount(String account) {
		this.account = account;
	}
	public final void setLoggedIn(boolean isLogin) {
		this.loggedIn = isLogin;
	}
	public final void setAccountType(int accountType) {
		this.accountType = accountType;
	}
	public final void setLastLogin(long lastLogin) {
		this.lastLogin = lastLogin;
	}
	public final String getAccount() {
		return account;
	}
	public final void setToken(String token) {
		this.token = token;
	}
	public final void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	public final int getRetryCount() {
		return retryCount;
	}
	public final String getToken() {
		return token;
	}
	public final boolean isLoggedIn() {
		return loggedIn;
	}
	
	
}
