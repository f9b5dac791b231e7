/*
 * Carries a result code, info text and a list of ErrorQueSubjectData, all fixed at construction;
 * the getter returns the same list reference the constructor got, so later changes show through.
 */
package com.up366.logic.common.event_bus;

import com.up366.logic.errorque.model.ErrorQueSubjectData;
import java.util.List;

/**
 * 错题本学科列表结果
 */
public class EventErrorQueSubject {
    private int code;
    private String info;
    private List<ErrorQueSubjectData> subjects;

    public EventErrorQueSubject(int code, String info, List<ErrorQueSubjectData> subjects) {
        this.code = code;
        this.info = info;
        this.subjects = subjects;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public List<ErrorQueSubjectData> getSubjects() {
        return subjects;
    }
}
