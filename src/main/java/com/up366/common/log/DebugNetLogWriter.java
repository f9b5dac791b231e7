/*
 * Formats each log record into one line and POSTs it as the raw request body to logUrl. Sends go
 * through a single serial executor named "NetLogger", so messages leave in call order without
 * blocking the logging thread. A line holds the timestamp, the thread id as 8 hex digits, the
 * level padded to 5 characters, the message, and (file:line).
 */
package com.up366.common.log;

import com.up366.common.task.Task;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugNetLogWriter {
    private final String logUrl;

    private final SimpleDateFormat dateFormat;
    private final TaskExecutor executor;

    public DebugNetLogWriter(String logUrl) {
        this.logUrl = logUrl;
        // SimpleDateFormat is not thread-safe, so every use below is synchronized on this
        // instance.
        dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        executor = TaskUtils.createSerialExecutor("NetLogger");
    }

    /**
     * The message is passed as fmt with no args, so it is not formatted again and any '%' inside
     * it is sent as is.
     */
    public void logMessage(long threadId, long logTime, int line, String fileName, LogLevel level, String message) {
        String msg = format(threadId, logTime, line, fileName, level, message);
        if (msg != null && msg.length() > 0) {
            log(msg);
        }
    }

    private String format(long threadId, long logTime, int line, String fileName, LogLevel level, String fmt, Object... args) {
        try {
            String levelStr = level.toString();
            String msg;
            if (args != null && args.length > 0) {
                msg = String.format(fmt, args);
            } else {
                msg = fmt;
            }
            String now;
            synchronized (dateFormat) {
                now = dateFormat.format(new Date(logTime));
            }

            return String.format(Locale.CHINA,
                    "%s [0x%08x] [%-5s] - %s (%s:%d)",
                    now, threadId, levelStr, msg, fileName, line);
        } catch (Exception ex) {
            // Any formatting exception yields this fixed line, so something is still sent for the
            // record.
            return "log format error at com.up366.pad.common.log.DebugNetLogWriter (DebugNetLogWriter.java:53)";
        }
    }

    private void log(final String msg) {
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                // Opens a new connection for each message. Reading the response code waits for the
                // server's reply, and disconnect always runs in finally.
                URL url = new URL(logUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.connect();
                    OutputStream out = urlConnection.getOutputStream();
                    try {
                        // getBytes uses the platform default charset.
                        out.write(msg.getBytes());
                    } finally {
                        out.close();
                    }
                    urlConnection.getResponseCode();
                } finally {
                    urlConnection.disconnect();
                }
            }
        });
    }
}
