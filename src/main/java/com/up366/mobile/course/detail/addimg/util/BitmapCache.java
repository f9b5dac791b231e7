/*
 * Picks the thumbnail path when it is non-empty and otherwise the source path, hands back a bitmap
 * still held in the soft-reference map at once, and otherwise decodes on a global task and
 * delivers the result through a main task. The image view's tag ties a request to its view: it is
 * set to the chosen path before any lookup and checked again before delivery, so a reused grid
 * cell gets only the picture it last asked for. The callback always receives the source path as
 * its extra parameter, even when the thumbnail was decoded.
 */
package com.up366.mobile.course.detail.addimg.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Decodes a gallery picture (its thumbnail when it has one) off the main thread, scaled down for a
 * grid cell, keeps it while memory allows, and hands it to the callback on the main thread.
 */
public class BitmapCache {
    private static final int CELL_SIZE = 256;
    private final Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath, final ImageCallback callback) {
        final String path = thumbPath != null && thumbPath.length() > 0 ? thumbPath : sourcePath;
        if (path == null) {
            return;
        }
        iv.setTag(path);
        SoftReference<Bitmap> ref = cache.get(path);
        if (ref != null && ref.get() != null) {
            callback.imageLoad(iv, ref.get(), sourcePath);
            return;
        }
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                final Bitmap bitmap = decode(path);
                if (bitmap == null) {
                    return;
                }
                cache.put(path, new SoftReference<Bitmap>(bitmap));
                TaskUtils.postMainTask(new Task() {
                    @Override
                    public void run() throws Exception {
                        if (path.equals(iv.getTag())) {
                            callback.imageLoad(iv, bitmap, sourcePath);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Example: a 1000x800 file gives sample 2 (500x400), because one more halving would bring
        // the width down to 250.
        while (opts.outWidth / (sample * 2) >= CELL_SIZE && opts.outHeight / (sample * 2) >= CELL_SIZE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
