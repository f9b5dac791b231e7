/*
 * Listener for BigAudioMgr: positions, including the post-end delay, and finish.
 */
package com.up366.mobile.logic.audio;

public interface IBigAudioCallback {

    void setCurrentPosition(int position);

    void onPlayFinished();

    void setDuration(int duration);
}
