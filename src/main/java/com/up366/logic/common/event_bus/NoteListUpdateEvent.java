/*
 * Holds a result code and info text given to the constructor; neither can be changed afterwards.
 */
package com.up366.logic.common.event_bus;

/**
 * 笔记列表刷新结果
 */
public class NoteListUpdateEvent {
    private int code;
    private String info;

    public NoteListUpdateEvent(int code, String info) {
        this.code = code;
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
