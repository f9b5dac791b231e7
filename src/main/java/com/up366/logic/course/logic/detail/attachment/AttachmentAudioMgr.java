/*
 * Keeps at most one MediaPlayer, tied to the id of the audio it plays; both fields are shared by
 * every method and by the delayed position tasks. startPlaying releases the current player and
 * then prepares a new one asynchronously. Its prepared listener starts playback and the position
 * loop. Pause, resume and stop act only when the id passed matches the stored one.
 */
package com.up366.logic.course.logic.detail.attachment;

import android.media.MediaPlayer;

import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;

/**
 * One MediaPlayer for the attachment playing now. Its state goes to the callback (0 playing,
 * 1 paused, 4 stopped) and, while it plays, its position every half second, on the main thread.
 */
public class AttachmentAudioMgr extends BaseMgr implements IAttachmentAudioMgr {
    /**
     * Values sent to AttachAudStateChanged; 2 and 3 are not used here.
     */
    public static final int STATE_PLAYING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_STOPPED = 4;

    public interface AttachAudioCallback {
        void AttachAudioPositionEvent(String audioId, int curPos, int duration);

        void AttachAudStateChanged(String audioId, int state);
    }

    /**
     * Both null when nothing is loaded; stopPlay resets them together, which the later id checks
     * rely on.
     */
    private MediaPlayer mediaPlayer;
    private String audioId;
    private AttachAudioCallback callback;

    public AttachmentAudioMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public String getAudioId() {
        return audioId;
    }

    @Override
    public void setAttachAudioCallback(AttachAudioCallback callback) {
        this.callback = callback;
    }

    @Override
    public void startPlaying(final String audioId, String url) {
        // Releases the previous player first so only one exists; with no current id this call does
        // nothing.
        stopPlay(this.audioId);
        this.audioId = audioId;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                notifyState(audioId, STATE_PLAYING);
                postPosition(mp, audioId);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlay(audioId);
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.error("attachment audio error : " + url + " " + e.getMessage(), e);
            // A bad URL or a failed setDataSource releases the new player at once and reports
            // STATE_STOPPED for this id.
            stopPlay(audioId);
        }
    }

    @Override
    public void pausePlay(String audioId) {
        // Skips when already paused or not yet prepared, so STATE_PAUSED is sent only on a real
        // change.
        if (mediaPlayer != null && audioId != null && audioId.equals(this.audioId) && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            notifyState(audioId, STATE_PAUSED);
        }
    }

    @Override
    public void resumePlaying(String audioId) {
        if (mediaPlayer != null && audioId != null && audioId.equals(this.audioId)) {
            mediaPlayer.start();
            notifyState(audioId, STATE_PLAYING);
            // Restarts the position loop, since the earlier loop ended when it saw the player not
            // playing.
            postPosition(mediaPlayer, audioId);
        }
    }

    @Override
    public void stopPlay(String audioId) {
        if (mediaPlayer != null && audioId != null && audioId.equals(this.audioId)) {
            mediaPlayer.release();
            mediaPlayer = null;
            // The id is cleared before the callback is queued, so a listener that calls getAudioId
            // sees null.
            this.audioId = null;
            notifyState(audioId, STATE_STOPPED);
        }
    }

    private void notifyState(final String audioId, final int state) {
        // Copies the field so the posted task uses the callback set at this moment, even if it is
        // replaced before the task runs.
        final AttachAudioCallback cb = callback;
        if (cb != null) {
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    cb.AttachAudStateChanged(audioId, state);
                }
            });
        }
    }

    private void postPosition(final MediaPlayer player, final String audioId) {
        TaskUtils.postMainTaskDelay(500, new Task() {
            @Override
            public void run() throws Exception {
                // Ends the loop once the player is replaced or released (stopPlay sets mediaPlayer
                // to null), and checks identity first so isPlaying is never called on a released
                // player.
                if (player != mediaPlayer || !player.isPlaying()) {
                    return;
                }
                if (callback != null) {
                    callback.AttachAudioPositionEvent(audioId, player.getCurrentPosition(), player.getDuration());
                }
                postPosition(player, audioId);
            }
        });
    }
}
