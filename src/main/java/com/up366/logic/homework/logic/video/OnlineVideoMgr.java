package com.up366.logic.homework.logic.video;

import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;

/**
 * Videos of an online test (they play in the test's pages).
 */
public class OnlineVideoMgr extends BaseMgr implements IOnlineVideoMgr {

    public OnlineVideoMgr(MgrFactory factory) {
        super(factory);
    }
}
