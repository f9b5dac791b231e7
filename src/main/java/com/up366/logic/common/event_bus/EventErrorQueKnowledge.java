/*
 * Carries a result code, info text and a list of ErrorQueKnowledgeData, all fixed at construction;
 * the getter returns the same list reference the constructor got, so changes to that list show
 * through.
 */
package com.up366.logic.common.event_bus;

import com.up366.logic.errorque.model.ErrorQueKnowledgeData;
import java.util.List;

/**
 * 错题本知识点列表结果
 */
public class EventErrorQueKnowledge {
    private int code;
    private String info;
    private List<ErrorQueKnowledgeData> knowledges;

    public EventErrorQueKnowledge(int code, String info, List<ErrorQueKnowledgeData> knowledges) {
        this.code = code;
        this.info = info;
        this.knowledges = knowledges;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public List<ErrorQueKnowledgeData> getKnowledges() {
        return knowledges;
    }
}
