package com.up366.mobile.common.utils;

import com.up366.common.log.Logger;

/**
 * Writes an uncaught exception to the log, then hands it on to the handler installed before (the
 * crash reporter).
 */
public class LogExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Logger.error("TAG - LogExceptionHandler - uncaught exception in thread " + thread.getName(), e);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
