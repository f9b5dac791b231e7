package com.up366.logic.homework.logic.utils.model;

/**
 * A practice's answers and marks, as a log sends them.
 */
public class QueResult {
    private String answerdata;
    private String mark_datao;

    public String getAnswerdata() {
        return answerdata;
    }

    public void setAnswerdata(String answerdata) {
        this.answerdata = answerdata;
    }

    public String getMark_datao() {
        return mark_datao;
    }

    public void setMark_datao(String mark_datao) {
        this.mark_datao = mark_datao;
    }
}
