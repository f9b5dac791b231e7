package com.up366.common;

import java.io.Closeable;

public class IOUtils {

    /**
     * Closes c if it is not null; a failure to close is ignored.
     */
    public static void close(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
