package com.up366.logic.flipbook.logic.listenbook.exercise;

import com.up366.logic.common.logic.service.MgrFactory;

/**
 * The chapter's audio, played beside the exercise's own (AudioMgr).
 */
public class BigAudioMgr extends AudioMgr implements IBigAudioMgr {

    public BigAudioMgr(MgrFactory factory) {
        super(factory);
    }
}
