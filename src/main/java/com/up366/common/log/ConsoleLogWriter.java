package com.up366.common.log;

import android.util.Log;

/**
 * Writes each message to logcat under one tag, with the caller's file and line.
 */
class ConsoleLogWriter {
    private static final int[] PRIORITIES = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
    private final String tag;

    ConsoleLogWriter(String tag) {
        this.tag = tag;
    }

    void logMessage(long threadId, long logTime, int line, String fileName, LogLevel level, String message) {
        Log.println(PRIORITIES[level.ordinal()], tag, message + " (" + fileName + ":" + line + ")");
    }
}
