package com.up366.mobile.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks shown data as out of date. invalid() marks a key; run(task) runs the task once for each
 * marking, separately for each tag ($(tag, key)), so several places can each react once.
 */
public class ViewDataInvalidRecord {
    private static final Map<String, Integer> marks = new HashMap<>();
    private static final Map<String, Integer> handled = new HashMap<>();
    private final String tag;
    private final String key;

    private ViewDataInvalidRecord(String tag, String key) {
        this.tag = tag;
        this.key = key;
    }

    public static ViewDataInvalidRecord $(String key) {
        return new ViewDataInvalidRecord("", key);
    }

    public static ViewDataInvalidRecord $(String tag, String key) {
        return new ViewDataInvalidRecord(tag, key);
    }

    public void invalid() {
        synchronized (marks) {
            Integer mark = marks.get(key);
            marks.put(key, mark == null ? 1 : mark + 1);
        }
    }

    public void run(Runnable task) {
        synchronized (marks) {
            Integer mark = marks.get(key);
            Integer done = handled.put(tag + "\n" + key, mark);
            if (mark == null || mark.equals(done)) {
                return;
            }
        }
        task.run();
    }
}
