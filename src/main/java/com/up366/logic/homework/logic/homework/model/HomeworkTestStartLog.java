/*
 * Captures, at construction, a homework's id, paper id and start time as text; the fields are
 * final, so the log does not follow later changes to the Homework.
 */
package com.up366.logic.homework.logic.homework.model;

import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.homework.db.homework.Homework;

/**
 * That a student began a homework, and when.
 */
public class HomeworkTestStartLog {
    private final String testid;
    private final String paperid;
    private final String beginTime;

    public HomeworkTestStartLog(Homework homework) {
        this.testid = homework.getHomeworkId();
        this.paperid = homework.getRefPaperId();
        // Formatted with the pattern yyyy-MM-dd HH:mm:ss, so the text holds whole seconds only.
        this.beginTime = TimeUtils.getDateTimeString(homework.getStartTime(), "yyyy-MM-dd HH:mm:ss");
    }

    public String getTestid() {
        return testid;
    }

    public String getPaperid() {
        return paperid;
    }

    public String getBeginTime() {
        return beginTime;
    }

    @Override
    public String toString() {
        return "HomeworkTestStartLog [testid=" + testid + ", paperid=" + paperid + ", beginTime=" + beginTime + "]";
    }
}
