package com.up366.logic.homework.logic.engine.answer.base;

/**
 * A student's (or the standard) answer to one question: the question's id, its composite's id
 * when it is a small question (pid), and the answer as text.
 */
public abstract class BaseAnswer {
    private String id;
    private String pid;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
