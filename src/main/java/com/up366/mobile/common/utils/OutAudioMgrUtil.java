/*
 * Silences other apps' playback by taking audio focus, and lets it resume by giving that focus
 * back.
 */
package com.up366.mobile.common.utils;

import android.content.Context;
import android.media.AudioManager;

import com.up366.common.log.Logger;
import com.up366.mobile.Up366Application;

public class OutAudioMgrUtil {
    private static AudioManager mAm = null;
    /**
     * The listener ignores focus changes. It must stay the same object, because abandonAudioFocus
     * releases only the focus requested with this listener.
     */
    private static AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
        }

    };

    /**
     * Focus is requested only while music is playing. A transient request comes first, and if
     * music is still active a permanent one follows. Each refusal is logged, not thrown.
     */
    public static synchronized void closeOutAudio() {
        mAm = (AudioManager) Up366Application.getGlobalContext().getSystemService(Context.AUDIO_SERVICE);
        if (mAm.isMusicActive()) {
            int result = mAm.requestAudioFocus(listener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Logger.error("requestAudioFocus failed.");
            }
        }
        if (mAm.isMusicActive()) {
            int result = mAm.requestAudioFocus(listener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Logger.error("requestAudioFocus failed.");
            }
        }
    }

    /**
     * mAm is set only by closeOutAudio, so calling this first does nothing.
     */
    public static synchronized void resumeOutAudio() {
        if (mAm != null) {
            mAm.abandonAudioFocus(listener);
        }
    }
}
