package com.up366.mobile.common.event;

/**
 * Longest play time of a video explanation; subscribers of the older event_bus class receive it too.
 */
public class LDXVideoResult extends com.up366.mobile.common.event_bus.LDXVideoResult {
    public LDXVideoResult(String videoId, long time) {
        super(videoId, time);
    }
}
