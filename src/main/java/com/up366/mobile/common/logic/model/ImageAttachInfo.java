package com.up366.mobile.common.logic.model;

import com.up366.multimedia.util.AlbumHelper;

import java.io.File;

/**
 * A picture attached to feedback: its file name and where it was uploaded.
 */
public class ImageAttachInfo {
    private final String name;
    private final String url;

    public ImageAttachInfo(AlbumHelper.ImageItem item, String url) {
        this.name = new File(item.imagePath).getName();
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
