/*
 * Persists one queued speech-scoring job as a row of asec_session_model, keyed by record_id, with
 * its recording path, network files, type, duration, scoring state, JSON result, failure count and
 * time of adding. SpeechAsyncHelper saves these rows, picks the next one that is not STATE_SUCCESS
 * with the lowest err_count, and moves its state through the STATE_ constants as scoring runs.
 */
package com.up366.mobile.flipbook.gjsbook.exercise.recorder;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.up366.logic.common.utils.TimeUtils;

@Table(name = "asec_session_model")
public class AsecSessionModel {
    /**
     * Values stored in the state column. A new row starts at 0 (STATE_WAIT), the int default. The
     * queue sets SCORING when it hands a row to the engine, then SUCCESS or ERROR. Only SUCCESS
     * rows are skipped when the queue picks its next job, so WAIT and ERROR rows are both picked
     * up again.
     */
    public static final int STATE_WAIT = 0;
    public static final int STATE_SCORING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_ERROR = 3;

    @Id(column = "record_id")
    private String recordId;
    @Column(column = "type")
    private int type;
    @Column(column = "net_files")
    private String netFiles;
    @Column(column = "wav_path")
    private String wavPath;
    @Column(column = "state")
    private int state;
    @Column(column = "result")
    private String result;
    @Column(column = "duration")
    private long duration;
    /**
     * Counts failed scoring attempts. The queue orders by this column ascending, so a row that has
     * failed twice waits behind one that has failed once.
     */
    @Column(column = "err_count")
    private int errCount;
    @Column(column = "add_time")
    private long addTime;

    public AsecSessionModel() {
    }

    /**
     * state and errCount keep their defaults (WAIT, 0), and result stays null until scoring
     * succeeds. addTime is stamped from TimeUtils when the object is built, not when it is saved.
     */
    public AsecSessionModel(String recordId, int type, String netFiles, String wavPath, long duration) {
        this.recordId = recordId;
        this.type = type;
        this.netFiles = netFiles;
        this.wavPath = wavPath;
        this.duration = duration;
        this.addTime = TimeUtils.getCurrentTimeNtpInMillis();
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNetFiles() {
        return netFiles;
    }

    public void setNetFiles(String netFiles) {
        this.netFiles = netFiles;
    }

    public String getWavPath() {
        return wavPath;
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getErrCount() {
        return errCount;
    }

    public void setErrCount(int errCount) {
        this.errCount = errCount;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
