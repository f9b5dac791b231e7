package com.up366.logic.homework.logic.video;

/**
 * Videos of a homework's or a book's pages.
 */
public interface IHWVideoMgr {
    void stopVideo();
}
