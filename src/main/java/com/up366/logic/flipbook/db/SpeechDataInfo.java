/*
 * Plain row mapped by the xUtils annotations onto the speech_data_info table. guid is the primary
 * key column, and data and data1 are text columns. The getters and setters only read and write
 * these fields.
 */
package com.up366.logic.flipbook.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A value kept by a book's pages (answers, medals, file paths ...) under its key, with when it was
 * kept.
 */
@Table(name = "speech_data_info")
public class SpeechDataInfo {
    @Id(column = "guid")
    private String guid;
    @Column(column = "data")
    private String data;
    @Column(column = "data1")
    private String data1;

    /**
     * Left empty so the ORM can create instances by reflection when it reads rows back.
     */
    public SpeechDataInfo() {
    }

    public SpeechDataInfo(String guid, String data, String data1) {
        this.guid = guid;
        this.data = data;
        this.data1 = data1;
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
