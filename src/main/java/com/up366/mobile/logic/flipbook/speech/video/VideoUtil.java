package com.up366.mobile.logic.flipbook.speech.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import com.up366.common.log.Logger;

import java.io.ByteArrayOutputStream;

/**
 * A video's frame as a picture, for a page to show before the video plays.
 */
public class VideoUtil {

    /** The frame at that time (in microseconds) of the video file, or null when it can't be read. */
    public static Bitmap getVideoFrame(long timeUs, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(timeUs);
        } catch (Exception e) {
            Logger.warn("getVideoFrame " + videoPath + " : " + e.getMessage());
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Logger.warn(e.getMessage());
            }
        }
    }

    /** The picture as base64 JPEG, or "" without one. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
