package com.up366.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Shows images with Glide and compresses or saves bitmaps as JPEG files.
 */
public class BitmapUtilsUp {
    private static int loadingDrawable;
    private static int failDrawable;

    /**
     * The drawables shown while an image loads and when it fails, for display(view, uri).
     */
    public static void initDrawable(int loading, int fail) {
        loadingDrawable = loading;
        failDrawable = fail;
    }

    public static void display(ImageView view, String uri) {
        display(view, uri, loadingDrawable, failDrawable);
    }

    public static void display(ImageView view, String uri, int defaultDrawable) {
        display(view, uri, defaultDrawable, defaultDrawable);
    }

    public static void display(ImageView view, int drawable) {
        Glide.with(view).load(drawable).into(view);
    }

    private static void display(ImageView view, String uri, int loading, int fail) {
        // The app may sign or resize the address for this view first.
        String signed = GB.get().addSign(view, uri, view.getWidth(), view.getHeight());
        Glide.with(view).load(signed).placeholder(loading).error(fail).into(view);
    }

    public static boolean isPicture(String path) {
        if (path == null) {
            return false;
        }
        String name = path.toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }

    /**
     * Reads the image at inPath, shrinks it to fit maxWidth x maxHeight keeping its proportions,
     * and writes it to outPath as JPEG of the given quality (0-100). outPath may be inPath. The
     * destination comes first, as the callers pass it.
     */
    public static void compressBitmap(String outPath, String inPath, int maxWidth, int maxHeight, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            Logger.warn("BitmapUtilsUp - compressBitmap - not an image : " + inPath);
            return;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(inPath, options);
        if (bitmap == null) {
            Logger.warn("BitmapUtilsUp - compressBitmap - decode failed : " + inPath);
            return;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        save(bitmap, outPath, quality);
        bitmap.recycle();
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        save(bitmap, path, 100);
    }

    private static void save(Bitmap bitmap, String path, int quality) {
        FileUtilsUp.mkdirParentDir(path);
        try (OutputStream os = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (Exception e) {
            Logger.error("BitmapUtilsUp - save bitmap error : " + path, e);
        }
    }
}
