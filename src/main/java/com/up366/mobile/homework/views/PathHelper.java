package com.up366.mobile.homework.views;

import android.graphics.Path;

/**
 * Writes a Path in short chained steps: m moves to a point, l draws a line to it, build hands the
 * path back.
 */
public class PathHelper {
    private final Path path;

    public PathHelper(Path path) {
        this.path = path;
    }

    public PathHelper m(float x, float y) {
        path.moveTo(x, y);
        return this;
    }

    public PathHelper l(float x, float y) {
        path.lineTo(x, y);
        return this;
    }

    public Path build() {
        return path;
    }
}
