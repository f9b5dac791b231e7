/*
 * Holds one knowledge point's practice counts for one user, whose uid is an int: totalNum
 * questions done and wrongNum of them wrong, with plain accessors; nothing here derives or
 * compares the two counts.
 */
package com.up366.logic.homework;

/**
 * How many questions of a knowledge point a student practised and how many were wrong.
 */
public class KnowledgeStat {
    private String knowledgeId;
    private int uid;
    private int totalNum;
    private int wrongNum;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getWrongNum() {
        return wrongNum;
    }

    public void setWrongNum(int wrongNum) {
        this.wrongNum = wrongNum;
    }
}
