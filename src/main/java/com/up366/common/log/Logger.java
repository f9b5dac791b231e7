package com.up366.common.log;

import android.util.Log;

/**
 * Static logging front: messages at or above LOG_LEVEL go to logcat and, after init, to a file per
 * day in the log directory.
 *
 * Each method calls LogProxy directly, with no method in between: LogProxy finds the caller's file
 * and line at a fixed stack depth.
 */
public class Logger {
    public static LogLevel LOG_LEVEL = LogLevel.DEBUG;

    private static LogProxy proxy = new LogProxy(new FileLogWriter(null), new ConsoleLogWriter("Up366Mobile"), null);

    public static void init(LogLevel level, String tag, String dir) {
        LOG_LEVEL = level;
        proxy = new LogProxy(new FileLogWriter(dir), new ConsoleLogWriter(tag), null);
    }

    private static boolean on(LogLevel level) {
        return LOG_LEVEL.ordinal() <= level.ordinal();
    }

    private static String trace(String msg, Throwable ex) {
        return msg + "\n" + Log.getStackTraceString(ex);
    }

    public static void verbose(String msg) {
        if (on(LogLevel.VERBOSE)) {
            proxy.verbose(msg);
        }
    }

    public static void debug(String msg) {
        if (on(LogLevel.DEBUG)) {
            proxy.debug(msg);
        }
    }

    public static void debug(String msg, Throwable ex) {
        if (on(LogLevel.DEBUG)) {
            proxy.debug(trace(msg, ex));
        }
    }

    public static void info(String msg) {
        if (on(LogLevel.INFO)) {
            proxy.info(msg);
        }
    }

    public static void info(String msg, Throwable ex) {
        if (on(LogLevel.INFO)) {
            proxy.info(trace(msg, ex));
        }
    }

    public static void warn(String msg) {
        if (on(LogLevel.WARN)) {
            proxy.warn(msg);
        }
    }

    public static void warn(String msg, Throwable ex) {
        if (on(LogLevel.WARN)) {
            proxy.warn(trace(msg, ex));
        }
    }

    public static void warn(Throwable ex) {
        if (on(LogLevel.WARN)) {
            proxy.warn(Log.getStackTraceString(ex));
        }
    }

    public static void error(String msg) {
        if (on(LogLevel.ERROR)) {
            proxy.error(msg);
        }
    }

    public static void error(String msg, Throwable ex) {
        if (on(LogLevel.ERROR)) {
            proxy.error(trace(msg, ex));
        }
    }

    public static void error(Throwable ex) {
        if (on(LogLevel.ERROR)) {
            proxy.error(Log.getStackTraceString(ex));
        }
    }
}
