package com.up366.notchtools.core;

/**
 * What is known of the screen's notch: whether there is one, and its height in px.
 */
public class NotchProperty {
    private boolean notch;
    private int notchHeight;

    public boolean isNotch() {
        return notch;
    }

    public void setNotch(boolean notch) {
        this.notch = notch;
    }

    public int getNotchHeight() {
        return notchHeight;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }
}
