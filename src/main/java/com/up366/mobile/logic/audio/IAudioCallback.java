/*
 * Receives position updates, a finish signal and the duration from AudioMgr.
 */
package com.up366.mobile.logic.audio;

public interface IAudioCallback {

    void setCurrentPosition(int position);

    void onPlayFinished();

    void setDuration(int duration);
}
