package com.up366.asecengine.model;

/**
 * One engine or session parameter. The public fields are also the JSON keys a queued session
 * stores its parameters under.
 */
public class KeyValue {
    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
