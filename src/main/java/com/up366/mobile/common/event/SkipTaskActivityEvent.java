/*
 * Carries a public, mutable int type; isCurrent() is true only when type is 0.
 */
package com.up366.mobile.common.event;

public class SkipTaskActivityEvent {
    public int type;

    public SkipTaskActivityEvent(int type) {
        this.type = type;
    }

    /**
     * 用于标识，是否停留在当前界面
     */
    public boolean isCurrent() {
        return type == 0;
    }
}
