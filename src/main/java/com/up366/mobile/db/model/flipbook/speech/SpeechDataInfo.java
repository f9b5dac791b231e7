/*
 * Maps one row of the speech_data_info table through xUtils annotations. Each row is a text value
 * stored under a text key, with the time it was saved, also as text.
 */
package com.up366.mobile.db.model.flipbook.speech;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Data a book or message page stores for itself under its own key (its answers, medals, states),
 * with the time it was saved.
 */
@Table(name = "speech_data_info")
public class SpeechDataInfo {
    /**
     * The database does not generate this key, so the caller must set dataId before saving.
     */
    @Id(column = "data_id")
    @NoAutoIncrement
    private String dataId;
    @Column(column = "data")
    private String data;
    @Column(column = "save_time")
    private String saveTime;

    /**
     * The library builds the rows it reads from the table through this empty constructor.
     */
    public SpeechDataInfo() {
    }

    public SpeechDataInfo(String dataId, String data, String saveTime) {
        this.dataId = dataId;
        this.data = data;
        this.saveTime = saveTime;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }
}
