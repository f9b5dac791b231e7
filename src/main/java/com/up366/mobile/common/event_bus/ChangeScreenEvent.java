/*
 * Event carrying whether the screen should be kept on, as given to the constructor.
 */
package com.up366.mobile.common.event_bus;

public class ChangeScreenEvent {

    private boolean keepScreenOn = false;

    public ChangeScreenEvent(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }

    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }
}
