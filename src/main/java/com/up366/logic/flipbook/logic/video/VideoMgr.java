package com.up366.logic.flipbook.logic.video;

import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;

/**
 * Videos of a book (they play in the book's pages).
 */
public class VideoMgr extends BaseMgr implements IVideoMgr {

    public VideoMgr(MgrFactory factory) {
        super(factory);
    }
}
