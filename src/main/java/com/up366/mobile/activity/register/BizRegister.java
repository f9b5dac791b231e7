/*
 * Holds the values of one registration form and turns them into the JSON object sent for
 * registration. Callers fill it through the setters or the six-argument constructor, then call
 * toJsonObject, which maps each field to its request key. The no-argument constructor presets the
 * user type to "10", and the other fields start as null until set.
 */
package com.up366.mobile.activity.register;

import com.up366.mobile.common.URLecoderUtil;
import com.up366.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BizRegister {

	private String telphone;
	private String realname;
	private String pwd;
	private String activecode;
	private String type;
	private String userType;

	/**
	 * Request keys used by toJsonObject. The phone number or email goes out under "username", not
	 * under a phone-specific key.
	 */
	private String keyTelphone = "username";
	private String keyRealname = "realname";
	private String keyPwd = "pwd";
	private String keyActivecode = "activecode";
	private String keyTtype = "type";
	private String keyUserType = "user_type";

	public BizRegister() {
		userType = "10";
	}

	public BizRegister(String telphone, String realname, String pwd, String activecode, String type, String userType) {
		super();
		this.telphone = telphone;
		this.realname = realname;
		this.pwd = pwd;
		this.activecode = activecode;
		this.type = type;
		this.userType = userType;

	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getActivecode() {
		return activecode;
	}

	public void setActivecode(String activecode) {
		this.activecode = activecode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	/**
	 * Builds a new object on each call. If a put throws, the error is logged and the object is
	 * returned with only the keys added before the failure.
	 */
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(keyTelphone, telphone);
			// Only the real name is passed through the URL-encoding helper; all other values are
			// put as they are.
			jsonObj.put(keyRealname, URLecoderUtil.getUrlEcoderString(realname));
			jsonObj.put(keyActivecode, activecode);
			jsonObj.put(keyTtype, type);
			jsonObj.put(keyPwd, pwd);
			jsonObj.put(keyUserType, userType);
		} catch (JSONException e) {
			Logger.error("Generate score info json object failed: " + e.getMessage());
		}
		return jsonObj;
	}

	@Override
	public String toString() {
		return "BizRegister [telphone=" + telphone + ", realname=" + realname + ", pwd=" + pwd + ", activecode="
				+ activecode + ", type=" + type + ", userType=" + userType + "]";
	}

}
