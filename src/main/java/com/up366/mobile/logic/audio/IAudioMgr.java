/*
 * Contract for a one-file audio player: load a file, seek and play, pause, resume, stop, and read
 * times, with progress delivered to IAudioCallback listeners.
 */
package com.up366.mobile.logic.audio;

import com.up366.mobile.logic.IHasCallback;

public interface IAudioMgr extends IHasCallback<IAudioCallback> {

    void setAudioFile(String audioFile);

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

    int getCurrentTime();

    void stopPlay();

    boolean isPlaying();
}
