package com.up366.mobile.common.compat;

/**
 * The file being packed, posted while data is zipped for upload.
 */
public class ZipFileInfo {
    private final String name;
    private final long size;

    public ZipFileInfo(String name, long size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
