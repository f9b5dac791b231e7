/*
 * An immutable pay answer, built from a local code and info or from the JSON's nested result
 * object, where a missing result or code gives -1 and empty info.
 */
package com.up366.mobile.logic.buy;

import org.json.JSONObject;

/**
 * The answer to paying an order: its code (0 paid) and message.
 */
public class PayBackResult {
	private final int code;
	private final String info;

	public PayBackResult(int code, String info) {
		this.code = code;
		this.info = info;
	}

	public PayBackResult(JSONObject json) {
		JSONObject result = json.optJSONObject("result");
		this.code = result == null ? -1 : result.optInt("code", -1);
		this.info = result == null ? "" : result.optString("info");
	}

	public int getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}
}
