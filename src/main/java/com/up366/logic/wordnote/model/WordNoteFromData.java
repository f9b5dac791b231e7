/*
 * A plain bean recording where a notebook word came from: a paper id, a memo text, a long add time
 * and a view type, each with a getter and setter.
 */
package com.up366.logic.wordnote.model;

/**
 * Where a word of the notebook was met: the exercise and when.
 */
public class WordNoteFromData {
    private String paperId;
    private String fromMemo;
    private long addTime;
    private int viewType;

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getFromMemo() {
        return fromMemo;
    }

    public void setFromMemo(String fromMemo) {
        this.fromMemo = fromMemo;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
