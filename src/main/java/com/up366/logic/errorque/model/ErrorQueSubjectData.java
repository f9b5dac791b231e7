/*
 * Plain Serializable data holder for one subject's row: stage and subject ids, a name, a note
 * type, counts and a viewType. Every field is a primitive or a String, so the whole object
 * serializes with default Java serialization.
 */
package com.up366.logic.errorque.model;

import java.io.Serializable;

/**
 * A subject of the wrong-question (or word) notebook with its counts.
 */
public class ErrorQueSubjectData implements Serializable {
    /**
     * Fixed at 1L so data written before a compatible change, such as an added field, still reads
     * back; without it, Java would compute the value from the class shape and any change would
     * reject older data.
     */
    private static final long serialVersionUID = 1L;

    private int stageId;
    private int subjectId;
    private String subjectName;
    /**
     * An int with no constants here; it and viewType mean whatever the code that fills them
     * decides.
     */
    private int wrongNoteType;
    private int wrongCount;
    private int killedCount;
    private int killedCountLately;
    /**
     * wordCount and wrongCount are independent ints; each reads 0 until set.
     */
    private int wordCount;
    private int viewType;

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getWrongNoteType() {
        return wrongNoteType;
    }

    public void setWrongNoteType(int wrongNoteType) {
        this.wrongNoteType = wrongNoteType;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public int getKilledCount() {
        return killedCount;
    }

    public void setKilledCount(int killedCount) {
        this.killedCount = killedCount;
    }

    public int getKilledCountLately() {
        return killedCountLately;
    }

    public void setKilledCountLately(int killedCountLately) {
        this.killedCountLately = killedCountLately;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
