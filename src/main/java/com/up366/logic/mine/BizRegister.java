/*
 * Carries registration input as plain fields handed whole to IRegisterMgr.registerUser; it checks
 * nothing itself, so a phone number, password or code reaches that call exactly as the caller set
 * it.
 */
package com.up366.logic.mine;

/**
 * What a new user registers with. type "1" registers by e-mail, any other by phone, with the code
 * sent there in activecode.
 */
public class BizRegister {
    /**
     * Held as text, so the e-mail case is the string "1" and must be matched by equals, not by ==.
     */
    private String type;
    private String telphone;
    private String pwd;
    private String activecode;
    private String realname;
    /**
     * utype is an int kept apart from the string type; one does not stand in for the other.
     */
    private int utype;
    private String stuId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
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

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }
}
