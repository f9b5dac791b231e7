/*
 * Declares the video playback operations that VideoMgr implements. Through IHasCallback it also
 * exposes the IAudioCallback listeners that receive position, duration and finish events.
 */
package com.up366.mobile.logic.vcourse.video;

import android.graphics.Point;
import android.view.SurfaceView;

import com.up366.mobile.logic.flipbook.common.exercise.IAudioCallback;
import com.up366.mobile.logic.utils.IHasCallback;

public interface IVideoMgr  extends IHasCallback<IAudioCallback> {

    public int getVideoTotalTimeInSecond();

    public int getCurrentTime();

    /**
     * In VideoMgr this measures the given file with its own player, apart from the video currently
     * loaded, and reports milliseconds.
     */
    public int getVideoDuration(String videoFile);

    public int getDuration();

    public void pausePlay();

    public void toPlay(int begin);

    public boolean isPlaying();

    public void seekTo(int begin);

    public void setMediaVideo(SurfaceView surfaceView,String videoPath);

    /**
     * In VideoMgr the player is fed a temporary file built from videoPath rather than videoPath
     * itself.
     */
    public void setMediaVideo_encrypt(SurfaceView surfaceView,String videoPath);

    void changeSurfaceView(SurfaceView surfaceView);
    public void stopVideo();

    public void resumeVideo();

    Point getVideoSize();
}
