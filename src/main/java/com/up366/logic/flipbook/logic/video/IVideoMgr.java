package com.up366.logic.flipbook.logic.video;

/**
 * Videos of a book (they play in the book's pages).
 */
public interface IVideoMgr {
}
