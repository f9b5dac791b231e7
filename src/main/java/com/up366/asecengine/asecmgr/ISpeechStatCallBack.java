package com.up366.asecengine.asecmgr;

import com.up366.asecengine.englishengine.AsecSession;

/**
 * Hears each state of a recording session on the main thread: 0 begin, 1 stop, 2 recorded,
 * 3 scoring, 4 scored, 5 forced over, -1 failed.
 */
public interface ISpeechStatCallBack {
    void onMediaStateResult(AsecSession session, int state);
}
