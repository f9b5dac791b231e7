package com.up366.common.event;

/**
 * A download's state change, posted by DownloadManager. States: 1 wait, 2 downloading, 3
 * check/unzip, 4 success, 5 failed, 6 cancelled, 7 retrying, 8 replaced.
 */
public class DownloadEvent {
    private final String key;
    private final int state;
    private final int downType;
    private final String name;
    private final long current;
    private final long total;
    private final int code;
    private final String errInfo;

    public DownloadEvent(String key, int state, int downType, String name, long current, long total, int code, String errInfo) {
        this.key = key;
        this.state = state;
        this.downType = downType;
        this.name = name;
        this.current = current;
        this.total = total;
        this.code = code;
        this.errInfo = errInfo;
    }

    public String getKey() {
        return key;
    }

    public int getState() {
        return state;
    }

    public int getDownType() {
        return downType;
    }

    public long getCurrent() {
        return current;
    }

    /**
     * current as a whole percentage of total; 0 while total is unknown.
     */
    public int getPercent() {
        return total > 0 ? (int) (current * 100 / total) : 0;
    }

    public String getErrInfo() {
        return errInfo;
    }
}
