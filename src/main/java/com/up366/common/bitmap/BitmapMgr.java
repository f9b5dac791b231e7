package com.up366.common.bitmap;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.up366.common.bus.ImageEvent;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The older generations' pictures: an address's picture is fetched once (through the app's
 * server address) into the image cache, as the file named by the MD5 of the address with ".0"
 * appended, and shown from there; files and resources are shown as they are.
 */
public class BitmapMgr {
    private static final OkHttpClient client = new OkHttpClient();
    private static BitmapUtils bitmapUtils;

    private static synchronized BitmapUtils utils() {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(GB.getCallBack().getContext(), GB.getCallBack().getImgCacheDir());
        }
        return bitmapUtils;
    }

    public static void display(View view, String uri) {
        display(view, uri, null);
    }

    public static void display(final View view, final String uri, final BitmapDisplayConfig config) {
        if (uri == null || !(uri.startsWith("http://") || uri.startsWith("https://"))) {
            utils().display(view, uri == null ? "" : uri, config);
            return;
        }
        TaskUtils.postGlobleTask(() -> {
            final File file = fetch(uri);
            TaskUtils.postMainTask(() -> utils().display(view, file != null ? file.getAbsolutePath() : uri, config));
        });
    }

    public static void display(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static void display(View view, int resId, BitmapDisplayConfig config) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * Fetches the picture into the cache; an ImageEvent tells the outcome (status 0, or -1).
     */
    public static void loadImage(final String uri) {
        TaskUtils.postGlobleTask(() -> EventBusUtils.post(new ImageEvent(fetch(uri) != null ? 0 : -1, uri)));
    }

    public static Drawable getDrawable(int resId) {
        return GB.getCallBack().getContext().getResources().getDrawable(resId);
    }

    /** The cache's file for the address, or null if there is none. */
    public static File getBitmapFileFromDiskCache(String uri) {
        File file = cacheFile(uri);
        return file.exists() ? file : null;
    }

    public static void clearCache(String uri) {
        cacheFile(uri).delete();
    }

    private static File cacheFile(String uri) {
        return new File(GB.getCallBack().getImgCacheDir(), new MD5FileNameGenerator().generate(uri) + ".0");
    }

    /** The cached file of the address, fetched first if needed; null when it can't be had. */
    private static File fetch(String uri) {
        File file = cacheFile(uri);
        if (file.exists() || uri == null) {
            return uri == null ? null : file;
        }
        File tmp = new File(file.getPath() + ".tmp");
        Request request = new Request.Builder().url(GB.get().getServerUrl(uri)).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return tmp.renameTo(file) ? file : null;
        } catch (Exception e) {
            Logger.warn("BitmapMgr - fetch " + uri + " failed : " + e.getMessage());
            return null;
        }
    }
}
