/*
 * Plain package-private bean with one String field and a getter and setter for each value of a
 * homework submission. Every value, times and duration included, is held as a String, so nothing
 * is parsed or checked here. Only code in this package can create or read it.
 */
package com.up366.logic.common.compat;

/**
 * A homework submission as the older log table kept it (CommonLog info, class name "HomeworkLog").
 */
class HomeworkLog {
    private String stuUUID;
    private String testid;
    private String paperid;
    private String uid;
    /**
     * Begin and end times are kept as raw strings; no format is enforced.
     */
    private String begintime;
    private String endtime;
    private String answerdata;
    private String duration;
    /**
     * UploadFileLog has a field of the same name, which can tie files to this submission.
     */
    private String batch;

    public String getStuUUID() {
        return stuUUID;
    }

    public void setStuUUID(String stuUUID) {
        this.stuUUID = stuUUID;
    }

    public String getTestid() {
        return testid;
    }

    public void setTestid(String testid) {
        this.testid = testid;
    }

    public String getPaperid() {
        return paperid;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getAnswerdata() {
        return answerdata;
    }

    public void setAnswerdata(String answerdata) {
        this.answerdata = answerdata;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }
}
