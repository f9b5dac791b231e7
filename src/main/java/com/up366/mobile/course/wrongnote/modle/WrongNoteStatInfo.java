/*
 * Serializable summary of one wrong-note category. It holds a display name, a number, wrong, word
 * and killed counts, classify and type codes, and the subject, stage and book it belongs to. Every
 * setter stores its argument unchanged and no value is derived, so callers must keep the counts
 * consistent themselves.
 */
package com.up366.mobile.course.wrongnote.modle;

import java.io.Serializable;

public class WrongNoteStatInfo implements Serializable {

    private String name;
    private int num;
    /**
     * Kept separate from wordCount; neither setter updates the other.
     */
    private int wrongCount;
    private int wordCount;//单词错词总数

    /**
     * Set independently of killedCountLately; nothing here checks that the recent count stays
     * within this total.
     */
    private int killedCount;
    /** 最近消灭的错词数*/
    private int killedCountLately;

    private int classify;

    private int wrongNoteType;//错词类型


    private int subjectId;
    private int stageId;
    private String bookId;

    /**
     * Both tip flags start false and are serialized with the object, so a copy restored from
     * serialized form keeps whether each tip was already shown.
     */
    private boolean hasShowGuideTip = false;

    private boolean hasShowKillTip = false;


    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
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

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public boolean isHasShowGuideTip() {
        return hasShowGuideTip;
    }

    public void setHasShowGuideTip(boolean hasShowGuideTip) {
        this.hasShowGuideTip = hasShowGuideTip;
    }

    public boolean isHasShowKillTip() {
        return hasShowKillTip;
    }

    public void setHasShowKillTip(boolean hasShowKillTip) {
        this.hasShowKillTip = hasShowKillTip;
    }

    public int getWrongNoteType() {
        return wrongNoteType;
    }

    public void setWrongNoteType(int wrongNoteType) {
        this.wrongNoteType = wrongNoteType;
    }
}
