package com.up366.mobile.book.helper;

/**
 * What CommonAudioHelper reports while it plays: the wave (FFT levels) of the playing audio and
 * its state changes.
 */
public interface ICommonAudioCallBack {
    void onWavUpdate(String audioId, byte[] wave);

    void onMediaStateResult(String audioId, int state, int exState);
}
