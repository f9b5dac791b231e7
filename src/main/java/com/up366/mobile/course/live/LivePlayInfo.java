package com.up366.mobile.course.live;

import java.io.Serializable;

/**
 * One video to play: a recording's section or a live pull stream. Sections sort by their index.
 */
public class LivePlayInfo implements Serializable, Comparable<LivePlayInfo> {
    private final String title;
    private final String url;
    private final int index;

    public LivePlayInfo(String title, String url, int index) {
        this.title = title;
        this.url = url;
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int compareTo(LivePlayInfo o) {
        return Integer.compare(index, o.index);
    }
}
