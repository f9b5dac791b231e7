/*
 * Drives two MediaPlayers, one per track, which callers load with setAudio1 and setAudio2 before
 * calling toPlay. toPlay, pausePlay and resumeVideo apply the same step to each loaded player in
 * turn, while duration and current time come from the first track alone. Every method is
 * synchronized on the instance, so the player fields are not swapped in the middle of a call;
 * stopVideo releases both and leaves the manager empty until tracks are set again.
 */
package com.up366.logic.flipbook.logic.speech.video;

import android.media.MediaPlayer;

import com.up366.common.log.Logger;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;

/**
 * Two MediaPlayers kept at the same position; the first track sets duration and position.
 */
public class SpeechMulitVideoMgr extends BaseMgr implements ISpeechMulitVideoMgr {
    private MediaPlayer audio1;
    private MediaPlayer audio2;

    public SpeechMulitVideoMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public synchronized void setAudio1(String audioPath) {
        audio1 = open(audio1, audioPath);
    }

    @Override
    public synchronized void setAudio2(String audioPath) {
        audio2 = open(audio2, audioPath);
    }

    /**
     * Releases the old player first, then prepares a new one synchronously; on any failure the new
     * player is released too and null comes back, so that track slot stays empty and later calls
     * skip it.
     */
    private static MediaPlayer open(MediaPlayer old, String audioPath) {
        if (old != null) {
            old.release();
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(audioPath);
            player.prepare();
            return player;
        } catch (Exception e) {
            Logger.error("speech audio error : " + audioPath + " " + e.getMessage(), e);
            player.release();
            return null;
        }
    }

    @Override
    public synchronized void toPlay(int position, boolean isPlay) {
        for (MediaPlayer player : new MediaPlayer[]{audio1, audio2}) {
            if (player != null) {
                player.seekTo(position);
                if (isPlay) player.start();
            }
        }
    }

    @Override
    public synchronized void pausePlay() {
        for (MediaPlayer player : new MediaPlayer[]{audio1, audio2}) {
            if (player != null && player.isPlaying()) player.pause();
        }
    }

    @Override
    public synchronized void resumeVideo() {
        for (MediaPlayer player : new MediaPlayer[]{audio1, audio2}) {
            if (player != null) player.start();
        }
    }

    @Override
    public synchronized void stopVideo() {
        if (audio1 != null) audio1.release();
        if (audio2 != null) audio2.release();
        audio1 = null;
        audio2 = null;
    }

    @Override
    public synchronized int getDuration() {
        // 0 while the first track is missing, even if the second one is loaded.
        return audio1 == null ? 0 : audio1.getDuration();
    }

    @Override
    public synchronized int getCurrentTime() {
        return audio1 == null ? 0 : audio1.getCurrentPosition();
    }
}
