/*
 * Event naming a chapter by id with a state of DOWNLOAD (0) or UPDATE (1). The constructor's state
 * replaces the default, and nothing checks that it is one of the two.
 */
package com.up366.mobile.common.event_bus;

public class SpeechPagerAdapterNotify {

    public static final int DOWNLOAD = 0;
    public static final int UPDATE = 1;

    private int state = DOWNLOAD;
    private String chapterId;

    public SpeechPagerAdapterNotify(String chapterId, int state) {
        this.chapterId = chapterId;
        this.state = state;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public int getState() {
        return this.state;
    }
}
