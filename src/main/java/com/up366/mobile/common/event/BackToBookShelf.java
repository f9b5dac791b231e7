/*
 * Event carrying one int intent id set at construction.
 */
package com.up366.mobile.common.event;

public class BackToBookShelf {
    private int intentId;

    public BackToBookShelf(int intentId) {
        this.intentId = intentId;
    }

    public int getIntentId() {
        return intentId;
    }
}
