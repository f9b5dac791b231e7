package com.up366.logic.flipbook.logic.listenbook.exercise;

/**
 * Plays an audio file of a listening exercise; times are in milliseconds.
 */
public interface IAudioMgr {
    void setAudioFile(String audioFile);

    void toPlay(int begin);

    void pausePlay();

    void resumePlaying();

    void stopPlay();

    int getCurrentTime();

    boolean isPlaying();

    void setOnPauseListener(AudioMgr.OnPauseListener listener);
}
