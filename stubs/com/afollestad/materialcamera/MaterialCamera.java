// Stand-in for MaterialCamera (com.afollestad:material-camera, not served; the camera is a device): asks for a capture into the save folder and returns its file Uri as the result's data.
package com.afollestad.materialcamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * The capture goes to the system camera action with the output file in the save folder; the
 * caller gets the same file Uri back in onActivityResult(requestCode, RESULT_OK, data).
 */
public class MaterialCamera {

    public static final String EXTRA_LABEL_CONFIRM = "mcam_label_confirm";

    private final Activity activity;
    private boolean stillShot;
    private int labelConfirm;
    private File saveDir;
    private boolean frontFacing;
    private int quality = -1;
    private long countdownSeconds = -1;
    private long maxFileSize = -1;

    public MaterialCamera(Activity activity) {
        this.activity = activity;
    }

    public MaterialCamera stillShot() {
        stillShot = true;
        return this;
    }

    public MaterialCamera labelConfirm(int labelRes) {
        labelConfirm = labelRes;
        return this;
    }

    public MaterialCamera saveDir(File saveDir) {
        this.saveDir = saveDir;
        return this;
    }

    // The recorder's options (the older generation's video recording). The capture is the system
    // camera's: a front-facing start, the quality, the length and the file size limit go to it as
    // the capture action's extras; the others are the library's own screen's and change nothing.

    public MaterialCamera forceCamera1() {
        return this;
    }

    public MaterialCamera allowRetry(boolean allowRetry) {
        return this;
    }

    public MaterialCamera autoSubmit(boolean autoSubmit) {
        return this;
    }

    public MaterialCamera primaryColorAttr(int attr) {
        return this;
    }

    public MaterialCamera showPortraitWarning(boolean show) {
        return this;
    }

    public MaterialCamera defaultToFrontFacing(boolean frontFacing) {
        this.frontFacing = frontFacing;
        return this;
    }

    public MaterialCamera retryExits(boolean exits) {
        return this;
    }

    public MaterialCamera restartTimerOnRetry(boolean restart) {
        return this;
    }

    public MaterialCamera continueTimerInPlayback(boolean continueTimer) {
        return this;
    }

    /** The longest recording, in seconds. */
    public MaterialCamera countdownSeconds(float seconds) {
        this.countdownSeconds = (long) seconds;
        return this;
    }

    public MaterialCamera videoEncodingBitRate(int rate) {
        return this;
    }

    public MaterialCamera audioEncodingBitRate(int rate) {
        return this;
    }

    /** 0 low, anything else high (the capture action's quality). */
    public MaterialCamera qualityProfile(int profile) {
        this.quality = profile == 0 ? 0 : 1;
        return this;
    }

    public MaterialCamera videoPreferredHeight(int height) {
        return this;
    }

    public MaterialCamera videoPreferredAspect(float aspect) {
        return this;
    }

    /** The largest file, in bytes. */
    public MaterialCamera maxAllowedFileSize(long size) {
        this.maxFileSize = size;
        return this;
    }

    public MaterialCamera iconRecord(int res) {
        return this;
    }

    public MaterialCamera iconStop(int res) {
        return this;
    }

    public MaterialCamera iconFrontCamera(int res) {
        return this;
    }

    public MaterialCamera iconRearCamera(int res) {
        return this;
    }

    public MaterialCamera iconPlay(int res) {
        return this;
    }

    public MaterialCamera iconPause(int res) {
        return this;
    }

    public MaterialCamera iconRestart(int res) {
        return this;
    }

    public MaterialCamera labelRetry(int labelRes) {
        return this;
    }

    public MaterialCamera audioDisabled(boolean disabled) {
        return this;
    }

    public void start(int requestCode) {
        String name = (stillShot ? "IMG_" : "VID_") + System.currentTimeMillis() + (stillShot ? ".jpg" : ".mp4");
        Uri output = Uri.fromFile(new File(saveDir, name));
        Intent intent = new Intent(stillShot ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra(EXTRA_LABEL_CONFIRM, labelConfirm);
        if (frontFacing) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        if (quality >= 0) {
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);
        }
        if (countdownSeconds > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int) countdownSeconds);
        }
        if (maxFileSize > 0) {
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, maxFileSize);
        }
        intent.setData(output);
        activity.startActivityForResult(intent, requestCode);
    }
}
