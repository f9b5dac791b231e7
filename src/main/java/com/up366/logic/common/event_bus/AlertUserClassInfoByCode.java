/*
 * Immutable lookup result with a code and info text, plus an organization name and class name when
 * the lookup supplies them.
 */
package com.up366.logic.common.event_bus;

/**
 * 按班级码查找班级的结果
 */
public class AlertUserClassInfoByCode {
    private int code;
    private String info;
    private String organName;
    private String className;

    /**
     * This form leaves organName and className null, so readers must check them before use.
     */
    public AlertUserClassInfoByCode(int code, String info) {
        this.code = code;
        this.info = info;
    }

    /**
     * This form fills all four fields; any of the names may still be passed as null.
     */
    public AlertUserClassInfoByCode(int code, String info, String organName, String className) {
        this.code = code;
        this.info = info;
        this.organName = organName;
        this.className = className;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getOrganName() {
        return organName;
    }

    public String getClassName() {
        return className;
    }
}
