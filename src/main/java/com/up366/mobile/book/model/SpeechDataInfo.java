/*
 * Holds one guid-keyed entry of page data as plain fields with getters and setters and no logic.
 */
package com.up366.mobile.book.model;

/**
 * A key/value pair that study pages store (guid to data; data1 is the time it was saved).
 */
public class SpeechDataInfo {
    private Long rowId;
    private String guid;
    private String data;
    private String data1;

    public SpeechDataInfo() {
    }

    public SpeechDataInfo(Long rowId, String guid, String data, String data1) {
        this.rowId = rowId;
        this.guid = guid;
        this.data = data;
        this.data1 = data1;
    }

    /**
     * Delegates with a null rowId, which the boxed Long allows; the three strings are kept as
     * given, null included, and data1 is not filled in here, so the caller supplies the save time.
     */
    public SpeechDataInfo(String guid, String data, String data1) {
        this(null, guid, data, data1);
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }
}
