/*
 * Tests TakePhotoHelper's crop-and-recognise flow by feeding it canned onActivityResult calls.
 * recognise uses request code 100 for the camera and 102 for the crop, and after each call checks
 * which activity the helper started next. It then builds the recognition activity from the last
 * intent the helper started. The picture files come from photo, which places the expected text
 * inside the JPEG. One test confirms the result and hands the recognition activity's result back
 * with code 103; the other lets the empty-text dialog send the learner back to the camera.
 */
package com.up366.mobile.book.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.up366.mobile.R;
import com.up366.mobile.book.activity.ImageEssayRecognitionActivity;
import com.up366.mobile.book.exercise.js.TakePhotoHelper;
import com.up366.multimedia.activity.CameraActivity;
import com.up366.multimedia.activity.CropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * A page's "ocr": the camera's photo, cropped, is uploaded, recognised by the server (polled
 * until done), shown for confirmation and its text handed back to the page with the picture's url;
 * a picture with no text found takes the learner back to the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAndRecognitionHelperTest extends MediaTestSupport {

    /** A JPEG of a written page; its comment segment holds the writing (what the server stand-in reads). */
    private static File photo(String name, String text) throws Exception {
        // The image is blank white; what matters is the text segment added below.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] b = jpeg.toByteArray();
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The first two bytes are the JPEG start-of-image marker, so the comment segment can
            // follow directly after it.
            out.write(b, 0, 2);
            // 0xFF 0xFE opens the comment segment, then a big-endian 16-bit length that counts its
            // own two bytes plus the text; "Dear Tom,\nThank you for your letter." is 36 UTF-8
            // bytes, so 38 is written as 0x00 0x26, and empty text gives a segment of length 2.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xFE, (byte) ((t.length + 2) >> 8), (byte) (t.length + 2)});
            out.write(t);
            // The rest of the encoder's output follows, skipping the two marker bytes already
            // written.
            out.write(b, 2, b.length - 2);
        }
        return file;
    }

    /** A page's ocr up to the recognition screen: the camera and the crop (CameraCropActivityTest) come back with their pictures. */
    private ImageEssayRecognitionActivity recognise(Activity study, TakePhotoHelper takePhoto, String text, String[] answer) throws Exception {
        // The callback fills answer when a confirmed result is passed back with code 103.
        takePhoto.getPictureCropAndRecognition(0, (result, url) -> {
            answer[0] = result;
            answer[1] = url;
        });
        // getNextStartedActivityForResult takes the intent off the queue, so the later checks see
        // only activities started after this one.
        assertEquals(CameraActivity.class.getName(), shadowOf(study).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The camera shot carries empty text; the cropped file is the one the server reads and
        // stores.
        File shot = photo("shot.jpg", "");
        // Code 100 with the save-path extra, as the camera returns; the helper answers by starting
        // the crop, checked next.
        takePhoto.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra(CameraActivity.INTENT_IMAGE_SAVE_PATH_AND_NAME, shot.getPath()));
        assertEquals(CropActivity.class.getName(), shadowOf(study).getNextStartedActivityForResult().intent.getComponent().getClassName());
        File cropped = photo("cropped.jpg", text);
        // Code 102 carries the crop output as a file Uri; the helper answers by starting the
        // recognition activity, whose intent the next line takes.
        takePhoto.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra(CropActivity.INTENT_IMAGE_OUTPUT_URI, Uri.fromFile(cropped)));
        return Robolectric.buildActivity(ImageEssayRecognitionActivity.class, shadowOf(study).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void recognisesTheCroppedPhotoAndHandsTheTextBack() throws Exception {
        Activity study = Robolectric.buildActivity(Activity.class).setup().get();
        TakePhotoHelper takePhoto = new TakePhotoHelper(study);
        String[] answer = new String[2];
        ImageEssayRecognitionActivity recognition = recognise(study, takePhoto, "Dear Tom,\nThank you for your letter.", answer);
        TextView text = recognition.findViewById(R.id.tv_recognition_result);
        // Recognition is polled from the server, so the text view stays empty until a result
        // arrives; stepping the looper in waitFor drives the polling.
        waitFor(() -> text.getText().length() > 0);
        // The shown text ends with a newline the written text lacks, which fits each of the two
        // paragraphs being followed by one.
        assertEquals("Dear Tom,\nThank you for your letter.\n", text.getText().toString());
        recognition.findViewById(R.id.ib_confirm_recognition_result).performClick();
        // The confirm click sets the activity's result; passing it back with code 103 is what
        // makes the helper call the page's callback.
        takePhoto.onActivityResult(103, shadowOf(recognition).getResultCode(), shadowOf(recognition).getResultIntent());

        // The result JSON's paragraphs field holds the text split at its newline into two strings.
        assertEquals("[\"Dear Tom,\",\"Thank you for your letter.\"]", JSON.parseObject(answer[0]).getString("paragraphs"));
        // The url names the uploaded picture, which the server holds.
        File cropped = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cropped.jpg");
        // The url path without its leading slash is the object key, and the stored bytes equal the
        // cropped file's, text segment included.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), server.getStore().ossObject(URI.create(answer[1]).getPath().substring(1)));
    }

    @Test
    public void aPhotoWithNoTextIsTakenAgain() throws Exception {
        Activity study = Robolectric.buildActivity(Activity.class).setup().get();
        TakePhotoHelper takePhoto = new TakePhotoHelper(study);
        String[] answer = new String[2];
        ImageEssayRecognitionActivity recognition = recognise(study, takePhoto, "", answer);
        // With no text found, the recognition screen shows a dialog instead of a result.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Lets further delayed main-looper work run before the dialog's button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // Runs the work the click posted, so the result code is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ImageEssayRecognitionActivity.RESULT_CODE_TO_CAMERA, shadowOf(recognition).getResultCode());
        takePhoto.onActivityResult(103, shadowOf(recognition).getResultCode(), shadowOf(recognition).getResultIntent());
        // The camera opens again; the page has no answer yet.
        waitFor(() -> shadowOf(study).peekNextStartedActivityForResult() != null);
        assertEquals(CameraActivity.class.getName(), shadowOf(study).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The page's callback has not run.
        assertEquals(null, answer[0]);
    }
}
