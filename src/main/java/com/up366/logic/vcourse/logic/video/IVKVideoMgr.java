package com.up366.logic.vcourse.logic.video;

import android.view.SurfaceHolder;

import com.up366.logic.flipbook.logic.listenbook.exercise.IAudioMgr;

/**
 * Plays a micro-course's video onto a surface.
 */
public interface IVKVideoMgr extends IAudioMgr {
    void setDisplay(SurfaceHolder holder);
}
