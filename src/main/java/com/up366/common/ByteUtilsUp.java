package com.up366.common;

import java.util.Locale;

public class ByteUtilsUp {

    /**
     * For example 512 gives "512B", 1536 gives "1.50KB" and 3145728 gives "3.00MB".
     */
    public static String bytesToMKB(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024));
    }

    /**
     * Progress as "done/total", e.g. "1.00MB/3.00MB".
     */
    public static String downloadSpeed(long current, long total) {
        return bytesToMKB(current) + "/" + bytesToMKB(total);
    }
}
