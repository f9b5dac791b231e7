package com.up366.mobile.book.helper.recorder;

import com.up366.asecengine.englishengine.AsecSession;

/**
 * What SpeechRecordHelper hands its callback for one recording: state is the app-level state,
 * rawState the engine's; the result, scores, uploaded URL and duration once scored.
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
