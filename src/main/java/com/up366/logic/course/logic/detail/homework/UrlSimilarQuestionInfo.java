package com.up366.logic.course.logic.detail.homework;

/**
 * A set of questions to practise (similar questions or wrong questions) with the student's
 * answers and marks; media paths in the paper are relative to pathPrefix.
 */
public class UrlSimilarQuestionInfo {
    private String paperData;
    private String answerData;
    private String stuAnswer;
    private String markData;
    private String pathPrefix;

    public String getPaperData() {
        return paperData;
    }

    public void setPaperData(String paperData) {
        this.paperData = paperData;
    }

    public String getAnswerData() {
        return answerData;
    }

    public void setAnswerData(String answerData) {
        this.answerData = answerData;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public String getMarkData() {
        return markData;
    }

    public void setMarkData(String markData) {
        this.markData = markData;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }
}
