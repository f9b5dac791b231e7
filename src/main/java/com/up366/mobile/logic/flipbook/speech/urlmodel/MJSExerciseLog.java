/*
 * Plain holder with a getter and setter per field, two of them ints that default to 0 when not
 * set.
 */
package com.up366.mobile.logic.flipbook.speech.urlmodel;

/**
 * One answer a speech page's script submits.
 */
public class MJSExerciseLog {
    private String examId;
    private String quesId;
    private String answer;
    /**
     * answerNo and result are ints, so a missing value reads as 0, not null.
     */
    private int answerNo;
    private int result;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getQuesId() {
        return quesId;
    }

    public void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getAnswerNo() {
        return answerNo;
    }

    public void setAnswerNo(int answerNo) {
        this.answerNo = answerNo;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
