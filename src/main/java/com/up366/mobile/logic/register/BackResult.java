package com.up366.mobile.logic.register;

import org.json.JSONObject;

/**
 * The "result" part of a register or password-reset answer: its code, its message and, after a
 * checked code, the access token the next step sends.
 */
public class BackResult {
	private int code = -1;
	private String info = "";
	private String accessToken = "";

	public BackResult() {
	}

	public BackResult(int code, String info) {
		this.code = code;
		this.info = info;
	}

	public BackResult(JSONObject result) {
		this.code = result.optInt("code", -1);
		this.info = result.optString("info", "");
		this.accessToken = result.optString("accessToken", "");
	}

	public int getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
