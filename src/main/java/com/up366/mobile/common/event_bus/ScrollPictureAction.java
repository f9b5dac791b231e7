/*
 * Event carrying whether the scrolling picture is being touched, as given at construction.
 */
package com.up366.mobile.common.event_bus;

public class ScrollPictureAction {

    private boolean touch = false;

    public ScrollPictureAction(boolean touch) {
        this.touch = touch;
    }

    public boolean isTouch() {
        return this.touch;
    }
}
