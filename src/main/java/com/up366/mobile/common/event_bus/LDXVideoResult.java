/*
 * Event pairing a video id with a long time value, both fixed at construction.
 */
package com.up366.mobile.common.event_bus;

public class LDXVideoResult {

    private String videoId;
    private long time;

    public String getVideoId() {
        return videoId;
    }

    public long getTime() {
        return time;
    }

    public LDXVideoResult(String videoId, long time) {
        this.videoId = videoId;
        this.time = time;
    }
}
