/*
 * Runs the camera capture and crop screens under Robolectric without a camera. jpeg wraps a bitmap
 * as the Image a camera reader delivers, and each test hands it straight to
 * CameraFragment.obtainImage. The first test checks that the photo is saved to the requested path
 * and reported with RESULT_OK. It then starts CropActivity on that file from a plain host activity
 * and checks that the output keeps the 400 by 300 size. The second test points the save path into
 * a missing folder and checks that the screen stays open with RESULT_CANCELED. idleUntil runs the
 * main looper while background work finishes.
 */
package com.up366.multimedia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.Image;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.up366.mobile.R;
import com.up366.multimedia.fragment.CameraFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The text-recognition capture: the guide, a photo from the camera saved to the given path, then cropped. */
@RunWith(RobolectricTestRunner.class)
public class CameraCropActivityTest {

    /** A JPEG as the camera's ImageReader hands it over: one plane holding the encoded bytes. */
    private static Image jpeg(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Encoded at quality 90; the plane holds the encoded bytes, not pixels.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        ByteBuffer data = ByteBuffer.wrap(bytes.toByteArray());
        // The strides are 0 because a JPEG plane holds encoded bytes rather than rows of pixels.
        Image.Plane plane = new Image.Plane() {
            public int getRowStride() { return 0; }
            public int getPixelStride() { return 0; }
            public ByteBuffer getBuffer() { return data; }
        };
        // Only the format, the size and the one plane carry data; the timestamp, transform and
        // scaling mode are zero, and close does nothing, so the fragment may close the image
        // freely.
        return new Image() {
            public int getFormat() { return ImageFormat.JPEG; }
            public int getWidth() { return bitmap.getWidth(); }
            public int getHeight() { return bitmap.getHeight(); }
            public long getTimestamp() { return 0; }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            public Image.Plane[] getPlanes() { return new Image.Plane[]{plane}; }
            public void close() { }
        };
    }

    /**
     * At most 300 rounds with a 20 ms sleep each, about six seconds. On timeout it returns quietly
     * and leaves the failure to the caller's asserts.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // idle runs what is queued now; the sleep gives background threads time to post their
            // results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void capturesAPhotoAndCropsIt() throws Exception {
        // Camera and storage read access are granted before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = Files.createTempDirectory("ocr").toFile();
        String photoPath = new File(dir, "photo.jpg").getPath();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra(CameraActivity.INTENT_IMAGE_SAVE_PATH_AND_NAME, photoPath)
                .putExtra(CameraActivity.INTENT_FUNCTION, "拍照");
        // setup creates, starts, resumes and shows the screen.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
        // The first launch shows the guide; its end button opens the camera.
        camera.findViewById(R.id.bt_demo_end).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the guide has ended, the camera fragment sits in fl_demo_content.
        CameraFragment fragment = (CameraFragment) camera.getSupportFragmentManager().findFragmentById(R.id.fl_demo_content);
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // A white 400 by 300 photo; both sizes are checked again after cropping.
        photo.eraseColor(Color.WHITE);
        // The image is handed over as the capture callback would hand it; saving and setting the
        // result follow on the main looper.
        fragment.obtainImage(jpeg(photo));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The result carries back the save path that the starting intent asked for.
        assertEquals(photoPath, shadowOf(camera).getResultIntent().getStringExtra(CameraFragment.IMAGE_SAVE_PATH_AND_NAME));

        // A bare host activity starts the crop. Robolectric records that start instead of
        // launching it, so the intent is taken and the screen built by hand.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CropActivity.startCropActivityForResult(host, Uri.fromFile(new File(photoPath)), Uri.fromFile(new File(dir, "crop.jpg")), 102);
        // visible attaches and lays out the views, so the crop frame gets a real size.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        // Loading has ended once the spinner is hidden; only then is the crop button pressed.
        idleUntil(() -> crop.findViewById(R.id.pb_loading).getVisibility() != View.VISIBLE);
        crop.findViewById(R.id.ib_crop_take_picture).performClick();
        idleUntil(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri out = shadowOf(crop).getResultIntent().getParcelableExtra(CropActivity.INTENT_IMAGE_OUTPUT_URI);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the output's size, not its pixels.
        BitmapFactory.decodeFile(out.getPath(), size);
        // The frame starts at the photo's own ratio, so the whole photo is kept at its resolution.
        assertEquals(400, size.outWidth);
        assertEquals(300, size.outHeight);
    }

    @Test
    public void aPhotoThatCannotBeSavedIsNotReportedAsTaken() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The folder of the save path does not exist, so the write fails.
        String photoPath = new File(Files.createTempDirectory("ocr").toFile(), "missing/photo.jpg").getPath();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra(CameraActivity.INTENT_IMAGE_SAVE_PATH_AND_NAME, photoPath)
                .putExtra(CameraActivity.INTENT_FUNCTION, "拍照");
        // The same screen setup as in the first test.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
        camera.findViewById(R.id.bt_demo_end).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CameraFragment fragment = (CameraFragment) camera.getSupportFragmentManager().findFragmentById(R.id.fl_demo_content);
        // This photo is left transparent; only the failed write matters here.
        fragment.obtainImage(jpeg(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        // The screen stays open, and its result stays RESULT_CANCELED, the value an activity has
        // when no result was set.
        assertFalse(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }
}
