/*
 * Contract for video playback drawn onto a SurfaceView: load a path into a surface, swap surfaces,
 * seek, play, pause, stop, and read duration, position and frame size. Progress reuses the
 * IAudioCallback listener type.
 */
package com.up366.mobile.logic.audio;

import android.graphics.Point;
import android.view.SurfaceView;

import com.up366.mobile.logic.IHasCallback;

public interface IVideoMgr extends IHasCallback<IAudioCallback> {

    void setMediaVideo(SurfaceView surfaceView, String path);

    /**
     * 获取指定视频的持续时间
     *
     * @param path
     * @return 持续时间（例下4203毫秒）；无法获取持续时间返回0.
     */
    int getVideoDuration(String path);

    int getVideoTotalTimeInSecond();

    Point getVideoSize();

    void resumeVideo();

    void changeSurfaceView(SurfaceView surfaceView);

    void toPlay(int begin);

    int getDuration();

    int getCurrentTime();

    void stopVideo();

    void seekTo(int msec);
    
    void pausePlay();

    boolean isPlaying();
}
