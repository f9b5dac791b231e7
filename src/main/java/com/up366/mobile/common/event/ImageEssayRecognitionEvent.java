/*
 * Mutable result filled through setters, with no constructor arguments or checks.
 */
package com.up366.mobile.common.event;

/**
 * Result of recognising a photographed essay: code 0 done, -1 network error, -2 not recognised.
 */
public class ImageEssayRecognitionEvent {
    /**
     * code starts at the int default 0, the done value, so an event whose code is never set reads
     * as done.
     */
    private int code;
    private String message;
    /**
     * Both strings stay null unless their setters are called.
     */
    private String imageNetUrl;
    private String resultString;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageNetUrl() {
        return imageNetUrl;
    }

    public void setImageNetUrl(String imageNetUrl) {
        this.imageNetUrl = imageNetUrl;
    }

    public String getResultString() {
        return resultString;
    }

    public void setResultString(String resultString) {
        this.resultString = resultString;
    }
}
