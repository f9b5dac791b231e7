package com.up366.asecengine.asecmgr;

import com.up366.asecengine.englishengine.AsecSession;
import com.up366.asecengine.model.PartBRecordInfo;
import com.up366.asecengine.model.RecordInfo;

/**
 * The older engine API's listener (the middle generation's recorders): besides each session
 * state it hears the scored result, as a RecordInfo for a read sentence (part A), a
 * PartBRecordInfo for part B, and a plain score for part C or a recording without a net file.
 * Set on AsecEngineHelper or AsecEngineAsyncHelper, it is heard through
 * AsecMgrCallBackAdapter, which turns the engine's states and JSON result into these calls.
 */
public interface IAsecMgrCallBack extends ISpeechStatCallBack {

    /** The text of the net files (the older engine read it aloud first; not sent by this engine). */
    void onLoadNetText(AsecSession session, String textNet);

    void onRecordTestResult(AsecSession session, RecordInfo recordInfo);

    void onRecordTestResult(AsecSession session, PartBRecordInfo recordInfo);

    void onRecordTestResult(AsecSession session, float snr, double score);

    /** A state without its session (the older engine's media player; not sent by this engine). */
    void onMediaStateResult(int state);
}
