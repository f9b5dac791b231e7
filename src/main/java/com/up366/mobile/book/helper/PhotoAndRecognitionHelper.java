/*
 * Runs a photo workflow that goes from the camera or album, through cropping, to a recognition
 * screen, and hands the recognized text and image URL to a callback. getPictureCropAndRecognition
 * starts it and must come first, because it sets imagePath and the callback. The host activity
 * must pass its onActivityResult calls and album PictureLoadEvent into this helper. Each request
 * code sends a result to a checker that opens the next screen or goes back one step. The checkers
 * share imagePath, cropPath, skipConfirm and startCameraBoolean.
 */
package com.up366.mobile.book.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.up366.common.FileUtilsUp;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.activity.ImageEssayRecognitionActivity;
import com.up366.multimedia.activity.AlbumActivity;
import com.up366.multimedia.activity.CameraActivity;
import com.up366.multimedia.activity.CropActivity;
import com.up366.multimedia.event.PictureLoadEvent;
import com.up366.multimedia.util.MediaHelper;

import java.io.File;

public class PhotoAndRecognitionHelper {

    /**
     * Request codes tell apart the four screens this helper launches; the host forwards every
     * result here, so its own codes must not reuse 100 to 103.
     */
    private final static int REQUEST_CODE_CAMERA_ACTIVITY          = 100;
    private final static int REQUEST_CODE_ALBUM_ACTIVITY           = 101;
    private final static int REQUEST_CODE_CROP_ACTIVITY            = 102;
    private final static int REQUEST_CODE_RECOGNITION_ACTIVITY     = 103;
    /**
     * Used to launch every screen and to find the cache directory that holds both working image
     * files.
     */
    private Activity                           context = null;
    private String                             imagePath   = null;
    /**
     * Source image of the latest crop, kept so that a cancel on the recognition screen can reopen
     * the crop on the same picture.
     */
    private String                             cropPath    = null;
    private ResultCallback                     callback    = null;
    /**
     * Set to true when the album opens and cleared by onMessageEvent, so the album's cancel branch
     * can tell a pick from a dismissal.
     */
    private boolean                            startCameraBoolean = true;
    /**
     * Not read here; it is passed unchanged to the recognition screen on every launch.
     */
    private int                                skipConfirm = 0;

    public PhotoAndRecognitionHelper(Activity context) {
        this.context = context;
    }

    /**
     * Request codes not listed are ignored, so the host can forward all of its results without
     * filtering them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_CAMERA_ACTIVITY:
                checkCameraResultGotoActivity(resultCode, data);
                break;
            case REQUEST_CODE_ALBUM_ACTIVITY:
                // RESULT_CANCELED with no data and the flag still set means the album closed without
                // a pick, so the camera is reopened. onMessageEvent clears the flag so that a pick
                // does not also relaunch the camera.
                if (resultCode == Activity.RESULT_CANCELED && data == null && startCameraBoolean) {
                    CameraActivity.startCameraActivityForResult(context, REQUEST_CODE_CAMERA_ACTIVITY, imagePath, false, "拍照");
                    startCameraBoolean = true;
                }
                break;
            case REQUEST_CODE_CROP_ACTIVITY:
                checkCropResultGotoActivity(resultCode, data);
                break;
            case REQUEST_CODE_RECOGNITION_ACTIVITY:
                checkRecognitionResultGotoActivity(resultCode, data);
                break;
            default:
                break;
        }
    }

    private void checkCropResultGotoActivity(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // On OK the crop result must carry the IMAGE_OUTPUT_URI extra; its path is the
                // temp crop file, which is what gets recognized.
                ImageEssayRecognitionActivity.startEssayRecognitionActivityForResult(context,
                        REQUEST_CODE_RECOGNITION_ACTIVITY,
                        ((Uri) data.getParcelableExtra("IMAGE_OUTPUT_URI")).getPath(), this.skipConfirm);
                break;
            case Activity.RESULT_CANCELED:
                // Cancelling the crop deletes both working files and reopens the camera without
                // the demo fragment.
                gotoCameraActivity(false);
                break;
        }
    }

    /**
     * RESULT_CODE_TO_CAMERA and RESULT_CODE_TO_CAMERA_DEMO are custom results from the recognition
     * screen. Cancel returns to crop on cropPath, so cropPath must still hold the last source image.
     */
    private void checkRecognitionResultGotoActivity(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // An OK result with no data reaches no callback, so the caller hears nothing back
                // from that round.
                if (callback != null && data != null) {
                    callback.onResult(data.getStringExtra("recognition_result"),
                            data.getStringExtra("image_net_url"));
                }
                break;
            case Activity.RESULT_CANCELED:
                gotoCropActivity(cropPath);
                break;
            case ImageEssayRecognitionActivity.RESULT_CODE_TO_CAMERA:
                //重新拍照
                gotoCameraActivity(false);
                break;
            case ImageEssayRecognitionActivity.RESULT_CODE_TO_CAMERA_DEMO:
                //重新拍照，并显示示例页
                gotoCameraActivity(true);
                break;
            default:
                break;
        }
    }

    /**
     * On cancel, the callback gets (null, null), which ends the flow. REQULT_CODE_TO_ALBUM switches
     * to the album, limited to one picture.
     */
    private void checkCameraResultGotoActivity(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The path the camera saved to becomes the crop input and is stored in cropPath by
                // gotoCropActivity.
                gotoCropActivity(data.getStringExtra("SAVE_PATH"));
                break;
            case Activity.RESULT_CANCELED:
                if (callback != null) {
                    callback.onResult(null, null);
                }
                break;
            case CameraActivity.REQULT_CODE_TO_ALBUM:
                //从相册选择
                MediaHelper.getInstance()
                        .getBuilder()
                        .setSelectPictureSupportZoom(false);
                Intent intent = new Intent(context, AlbumActivity.class);
                intent.putExtra("maxSize", 1);
                startCameraBoolean = true;
                context.startActivityForResult(intent, REQUEST_CODE_ALBUM_ACTIVITY);
                break;
        }
    }

    /**
     * Every crop writes to the same fixed temp path, so each round overwrites the last crop
     * output.
     */
    private void gotoCropActivity(String path) {
        cropPath = path;
        Uri inputUri = Uri.fromFile(new File(cropPath));
        Uri outputUri = Uri.fromFile(new File(getTempCropImagePath()));
        CropActivity.startCropActivityForResult(context, inputUri, outputUri, REQUEST_CODE_CROP_ACTIVITY);
    }

    private void gotoCameraActivity(Boolean startDemoFragment) {
        // Deletion is posted as a global task, so it runs apart from the caller while the camera
        // starts right away.
        deleteTempPicture();
        CameraActivity.startCameraActivityForResult(context, REQUEST_CODE_CAMERA_ACTIVITY, imagePath, startDemoFragment, "拍照");
    }

    private void deleteTempPicture() {
        TaskUtils.postGlobalTask(() -> {
            FileUtilsUp.deleteDirOrFile(imagePath);
            FileUtilsUp.deleteDirOrFile(getTempCropImagePath());
        });
    }

    /**
     * Entry point. Each call replaces the callback and skipConfirm, and it always starts with the
     * camera without the demo fragment.
     */
    public void getPictureCropAndRecognition(int skipConfirm, ResultCallback callback) {
        this.skipConfirm = skipConfirm;
        imagePath = context.getCacheDir().getAbsolutePath() + "/recognition_picture.jpg";
        this.callback = callback;
        gotoCameraActivity(false);
    }

    /**
     * Fixed name in the cache directory, so only one crop result exists at any time.
     */
    private String getTempCropImagePath() {
        return context.getCacheDir().getAbsolutePath() + "/recognition_picture.temp.jpg";
    }

    /**
     * Only the first selected image is used, which matches the maxSize of 1 set when the album
     * opened; the event must carry at least one item.
     */
    public void onMessageEvent(PictureLoadEvent event) {
        startCameraBoolean = false;
        gotoCropActivity(event.getImageItems().get(0).imagePath);
    }

    /**
     * Receives (null, null) when the camera is cancelled, or else the recognition_result and
     * image_net_url extras from the recognition screen.
     */
    public interface ResultCallback {
        void onResult(String result, String imageUrl);
    }

}
