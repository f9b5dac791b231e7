package com.up366.mobile.logic.flipbook.speech.video;

import android.view.SurfaceView;

/**
 * Plays a speech page's video on its surface, optionally with its sound taken from one or two
 * audio files (the original and the user's dubbing) that follow the video.
 */
public interface ISpeechMulitVideoMgr {

    interface ISpeechVideoCallBack {
        /** STATE_PLAYING, STATE_PAUSED or STATE_FINISHED. */
        void onMediaStateResult(int state);

        void setCurrentPosition(int position);

        void initDurtionAndPosition(int durtion, int position);
    }

    int STATE_PAUSED = 0;
    int STATE_PLAYING = 1;
    int STATE_FINISHED = 2;

    void setCallBack(ISpeechVideoCallBack callBack);

    void setMediaVideo(SurfaceView surfaceView, String videoPath);

    void changeSurfaceView(SurfaceView surfaceView);

    void setAudio1(String audioPath);

    void setAudio2(String audioPath);

    void setVideoMute(boolean mute);

    int getDuration();

    int getCurrentTime();

    boolean isPlaying();

    void resumeVideo();

    void pausePlay();

    /** Seeks to that millisecond, and plays from there when play is true. */
    void toPlay(int millisecond, boolean play);

    void stopVideo();
}
