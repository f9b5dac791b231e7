package com.up366.common.log;

/**
 * Log levels, lowest first; a message is logged when its level is at or above Logger.LOG_LEVEL.
 */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR;

    // The names older callers use for the same levels.
    public static final LogLevel LogLevelVerbose = VERBOSE;
    public static final LogLevel LogLevelDebug = DEBUG;
    public static final LogLevel LogLevelWarn = WARN;
    public static final LogLevel LogLevelError = ERROR;

    public static LogLevel getLogLevel() {
        return Logger.LOG_LEVEL;
    }

    /**
     * The level of a key, its place in the order above: 0 is VERBOSE, 1 DEBUG ... 4 ERROR.
     */
    public static LogLevel getLogLevelByKey(int key) {
        return values()[key];
    }
}
