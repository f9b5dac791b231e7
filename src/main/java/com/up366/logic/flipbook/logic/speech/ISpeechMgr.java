package com.up366.logic.flipbook.logic.speech;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.flipbook.logic.speech.model.RecordForShare;

/**
 * The values a book's pages keep (SpeechDataInfo) and the sharing of dubbings.
 */
public interface ISpeechMgr extends IBaseMgr {
    void shareDubbing(RecordForShare share, CommonCallBack<String> callBack);

    void getSharedDubbing(RecordForShare share, CommonCallBack<String> callBack);

    int getMedalState(String dataId);

    int saveData(String key, String value);

    /**
     * "" when nothing is kept under the key.
     */
    String loadData(String key);
}
