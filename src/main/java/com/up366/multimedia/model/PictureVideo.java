package com.up366.multimedia.model;

import java.io.Serializable;

/**
 * One grid entry: type 0 is the add tile, 1 a picture, 2 a video. url is the picture or video
 * path, poster the picture shown for it.
 */
public class PictureVideo implements Serializable {

    public int type;
    public String url;
    public String poster;

    public PictureVideo(int type, String url, String poster) {
        this.type = type;
        this.url = url;
        this.poster = poster;
    }

    public boolean isVideo() {
        return type == 2;
    }

    public String getUrl() {
        return url;
    }
}
