package com.up366.mobile.book.studyviews.model;

import java.util.List;

/**
 * The JSON a page hands to submitTaskV1: the task, its score and percent, extra parameters and the
 * URLs of uploaded files.
 */
public class V6JSSubmitTaskHolder {
    private String taskNo;
    private float score;
    private float percent;
    private String extendParams;
    private List<String> urlList;

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public String getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(String extendParams) {
        this.extendParams = extendParams;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}
