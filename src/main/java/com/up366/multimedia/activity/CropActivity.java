/*
 * Lets the user crop one image and returns the cropped file to the caller. The caller starts it
 * through the static launcher with an input and an output Uri. onCreate reads both Uris and wires
 * the views, and the image is only loaded once the crop view has been laid out. The crop button
 * crops the image, then a background task recompresses the file and either shows a size dialog or
 * returns the Uri, offsets and size with RESULT_OK. Back and a failed load return RESULT_CANCELED.
 */
package com.up366.multimedia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.multimedia.R;
import com.up366.multimedia.crop.callback.BitmapCropCallback;
import com.up366.multimedia.crop.view.GestureCropImageView;
import com.up366.multimedia.crop.view.OverlayView;
import com.up366.multimedia.crop.view.TransformImageView;
import com.up366.multimedia.crop.view.UCropView;
import com.up366.multimedia.dialog.DialogCommon;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extra key used both for the output Uri passed in and for the cropped result Uri handed back
     * to the caller.
     */
    public static final String INTENT_IMAGE_OUTPUT_URI = "IMAGE_OUTPUT_URI";
    public static final String IMAGE_CROP_RESULT_WIDTH = "IMAGE_WIDTH";
    public static final String IMAGE_CROP_RESULT_HEIGHT = "IMAGE_HEIGHT";
    /**
     * The offset and size keys carry the values from the crop callback unchanged.
     */
    public static final String IMAGE_CROP_OFFSET_X = "OFFSET_X";
    public static final String IMAGE_CROP_OFFSET_Y = "OFFSET_Y";
    /**
     * Size limit in bytes for the recompressed file: 1024 * 1024 * 3 = 3,145,728, i.e. 3 MiB. A
     * larger file brings up the too-big dialog instead of a result.
     */
    private static final long IMAGE_MAX_SIZE = 1024 * 1024 * 3;
    /**
     * Private, so the input Uri can only be supplied through the static launcher.
     */
    private static final String INTENT_IMAGE_INPUT_URI = "IMAGE_INPUT_URI";
    private UCropView mUCropView;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;
    private ProgressBar loadingBar;
    private Uri inputUri, outputUri;
    /**
     * Time of onCreate in milliseconds, used only to log how long the image took to load.
     */
    private long start = 0L;

    /**
     * Packs both Uris into the extras and starts this screen; the caller gets the result in
     * onActivityResult under reqCode.
     */
    public static void startCropActivityForResult(Activity activity, Uri inputImageUri, Uri outputImageUri, int reqCode) {
        Intent intent = new Intent(activity, CropActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_IMAGE_INPUT_URI, inputImageUri);
        bundle.putParcelable(INTENT_IMAGE_OUTPUT_URI, outputImageUri);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        start = System.currentTimeMillis();

        // The intent data must be read before initView, because the task that initView posts loads
        // inputUri and outputUri.
        initIntentData();
        initView();
    }

    /**
     * Registers the load callbacks before the Uris are handed to the image view, so the load
     * outcome reaches this listener. An exception thrown during this setup is only printed.
     */
    private void initViewByData() {
        try {
            mGestureCropImageView.setTransformImageListener(new TransformImageView.TransformImageListener() {
                @Override
                public void onRotate(float currentAngle) {

                }

                @Override
                public void onScale(float currentScale) {

                }

                @Override
                public void onLoadComplete() {
                    Logger.info("图片加载完毕 " + (System.currentTimeMillis() - start));
                    loadingBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailure(Exception e) {
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(CropActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                    // A failed load closes the screen with RESULT_CANCELED.
                    finishNoHandle();
                }
            });
            mGestureCropImageView.setImageUri(inputUri, outputUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, both Uris stay null.
        if (null != bundle) {
            inputUri = bundle.getParcelable(INTENT_IMAGE_INPUT_URI);
            outputUri = bundle.getParcelable(INTENT_IMAGE_OUTPUT_URI);
        }
    }

    private void initView() {
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        mUCropView = (UCropView) findViewById(R.id.ucrop);
        mGestureCropImageView = mUCropView.getCropImageView();
        // Gesture rotation, panning and zooming are all switched off; the image only turns through
        // the rotate button.
        mGestureCropImageView.setRotateEnabled(false);
        mGestureCropImageView.setTranslateEnabled(false);
        mGestureCropImageView.setScaleEnabled(false);

        mOverlayView = mUCropView.getOverlayView();
        mOverlayView.setAcrossStartBorderEnabled(true);
        mOverlayView.setCropFrameColor(getResources().getColor(R.color.crop_rect_frame));
        mOverlayView.setFreestyleCropMode(1);
        mOverlayView.setCropGridCornerColor(getResources().getColor(R.color.crop_rect_corner));

        findViewById(R.id.ib_crop_take_picture).setOnClickListener(this);
        findViewById(R.id.ib_crop_rotate).setOnClickListener(this);
        findViewById(R.id.ib_crop_back).setOnClickListener(this);
        // Posting defers the work until after layout, so getWidth and getHeight return measured
        // sizes rather than zero.
        mUCropView.post(new Runnable() {
            @Override
            public void run() {
                // The larger side of the crop view caps the bitmap size; for a 1080 by 1920 view
                // the cap is 1920.
                int size = Math.max(mUCropView.getWidth(), mUCropView.getHeight());
                mUCropView.getCropImageView().setMaxBitmapSize(size);
                initViewByData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_crop_take_picture) {
            cropImage();
        } else if (v.getId() == R.id.ib_crop_rotate) {
            cropImageRotateNinety();
        } else if (v.getId() == R.id.ib_crop_back) {
            finishNoHandle();
        }
    }

    /**
     * Turns the image by 90 degrees, resets its zoom to the minimum scale and inverts the frame's
     * aspect ratio. For example, a 4:3 frame (1.333) becomes 0.75, which is 3:4.
     */
    private void cropImageRotateNinety() {
        mGestureCropImageView.postRotate(90);
        mGestureCropImageView.zoomInImage(mGestureCropImageView.getMinScale());
        mOverlayView.setTargetAspectRatio(1f / mOverlayView.getmTargetAspectRatio());
    }

    private void cropImage() {
        // Crops to JPEG at quality 90. The failure toast goes through runOnUiThread, so it is
        // shown on the UI thread whichever thread calls back.
        mGestureCropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                checkImageSize(resultUri, offsetX, offsetY, imageWidth, imageHeight);
            }

            @Override
            public void onCropFailure(Throwable t) {
                t.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CropActivity.this, "图片裁剪失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    /**
     * Runs as a global background task. It calls compressBitmap with the cropped file's path as
     * both source and destination, at 2000, 2000 and quality 80, then compares the file size with
     * the 3 MiB limit. Because this body runs off the main thread, both outcomes switch back to
     * the UI thread themselves.
     */
    private void checkImageSize(final Uri resultUri, final int offsetX, final int offsetY, final int imageWidth, final int imageHeight) {
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                BitmapUtilsUp.compressBitmap(resultUri.getPath(), resultUri.getPath(), 2000, 2000, 80);
                if (FileUtilsUp.getFileSize(resultUri.getPath()) > IMAGE_MAX_SIZE) {
                    showTooBigDialog();
                } else {
                    finshCropSuccess(resultUri, offsetX, offsetY, imageWidth, imageHeight);
                }
            }
        });
    }

    /**
     * A false result from the dialog finishes with RESULT_CANCELED. Either way the dialog is
     * dismissed, and a true result leaves the user on this screen to crop again.
     */
    private void showTooBigDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final DialogCommon dialog = new DialogCommon(CropActivity.this);
                dialog.setTitleMsg(getString(R.string.picture_too_big_again_crop));
                dialog.setCancleMsg(getString(R.string.photograph_again));
                dialog.setOkMsg(getString(R.string.crop_again));
                dialog.setCallBack(new DialogCommon.RequestCallBack() {
                    @Override
                    public void onResult(boolean success) {
                        if (!success) {
                            finishNoHandle();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Used for back, a failed load and a declined too-big dialog; no data is returned.
     */
    private void finishNoHandle() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Returns the cropped Uri under the same key used for the output Uri on input, together with
     * the offsets and size, then finishes.
     */
    private void finshCropSuccess(final Uri resultUri, final int offsetX, final int offsetY, final int imageWidth, final int imageHeight) {
        runOnUiThread(new Runnable() {
            @Override()
            public void run() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable(INTENT_IMAGE_OUTPUT_URI, resultUri);
                bundle.putInt(IMAGE_CROP_OFFSET_X, offsetX);
                bundle.putInt(IMAGE_CROP_OFFSET_Y, offsetY);
                bundle.putInt(IMAGE_CROP_RESULT_WIDTH, imageWidth);
                bundle.putInt(IMAGE_CROP_RESULT_HEIGHT, imageHeight);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
