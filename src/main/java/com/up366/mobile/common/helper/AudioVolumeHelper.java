/*
 * Reads the music stream volume from the system audio service via the global application context,
 * and shows a toast plus a log line when that volume is zero.
 */
package com.up366.mobile.common.helper;

import android.content.Context;
import android.media.AudioManager;

import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.mobile.common.utils.ToastPopupUtil;

/**
 * <pre>
 * 检查用户设备媒体音量是否正常
 * </pre>
 */
public class AudioVolumeHelper {

    /**
     * 检查媒体音量，设备静音时提示用户
     */
    public static void checkVolume() {
        AudioManager mAudioManager = (AudioManager) GB.get().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The audio service lookup can return null, in which case no check is made.
        if (mAudioManager == null)
            return;
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            ToastPopupUtil.show("当前设备处于静音状态");
            Logger.info("TAG - AudioVolumeHelper - checkVolume - 当前设备处于静音状态");
        }
    }
}
