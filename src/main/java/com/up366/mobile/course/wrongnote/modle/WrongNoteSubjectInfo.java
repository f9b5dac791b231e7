/*
 * Bean for one subject row: stage and subject ids, a display name and three counts. Getters return
 * what the setters stored with no checks, so a count can be any int and reads 0 when unset.
 * Because it is Serializable with no declared serialVersionUID, changing its fields changes its
 * serialized form.
 */
package com.up366.mobile.course.wrongnote.modle;

import java.io.Serializable;

/**
 * One subject of the wrong-question notebook with its counts (wrongnote/student/subject/list).
 */
public class WrongNoteSubjectInfo implements Serializable {
    private int stageId;
    private int subjectId;
    private String subjectName;
    private int wrongCount;
    private int killedCount;
    private int killedCountLately;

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
}
