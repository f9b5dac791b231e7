package com.up366.mobile.logic.audio;

import com.up366.mobile.logic.IHasCallback;

/**
 * Like IAudioMgr, with an optional wait after the end. delayTime is in milliseconds, and 0 means
 * no wait.
 */
public interface IBigAudioMgr extends IHasCallback<IBigAudioCallback> {

    /**
     * 设置音频文件
     * @param audioFile 文件名
     * @param delayTime 播放结束的停等时间
     */
    void setAudioFile(String audioFile, int delayTime);

    /**
     * 获取指定音频的持续时间
     * @param audioFile
     * @return 持续时间（例下4203毫秒）；无法获取持续时间返回0.
     */
    int getAudioDuration(String audioFile);

    void pausePlay();

    void resumePlaying();

    void toPlay(int begin);

    int getDuration();

    int getAudioTotalTimeInSecond();

    void stopPlay();

    boolean isPlaying();
}
