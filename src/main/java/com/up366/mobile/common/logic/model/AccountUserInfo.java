/*
 * Bean for one entry of the find-account user lists; username and realname come from the server,
 * while checked and checkedEnable are flags with no logic here, changed only through their
 * setters.
 */
package com.up366.mobile.common.logic.model;

/**
 * An account (or a classmate's name) in the find-account look-up; checked marks a picked classmate.
 */
public class AccountUserInfo {
    private String username;
    private String realname;
    private boolean checked;
    /**
     * false until set; nothing in this class ties it to checked.
     */
    private boolean checkedEnable;

    public AccountUserInfo() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCheckedEnable() {
        return checkedEnable;
    }

    public void setCheckedEnable(boolean checkedEnable) {
        this.checkedEnable = checkedEnable;
    }
}
