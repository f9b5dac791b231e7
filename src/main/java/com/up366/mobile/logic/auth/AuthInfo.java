package com.up366.mobile.logic.auth;

import com.up366.common.StringUtils;

public class AuthInfo {

	private String userName = "";
	private String password = "";
	private boolean authed = false;
	private boolean rememberPassword = true;
	private String accessToken = "";

	/**
	 * @Description get username
	 * @return user name
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @Description set user name, null is stored as empty
	 * @param value
	 *            user name
	 */
	protected void setUserName(final String value) {
		if (value == null)
			userName = "";
		else
			userName = value;
	}

	/**
	 * @Description get password
	 * @return password
	 */
	public String getPassword() {
		return this.password;
	}

	/**
	 * @Description set password, null is stored as empty
	 * @param value
	 *            password
	 */
	protected void setPassword(final String value) {
		if (value == null)
			password = "";
		else
			password = value;
	}

	/**
	 * @Description retrun current user login state
	 * @return true or false (true: login success)
	 */
	public boolean isAuthed() {
		return authed;
	}

	/**
	 * @Description set the current login state
	 * @param value
	 */
	protected void setAuthed(final boolean value) {
		authed = value;
	}

	/**
	 * @Description check input user info is the current user info
	 * @param name
	 * @param pwd
	 * @return equal or not equal
	 */
	public boolean isSame(final String name, final String pwd) {
		return StringUtils.isEqualCaseSensitive(name, userName)
				&& StringUtils.isEqualCaseSensitive(pwd, password);
	}

	/**
	 * @Description check current password is rember
	 * @return true if the password is remembered
	 */
	public boolean isRememberPassword() {
		return rememberPassword;
	}

	protected void setRememberPassword(final boolean value) {
		rememberPassword = value;
	}

	public String getAccessToken() {
		return accessToken;
	}

	protected void setAccessToken(final String value) {
		accessToken = value;
	}

}
