/*
 * Keeps its own playing flag instead of asking the players, and every control method first checks
 * that a video is loaded. setMediaVideo stops and releases everything, audio players included, so
 * audio files must be added after the video, not before. Volumes are reapplied whenever a player
 * is added or mute changes. Playback ends only when the video completes.
 */
package com.up366.mobile.logic.flipbook.speech.video;

import android.media.MediaPlayer;
import android.view.SurfaceView;

import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.mobile.common.event_bus.TimerEvent;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.MgrFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * One MediaPlayer for the video and one for each audio file; the audio players start, pause and
 * seek with the video. The global timer's ticks report the position while it plays.
 */
public class SpeechMulitVideoMgr extends BaseMgr implements ISpeechMulitVideoMgr {
    private MediaPlayer video;
    /**
     * setAudio1 and setAudio2 both append here and are treated alike; each extra call adds one
     * more player.
     */
    private final List<MediaPlayer> audios = new ArrayList<>();
    private ISpeechVideoCallBack callBack;
    /**
     * Set by resumeVideo and cleared by pausePlay, finished and stopVideo; isPlaying and the timer
     * ticks read it.
     */
    private boolean playing = false;
    /**
     * Remembered so that applyMute can reapply it to players added later.
     */
    private boolean mute = false;

    public SpeechMulitVideoMgr(MgrFactory factory) {
        super(factory);
        // Registering is what makes onEventMainThread receive the timer's ticks.
        EventBusUtils.register(this);
    }

    @Override
    public void setCallBack(ISpeechVideoCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void setMediaVideo(SurfaceView surfaceView, String videoPath) {
        stopVideo();
        try {
            video = new MediaPlayer();
            video.setDataSource(videoPath);
            video.setDisplay(surfaceView.getHolder());
            // prepare is synchronous, so the call waits until the file is ready, which makes
            // getDuration below valid.
            video.prepare();
            video.setOnCompletionListener(mp -> finished());
            applyMute();
            if (callBack != null) {
                callBack.initDurtionAndPosition(video.getDuration(), 0);
            }
        } catch (Exception e) {
            Logger.error("setMediaVideo " + videoPath + " : " + e.getMessage());
            // On failure the half-built player is released and video stays null, so later calls do
            // nothing; the callback is not told.
            if (video != null) {
                video.release();
            }
            video = null;
        }
    }

    @Override
    public void changeSurfaceView(SurfaceView surfaceView) {
        if (video != null) {
            video.setDisplay(surfaceView.getHolder());
        }
    }

    @Override
    public void setAudio1(String audioPath) {
        addAudio(audioPath);
    }

    @Override
    public void setAudio2(String audioPath) {
        addAudio(audioPath);
    }

    private void addAudio(String audioPath) {
        MediaPlayer audio = null;
        try {
            audio = new MediaPlayer();
            audio.setDataSource(audioPath);
            audio.prepare();
            // The player is added only after prepare succeeds, so the catch releases a player that
            // never reached the list.
            audios.add(audio);
            applyMute();
        } catch (Exception e) {
            Logger.error("setAudio " + audioPath + " : " + e.getMessage());
            if (audio != null && !audios.contains(audio)) {
                audio.release();
            }
        }
    }

    /** With audio files the video's own sound is off; muting silences all. */
    private void applyMute() {
        if (video != null) {
            // Example: not muted with one audio file gives 0, so only the audio is heard; not
            // muted with no audio gives 1; muted always gives 0.
            float v = mute || !audios.isEmpty() ? 0f : 1f;
            video.setVolume(v, v);
        }
        for (MediaPlayer audio : audios) {
            audio.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    @Override
    public void setVideoMute(boolean mute) {
        this.mute = mute;
        applyMute();
    }

    @Override
    public int getDuration() {
        return video == null ? 0 : video.getDuration();
    }

    @Override
    public int getCurrentTime() {
        return video == null ? 0 : video.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void resumeVideo() {
        if (video == null || playing) {
            return;
        }
        playing = true;
        video.start();
        for (MediaPlayer audio : audios) {
            // Each audio player jumps to the video's position as it starts, so the players line up
            // again after a pause or a seek.
            audio.seekTo(video.getCurrentPosition());
            audio.start();
        }
        state(STATE_PLAYING);
    }

    @Override
    public void pausePlay() {
        if (video == null || !playing) {
            return;
        }
        playing = false;
        video.pause();
        for (MediaPlayer audio : audios) {
            audio.pause();
        }
        state(STATE_PAUSED);
    }

    @Override
    public void toPlay(int millisecond, boolean play) {
        if (video == null) {
            return;
        }
        video.seekTo(millisecond);
        for (MediaPlayer audio : audios) {
            audio.seekTo(millisecond);
        }
        // The guards in resumeVideo and pausePlay still apply: toPlay(5000, false) while already
        // paused only seeks and reports no state, and toPlay(5000, true) while playing only seeks.
        if (play) {
            resumeVideo();
        } else {
            pausePlay();
        }
    }

    @Override
    public void stopVideo() {
        // Reports no state to the callback; the manager can be loaded again with setMediaVideo.
        playing = false;
        if (video != null) {
            video.release();
            video = null;
        }
        for (MediaPlayer audio : audios) {
            audio.release();
        }
        audios.clear();
    }

    /**
     * Called when the video completes. The audio players are only paused, not released, and
     * clearing playing stops the position reports.
     */
    private void finished() {
        playing = false;
        for (MediaPlayer audio : audios) {
            audio.pause();
        }
        state(STATE_FINISHED);
    }

    private void state(int state) {
        if (callBack != null) {
            callBack.onMediaStateResult(state);
        }
    }

    public void onEventMainThread(TimerEvent e) {
        if (playing && callBack != null) {
            callBack.setCurrentPosition(getCurrentTime());
        }
    }
}
