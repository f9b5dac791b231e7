package com.up366.mobile.book.helper.recorder;

import com.up366.asecengine.englishengine.AsecSession;

/**
 * One recording state as the page hears it: state is the page's state (-1 failed, 0 started,
 * 1 recording over, 2 scored, 3 stopped), rawState the engine's, and once scored the result html,
 * the score (0..100), the uploaded recording's url and its duration in ms.
 */
public class AsecCallbackDataHolder {
    public int state;
    public int rawState;
    public String recordName;
    public String result;
    public float score;
    public float score100;
    public String recordUrl;
    public long duration;
    public AsecSession session;
}
