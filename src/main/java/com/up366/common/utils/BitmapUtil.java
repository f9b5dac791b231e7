package com.up366.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.up366.common.BitmapUtilsUp;

import java.io.File;

/**
 * The older generations' bitmap helpers: whether a file holds a picture (by its content, for the
 * image cache's files have no extension), blurring, and saving as JPEG.
 */
public class BitmapUtil {

    public static boolean isPicture(File file) {
        return file != null && isPicture(file.getAbsolutePath());
    }

    public static boolean isPicture(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public static void saveMyBitmap(String path, Bitmap bitmap) {
        BitmapUtilsUp.saveBitmap(bitmap, path);
    }

    public static void compressBitmap(String outPath, String inPath, int maxWidth, int maxHeight, int quality) {
        BitmapUtilsUp.compressBitmap(outPath, inPath, maxWidth, maxHeight, quality);
    }

    /**
     * A copy of bitmap blurred with a box of (2 * radius + 1) pixels, run across and then down.
     */
    public static Bitmap createBlurBitmap(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blur(pixels, tmp, w, h, radius, 1, w);
        blur(tmp, pixels, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each line of len pixels (step apart) over the box, for lines lines (lineStep apart).
     */
    private static void blur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
