/*
 * Plain data holder for one row of wrong-question counts, labelled by knowledge name and question
 * type name, with a viewType int.
 */
package com.up366.logic.errorque.model;

/**
 * Counts of a subject (or of a knowledge point) in the wrong-question notebook.
 */
public class ErrorQueStatData {
    private String knowledgeName;
    /**
     * Its accessors are getqTypeName and setqTypeName with a lowercase q, so bean tools derive the
     * property name qTypeName; renaming them changes that name.
     */
    private String qTypeName;
    /**
     * wrongTimes and wrongCount are separate ints; nothing here derives one from the other.
     */
    private int wrongTimes;
    private int wrongCount;
    private int killedCount;
    /**
     * Kept apart from killedCount; no rule here ties the two, for example by making one not exceed
     * the other.
     */
    private int killedCountLately;
    private int viewType;

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public String getqTypeName() {
        return qTypeName;
    }

    public void setqTypeName(String qTypeName) {
        this.qTypeName = qTypeName;
    }

    public int getWrongTimes() {
        return wrongTimes;
    }

    public void setWrongTimes(int wrongTimes) {
        this.wrongTimes = wrongTimes;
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

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
