package com.up366.logic.homework.logic.engine.mark.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The marks of one question: one for a simple question, one per blank, pair or mistake for the
 * others. A question not marked yet has none.
 */
public class MarkData {
    private String id;
    private String pid;
    private List<BaseMark> markList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<BaseMark> getMarkList() {
        return markList;
    }

    public void setMarkList(List<BaseMark> markList) {
        this.markList = markList;
    }
}
