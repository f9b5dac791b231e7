package com.up366.multimedia.event;

import com.up366.multimedia.util.AlbumHelper;

import java.util.ArrayList;

/**
 * The items left after a delete, for the grid or album whose id is viewId.
 */
public class PictureDeleteUpdateEvent {

    private final ArrayList<AlbumHelper.ImageItem> imageItems;
    private final String viewId;

    public PictureDeleteUpdateEvent(ArrayList<AlbumHelper.ImageItem> imageItems, String viewId) {
        this.imageItems = imageItems;
        this.viewId = viewId;
    }

    public ArrayList<AlbumHelper.ImageItem> getImageItems() {
        return imageItems;
    }

    public String getViewId() {
        return viewId;
    }
}
