// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: shows pictures in views.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * Shows a picture in a view, from a file path, an "assets/" path or an http(s) URL. A URL's picture is
 * fetched once into the disk cache, as the file named by the MD5 of the URL with ".0" appended; whatever
 * stands there under a key is shown for that key.
 */
public class BitmapUtils {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "BitmapUtils");
        thread.setDaemon(true);
        return thread;
    });
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** The key each view shows last, so that an older load that ends later doesn't replace it. */
    private static final Map<View, String> SHOWN = Collections.synchronizedMap(new WeakHashMap<>());

    private final Context context;
    private final File diskCacheDir;
    private BitmapSize defaultMaxSize;

    public BitmapUtils(Context context) {
        this(context, new File(context.getCacheDir(), "xBitmapCache").getPath());
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext();
        this.diskCacheDir = new File(diskCachePath);
    }

    public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        defaultMaxSize = new BitmapSize(maxWidth, maxHeight);
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    /** Shows the loading drawable, then, on the main thread, the picture or the failed drawable. */
    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig) {
        final BitmapDisplayConfig config = displayConfig != null ? displayConfig : new BitmapDisplayConfig();
        final BitmapSize maxSize = config.getBitmapMaxSize() != null ? config.getBitmapMaxSize() : defaultMaxSize;
        final Handler main = new Handler(Looper.getMainLooper());
        SHOWN.put(container, uri);
        show(container, config.getLoadingDrawable());
        // Every display decodes the picture again from disk or network, because this stub keeps no
        // memory cache. xUtils' BitmapUtils caches decoded bitmaps in memory by default.
        LOADER.execute(() -> {
            Bitmap bitmap = load(uri, maxSize);
            main.post(() -> {
                if (uri.equals(SHOWN.get(container))) {
                    show(container, bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : config.getLoadFailedDrawable());
                }
            });
        });
    }

    /** The disk cache's file for the key, or null if there is none. */
    public File getBitmapFileFromDiskCache(String uri) {
        File file = cacheFile(uri);
        return file.exists() ? file : null;
    }

    private File cacheFile(String uri) {
        return new File(diskCacheDir, new MD5FileNameGenerator().generate(uri) + ".0");
    }

    private Bitmap load(String uri, BitmapSize maxSize) {
        try {
            File cached = cacheFile(uri);
            byte[] data;
            if (cached.exists()) {
                data = read(Okio.source(cached));
            } else if (uri.startsWith("assets/")) {
                data = read(Okio.source(context.getAssets().open(uri.substring("assets/".length()))));
            } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
                try (Response response = CLIENT.newCall(new Request.Builder().url(uri).build()).execute()) {
                    if (!response.isSuccessful()) {
                        return null;
                    }
                    data = response.body().bytes();
                }
                // Files in this cache are never evicted. xUtils keeps its disk cache under a size
                // limit.
                diskCacheDir.mkdirs();
                try (BufferedSink sink = Okio.buffer(Okio.sink(cached))) {
                    sink.write(data);
                }
            } else {
                data = read(Okio.source(new File(uri)));
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            if (maxSize != null && maxSize.getWidth() > 0 && maxSize.getHeight() > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inJustDecodeBounds = false;
                while (options.outWidth / (options.inSampleSize * 2) >= maxSize.getWidth()
                        && options.outHeight / (options.inSampleSize * 2) >= maxSize.getHeight()) {
                    options.inSampleSize *= 2;
                }
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] read(Source source) throws IOException {
        try (BufferedSource in = Okio.buffer(source)) {
            return in.readByteArray();
        }
    }

    private static void show(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackground(drawable);
        }
    }
}
