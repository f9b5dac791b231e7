/*
 * Fans each log call out to the console writer, the file writer and, if one was given, the network
 * writer. Each level method stamps the current time and passes through internalLogMessage. That
 * step adds the caller's file and line, read from the stack trace at a fixed depth, and the thread
 * id. Formatting happens once in logMessage, so the writers receive finished text.
 */
package com.up366.common.log;

import android.util.Log;

class LogProxy {
    private final FileLogWriter mFileLogWriter;
    private final ConsoleLogWriter mConsoleLogWriter;
    private final DebugNetLogWriter debugNetLogWriter;

    LogProxy(FileLogWriter fileLogWriter, ConsoleLogWriter consoleLogWriter, DebugNetLogWriter debugNetLogWriter) {
        mFileLogWriter = fileLogWriter;
        mConsoleLogWriter = consoleLogWriter;
        this.debugNetLogWriter = debugNetLogWriter;
    }

    void verbose(String fmt, Object... args) {
        internalLogMessage(System.currentTimeMillis(), LogLevel.VERBOSE, fmt, args);
    }

    void debug(String fmt, Object... args) {
        internalLogMessage(System.currentTimeMillis(), LogLevel.DEBUG, fmt, args);
    }

    void info(String fmt, Object... args) {
        internalLogMessage(System.currentTimeMillis(), LogLevel.INFO, fmt, args);
    }

    void warn(String fmt, Object... args) {
        internalLogMessage(System.currentTimeMillis(), LogLevel.WARN, fmt, args);
    }

    void error(String fmt, Object... args) {
        internalLogMessage(System.currentTimeMillis(), LogLevel.ERROR, fmt, args);
    }

    private void internalLogMessage(long logTime, LogLevel level, String fmt, Object... args) {
        // Depth 6 assumes a fixed chain of frames between the logging code and this call. Adding,
        // removing or bypassing a wrapper method shifts it and reports the wrong file and line.
        int line = getCallerLineNumber();
        String fileName = getCallerFilename();
        long threadId = Thread.currentThread().getId();
        logMessage(threadId, logTime, level, line, fileName, fmt, args);
    }

    /**
     * Empty messages are dropped. A null fmt, a bad format string or a writer exception is caught
     * and reported only to android Log. A throw from the console writer skips the file and network
     * writers.
     */
    private void logMessage(long threadId, long logTime, LogLevel level, int line,
                            String fileName, String fmt, Object... args) {
        try {
            String msg;
            if (args != null && args.length > 0) {
                msg = String.format(fmt, args);
            } else {
                msg = fmt;
            }
            if (msg.length() > 0) {
                mConsoleLogWriter.logMessage(threadId, logTime, line, fileName, level, msg);
                mFileLogWriter.logMessage(threadId, logTime, line, fileName, level, msg);
                // The network writer is optional; null disables network logging.
                if (debugNetLogWriter != null) {
                    debugNetLogWriter.logMessage(threadId, logTime, line, fileName, level, msg);
                }
            }
        } catch (Exception ex) {
            Log.e("LogUtils", ex.getMessage(), ex);
        }
    }

    private int getCallerLineNumber() {
        return Thread.currentThread().getStackTrace()[6].getLineNumber();
    }

    private String getCallerFilename() {
        return Thread.currentThread().getStackTrace()[6].getFileName();
    }
}
