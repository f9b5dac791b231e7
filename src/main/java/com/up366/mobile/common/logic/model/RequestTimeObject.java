/*
 * Records one key with a timestamp as mutable state; the no-argument constructor leaves key null
 * and time 0, while the two-argument constructor sets both at once.
 */
package com.up366.mobile.common.logic.model;

/**
 * When a request was last made, under its key.
 */
public class RequestTimeObject {
    private String key;
    private long time;

    public RequestTimeObject() {
    }

    public RequestTimeObject(String key, long time) {
        this.key = key;
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
