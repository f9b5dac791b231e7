/*
 * Immutable event carrying one int intent id, read through getIntentId.
 */
package com.up366.mobile.common.event;

public class BackToBookCatalog {
    private final int intentId;

    public BackToBookCatalog(int intentId) {
        this.intentId = intentId;
    }

    public int getIntentId() {
        return intentId;
    }
}
