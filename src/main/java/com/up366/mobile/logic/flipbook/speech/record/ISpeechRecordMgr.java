/*
 * Declares the recording-and-scoring contract: start the engine, prepare with a list of nets,
 * record to a file, stop, and receive results through the callback.
 */
package com.up366.mobile.logic.flipbook.speech.record;

import com.up366.mobile.logic.flipbook.speech.model.ISpeechCallBackStat;
import com.up366.mobile.logic.flipbook.speech.model.RecordInfo;
import com.up366.mobile.logic.flipbook.speech.model.SentenceInfo;

import java.util.List;

public interface ISpeechRecordMgr {

    /**
     * Results arrive through these two methods. SpeechRecordMgr also reports recording start and
     * end through onMediaStateResult, which is inherited from ISpeechCallBackStat.
     */
    interface SpeechRecordCallback extends ISpeechCallBackStat {
        void onRecordParamTestResult(RecordInfo info);
        void onRecordSentenceTestResult(SentenceInfo info);
    }

    void setCallback(SpeechRecordCallback callback);

    void startEngine();
    void endEngine();
    void prepareRecording(List<String> nets);

    /**
     * 开始录音方法
     * @param fileFullNameForRecord 存储录音文件的全路径
     */
    void startRecording(String fileFullNameForRecord);

    /**
     * 停止录音方法,传入的参数表示是否执行评测，true的表示不执行
     * @param isForceStop
     */
    void stopRecord(boolean isForceStop);
}
