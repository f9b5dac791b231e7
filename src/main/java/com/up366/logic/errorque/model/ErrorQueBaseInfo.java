/*
 * Holds the raw data of one wrong question in the error book: the answer data, the paper data and
 * a path prefix, each a plain string set and read through its accessors.
 */
package com.up366.logic.errorque.model;

/**
 * @Description: 错题本单道错题基本信息
 */
public class ErrorQueBaseInfo {
    // 答案数据
    private String answerData;
    // 试卷数据
    private String paperData;

    private String pathPrefix;

    public String getAnswerData() {
        return answerData;
    }

    public void setAnswerData(String answerData) {
        this.answerData = answerData;
    }

    public String getPaperData() {
        return paperData;
    }

    public void setPaperData(String paperData) {
        this.paperData = paperData;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }
    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }
}
