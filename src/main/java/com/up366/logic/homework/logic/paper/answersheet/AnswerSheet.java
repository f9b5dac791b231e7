package com.up366.logic.homework.logic.paper.answersheet;

/**
 * One entry of a paper's answer sheet: which page (and small page, -1 for the page's own
 * question) it is, whether it is answered (status 1) and once marked its result (1 right, 2
 * wrong, 3 partly right) with the counts of its marks.
 */
public class AnswerSheet {
    private String key;
    private String qNum;
    private int type;
    private int bigPageIndex;
    private int smallPageIndex;
    private int status;
    private int result;
    private int totalNum;
    private int rightNum;
    private int errorNum;

    /**
     * A choice or a true/false: answering it is done at one tap.
     */
    public boolean isPlainQuestion() {
        return type == 1 || type == 3;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getqNum() {
        return qNum;
    }

    public void setqNum(String qNum) {
        this.qNum = qNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBigPageIndex() {
        return bigPageIndex;
    }

    public void setBigPageIndex(int bigPageIndex) {
        this.bigPageIndex = bigPageIndex;
    }

    public int getSmallPageIndex() {
        return smallPageIndex;
    }

    public void setSmallPageIndex(int smallPageIndex) {
        this.smallPageIndex = smallPageIndex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }
}
