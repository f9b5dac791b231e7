package com.up366.multimedia.listener;

import com.up366.multimedia.util.AlbumHelper;

import java.util.ArrayList;

public interface OnDataUpdateListener {

    /**
     * The album's selection changed; items are the pictures selected now.
     */
    void onSelectedUpdate(ArrayList<AlbumHelper.ImageItem> items);
}
