package com.up366.common.utils;

/** The device clock; com.up366.common.TimeUtils gives the NTP-corrected time. */
public class TimeUtils {

    public static int getCurrentTimeInSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
