/*
 * Holds a big and a small position, both fixed at construction; no range or bounds check is made
 * on either of them here.
 */
package com.up366.logic.common.event_bus;

/**
 * 答题卡跳到指定的大题和小题
 */
public class GotoQuestionEvent {
    private int bigPos;
    private int smallPos;

    public GotoQuestionEvent(int bigPos, int smallPos) {
        this.bigPos = bigPos;
        this.smallPos = smallPos;
    }

    public int getBigPos() {
        return bigPos;
    }

    public int getSmallPos() {
        return smallPos;
    }
}
