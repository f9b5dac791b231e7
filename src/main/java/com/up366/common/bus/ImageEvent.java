package com.up366.common.bus;

/**
 * Posted when BitmapMgr.loadImage has finished with an image: status 0 when it is in the disk
 * cache, -1 when it failed.
 */
public class ImageEvent {
    private final int status;
    private final String uri;

    public ImageEvent(int status, String uri) {
        this.status = status;
        this.uri = uri;
    }

    public int getStatus() {
        return status;
    }

    public String getUri() {
        return uri;
    }
}
