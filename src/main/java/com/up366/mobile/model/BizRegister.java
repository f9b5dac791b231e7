/*
 * Holds the fields of a registration request and turns them into a fastjson JSONObject. Values
 * come from the constructor or setters, and toJsonObject maps each one to a fixed key,
 * URL-encoding the real name first.
 */
package com.up366.mobile.model;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.log.Logger;
import com.up366.mobile.common.URLecoderUtil;

public class BizRegister {
    /**
     * Key names used by toJsonObject; the telephone number goes out under "username".
     */
    private  String keyTelphone = "username";
    private  String keyRealname = "realname";
    private  String keyPwd = "pwd";
    private  String keyActivecode = "activecode";
    private  String keyTtype = "type";
    private static final String keyuserType = "userType";

    /**
     * Defaults to 1030410 unless setUserType changes it, and is put into the JSON as a number, not
     * a string.
     */
    private int userType = 1030410;
    private String telphone;
    private String realname;
    private String pwd;
    private String activecode;
    private String type;

    /**
     * Leaves every string field null, so toJsonObject puts null for each one not set afterwards.
     */
    public BizRegister() {

    }

    public BizRegister(String telphone, String realname, String pwd,
                       String activecode, String type) {
        this.telphone = telphone;
        this.realname = realname;
        this.pwd = pwd;
        this.activecode = activecode;
        this.type = type;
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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Lists all string fields but leaves out userType.
     */
    @Override
    public String toString() {
        return "BizRegister [telphone=" + telphone + ", realname=" + realname
                + ", pwd=" + pwd + ", activecode=" + activecode + ", type="
                + type + "]";
    }

    /**
     * Each field is put under its key unchanged, except realname, which passes through
     * URLecoderUtil.getUrlEcoderString first. A JSONException is logged, and the partly filled
     * object is still returned.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(keyTelphone, telphone);
            jsonObj.put(keyRealname, URLecoderUtil.getUrlEcoderString(realname));
            jsonObj.put(keyActivecode, activecode);
            jsonObj.put(keyTtype, type);
            jsonObj.put(keyPwd, pwd);
            jsonObj.put(keyuserType, userType);
        } catch (JSONException e) {
            Logger.error("Generate score info json object failed: " + e.getMessage());
        }

        return jsonObj;
    }

}
