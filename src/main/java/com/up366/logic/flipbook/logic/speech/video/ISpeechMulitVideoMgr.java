package com.up366.logic.flipbook.logic.speech.video;

/**
 * Plays a dubbing's two sound tracks together (the clip's own and the student's recording);
 * times are in milliseconds.
 */
public interface ISpeechMulitVideoMgr {
    void setAudio1(String audioPath);

    void setAudio2(String audioPath);

    void toPlay(int position, boolean isPlay);

    void pausePlay();

    void resumeVideo();

    void stopVideo();

    int getDuration();

    int getCurrentTime();
}
