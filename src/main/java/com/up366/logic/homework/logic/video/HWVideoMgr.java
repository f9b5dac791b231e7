package com.up366.logic.homework.logic.video;

import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;

/**
 * The pages' videos play in the pages' own players, which stop with their pages; this layer
 * holds none, so there is nothing more to stop.
 */
public class HWVideoMgr extends BaseMgr implements IHWVideoMgr {

    public HWVideoMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void stopVideo() {
    }
}
