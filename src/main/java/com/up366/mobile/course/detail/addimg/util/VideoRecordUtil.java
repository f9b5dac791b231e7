/*
 * Launches the MaterialCamera capture screen from an Activity, either to record a video with fixed
 * limits or to take a single still photo. Both methods first make sure the image cache directory
 * exists. They then pass it to the camera as the save location and start it with the same request
 * code, so the caller's result handling receives either mode under that one code.
 */
package com.up366.mobile.course.detail.addimg.util;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialcamera.MaterialCamera;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.mobile.R;

import java.io.File;

public class VideoRecordUtil {

    /**
     * Request code that both methods pass to start(); the result cannot be told apart as video or
     * still shot by this code alone.
     */
    public static final int CAMERA_RQ = 6969;

    /***
     * 打开录像  视频的初始参数
     * @param mContext
     */
    public static void startRecorder (Context mContext) {
        File saveDir = new File(FileHelper.getImgCacheDir());
        // exists() is checked first because mkdirs() returns false when the directory is already
        // there, so only a real failure to create it throws.
        if(!saveDir.exists() && !saveDir.mkdirs())
            throw new RuntimeException("Unable to create save directory, make sure WRITE_EXTERNAL_STORAGE permission is granted.");

        // The cast requires mContext to really be an Activity, or a ClassCastException is thrown.
        // Recording is capped by a 3 × 60 = 180 second countdown and a 30 × 1024 × 1024 =
        // 31,457,280 byte file size, with encoding bit rates of 1,024,000 for video and 50,000 for
        // audio.
        new MaterialCamera((Activity) mContext).forceCamera1().allowRetry(true)
                .autoSubmit(false).saveDir(saveDir).primaryColorAttr(R.attr.colorPrimary)
                .showPortraitWarning(false).defaultToFrontFacing(false)
                .retryExits(false).restartTimerOnRetry(false).continueTimerInPlayback(false)
                .countdownSeconds(3 * 60) // 3mins
                .videoEncodingBitRate(1024 * 1000)
                .audioEncodingBitRate(50 * 1000)
                .qualityProfile(1)
                .videoPreferredHeight(720).videoPreferredAspect(4f / 3f)
                .maxAllowedFileSize(30 * 1024 * 1024) // 30 MB
                .iconRecord(R.drawable.mcam_action_capture)
                .iconStop(R.drawable.mcam_action_stop)
                .iconFrontCamera(R.drawable.mcam_camera_front)
                .iconRearCamera(R.drawable.mcam_camera_rear)
                .iconPlay(R.drawable.evp_action_play)
                .iconPause(R.drawable.evp_action_pause)
                .iconRestart(R.drawable.evp_action_restart)
                .labelRetry(R.string.mcam_retry)
                .labelConfirm(R.string.mcam_use_video)
                .audioDisabled(false)
                .start(CAMERA_RQ);
    }


    /***
     * 打开 照相机选项
     * @param mContext
     */
    public static void startCamera(Context mContext) {
        File saveDir = new File(FileHelper.getImgCacheDir());
        if (!saveDir.exists() && !saveDir.mkdirs())
            throw new RuntimeException("Unable to create save directory, make sure WRITE_EXTERNAL_STORAGE permission is granted.");

        // Still-shot mode sets only the save directory and confirm label, and leaves every other
        // option at the library default; the same Activity cast applies.
        new MaterialCamera((Activity) mContext)
                .stillShot()
                .labelConfirm(R.string.mcam_use_stillshot)
                .saveDir(saveDir)
                .start(CAMERA_RQ);
    }
}
