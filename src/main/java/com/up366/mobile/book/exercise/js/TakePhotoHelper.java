/*
 * Runs two photo flows: a plain pick through the picture dialog and MediaHelper, and a pick, crop
 * and recognize flow through PhotoAndRecognitionHelper. Each request raises a static counter and
 * stores its value, and a static handle type records which flow started last. Activity results and
 * picture events are routed by that shared handle type, and picture events are taken only by the
 * instance holding the latest counter value. Both constructors set the shared MediaHelper builder
 * to a 3:4 aspect, 900x1360 output and a fixed view id.
 */
package com.up366.mobile.book.exercise.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.up366.common.callback.ICallbackCodeInfo;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.helper.PhotoAndRecognitionHelper;
import com.up366.mobile.common.utils.PhotoSelectUtils;
import com.up366.multimedia.event.PictureLoadEvent;
import com.up366.multimedia.util.MediaHelper;

/**
 *  拍照助手
 *  两种方式 获取图片和获取图片并识别
 */
public class TakePhotoHelper {

    private static final int GET_PHOTO_HANDLE_TYPE = 0;
    private static final int GET_PHOTO_AND_RECOGNITION_HANDLE_TYPE = 1;

    private PhotoAndRecognitionHelper photoAndRecognitionHelper;
    /**
     * Static, so request codes rise across all instances; the latest value marks the instance
     * whose request is current.
     */
    private static int globalRequestCode;

    public TakePhotoHelper(StudyActivity studyActivity) {
        this.context = studyActivity;
        MediaHelper.getInstance().getBuilder()
                .setApactX(3)
                .setApactY(4)
                .setOutX(900)
                .setOutY(1360)
                .setViewId(String.valueOf("Homework_getPhotoNew".hashCode()));
        photoAndRecognitionHelper = new PhotoAndRecognitionHelper(studyActivity);
    }

    public TakePhotoHelper(Activity activity) {
        this.context = activity;
        MediaHelper.getInstance().getBuilder()
                .setApactX(3)
                .setApactY(4)
                .setOutX(900)
                .setOutY(1360)
                .setViewId(String.valueOf("Homework_getPhotoNew".hashCode()));
        photoAndRecognitionHelper = new PhotoAndRecognitionHelper(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routed by the static handle type, so the flow started last decides, whichever instance
        // started it.
        if (handleType == GET_PHOTO_HANDLE_TYPE) {
            MediaHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        } else {
            photoAndRecognitionHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    private int requestCode;
    private ICallbackCodeInfo iCallbackCodeInfo;
    /**
     * Static, so starting either flow in one instance changes routing in every instance.
     */
    private static int handleType = GET_PHOTO_HANDLE_TYPE;
    private Context context;

    public void getPhotoNew(String dir, String maxCountRequestCode,
                            ICallbackCodeInfo iCallbackCodeInfo) {
        // Pre-increment, so the first request anywhere gets code 1.
        requestCode = ++globalRequestCode;
        handleType = GET_PHOTO_HANDLE_TYPE;
        this.iCallbackCodeInfo = iCallbackCodeInfo;
        PhotoSelectUtils.showPictureDialog(context, maxCountRequestCode, false, true, false);
    }

    public void getPictureCropAndRecognition(int mergeIndex, PhotoAndRecognitionHelper.ResultCallback onCallback) {
        requestCode = ++globalRequestCode;
        handleType = GET_PHOTO_AND_RECOGNITION_HANDLE_TYPE;
        photoAndRecognitionHelper.getPictureCropAndRecognition(mergeIndex, onCallback);
    }

    public void onMessageEvent(PictureLoadEvent event) {
        // Only the instance with the latest request reacts: if A requested (code 1) and then B
        // (code 2), the event is handled by B alone.
        if (globalRequestCode == requestCode) {
            if (handleType == GET_PHOTO_HANDLE_TYPE) {
                if (iCallbackCodeInfo != null) {
                    // Only the first picture in the event is passed on, with result code 0.
                    iCallbackCodeInfo.onResult(0, event.getDatas()[0]);
                }
            } else {
                photoAndRecognitionHelper.onMessageEvent(event);
            }
        }
    }
}
