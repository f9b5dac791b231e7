/*
 * Immutable pair of an integer intent id and a message string, both fixed at construction and only
 * read back through getters.
 */
package com.up366.mobile.common.event;

public class JSGlobalEvent {
    private final int    intentId;
    private final String msg;

    public JSGlobalEvent(int intentId, String msg) {
        this.intentId = intentId;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getIntentId() {
        return intentId;
    }

}
