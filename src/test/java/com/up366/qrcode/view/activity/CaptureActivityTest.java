package com.up366.qrcode.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The scanner reads the camera's preview frames: a frame without a code waits, one with a code returns its text. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void returnsTheTextOfTheFirstFrameHoldingACode() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(frame(size, null));
        assertFalse(activity.isFinishing());

        String link = "up366mobile://joinCourse?courseCode=EN3002";
        shadowOf(camera).invokePreviewCallback(frame(size, link));
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(link, shadow.getResultIntent().getStringExtra("result_string"));
    }

    /** An NV21 frame: white luminance, with the QR code of text (if any) in the middle. */
    private static byte[] frame(Camera.Size s, String text) throws Exception {
        byte[] f = new byte[s.width * s.height * 3 / 2];
        Arrays.fill(f, 0, s.width * s.height, (byte) 0xFF);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, s.height / 2, s.height / 2);
            int top = (s.height - m.getHeight()) / 2, left = (s.width - m.getWidth()) / 2;
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    if (m.get(x, y)) {
                        f[(top + y) * s.width + left + x] = 0;
                    }
                }
            }
        }
        return f;
    }
}
