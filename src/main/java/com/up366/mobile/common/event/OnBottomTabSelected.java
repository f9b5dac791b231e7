/*
 * Records the chosen bottom tab as an int; COURSE and USER are the named values, and the
 * constructor stores any int unchanged.
 */
package com.up366.mobile.common.event;

public class OnBottomTabSelected {
    public final static int COURSE = 2;
    public final static int USER   = 3;

    private final int type;

    public OnBottomTabSelected(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
