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

    public void start(int requestCode) {
        String name = (stillShot ? "IMG_" : "VID_") + System.currentTimeMillis() + (stillShot ? ".jpg" : ".mp4");
        Uri output = Uri.fromFile(new File(saveDir, name));
        Intent intent = new Intent(stillShot ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra(EXTRA_LABEL_CONFIRM, labelConfirm);
        intent.setData(output);
        activity.startActivityForResult(intent, requestCode);
    }
}
