/*
 * Extends the AudioMgr player so that video frames go to a SurfaceHolder. The holder is remembered
 * and applied both when it is set and after each file is loaded, so either call order works; both
 * overrides are synchronized on this manager.
 */
package com.up366.logic.vcourse.logic.video;

import android.view.SurfaceHolder;

import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.flipbook.logic.listenbook.exercise.AudioMgr;

/**
 * A micro-course's video: the player of AudioMgr, shown on the surface given.
 */
public class VKVideoMgr extends AudioMgr implements IVKVideoMgr {
    private SurfaceHolder holder;

    public VKVideoMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public synchronized void setDisplay(SurfaceHolder holder) {
        this.holder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public synchronized void setAudioFile(String videoFile) {
        super.setAudioFile(videoFile);
        // Reattaches the stored holder to the player the superclass holds after loading; this is
        // skipped until setDisplay has given a holder.
        if (mediaPlayer != null && holder != null) {
            mediaPlayer.setDisplay(holder);
        }
    }
}
