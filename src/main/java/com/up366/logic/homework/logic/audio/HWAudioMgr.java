package com.up366.logic.homework.logic.audio;

import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;

/**
 * Audio of a homework (it plays in the homework's pages, through the speech audio manager).
 */
public class HWAudioMgr extends BaseMgr implements IHWAudioMgr {

    public HWAudioMgr(MgrFactory factory) {
        super(factory);
    }
}
