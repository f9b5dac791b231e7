package com.up366.common.log;

import android.util.Log;

import com.up366.common.task.SerialTaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends each message as one line to a file per day (yyyy-MM-dd.log) in the log directory. The
 * writes run one at a time on their own thread. A null directory writes nothing.
 */
class FileLogWriter {
    private final String dir;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SerialTaskExecutor executor;

    FileLogWriter(String dir) {
        this.dir = dir;
        if (dir != null) {
            executor = new SerialTaskExecutor("FileLogWriter");
        }
    }

    void logMessage(long threadId, long logTime, int line, String fileName, LogLevel level, String message) {
        if (executor == null) {
            return;
        }
        executor.post(() -> {
            // Formatted here, on the writer's one thread, as SimpleDateFormat is not thread-safe.
            // Failures go to logcat only, so a broken log file never logs back into itself.
            Date date = new Date(logTime);
            String text = String.format(Locale.CHINA, "%s [0x%08x] [%-5s] - %s (%s:%d)\n",
                    timeFormat.format(date), threadId, level.toString(), message, fileName, line);
            File file = new File(dir, dayFormat.format(date) + ".log");
            file.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(file, true)) {
                os.write(text.getBytes("UTF-8"));
            } catch (IOException e) {
                Log.e("FileLogWriter", "write log failed: " + file, e);
            }
        });
    }
}
