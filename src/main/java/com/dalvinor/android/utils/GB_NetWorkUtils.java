/*
 * Static helpers that load images into Buttons or ImageViews, run HTTP GET and POST requests
 * through GB_NetWorkAsyncTask, download files with a progress dialog and show update prompts. An
 * image load builds a key from url plus tag, tries the shared memory cache, and otherwise runs a
 * pool task. That task fetches from the network or the disk cache and posts back through a
 * Handler, where the bitmap is cached and delivered only if the container still wants that key.
 * The request starters share the static request field, and downloads report progress and the
 * finished bytes through Handler messages while the static download_cancel flag can stop their
 * read loop.
 */
package com.dalvinor.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalvinor.android.GB_DalviNorConfig;
import com.dalvinor.android.GB_DalviNorStatic;
import com.dalvinor.android.generics.GB_File;
import com.dalvinor.android.generics.GB_Response;
import com.dalvinor.android.listeners.GB_OnDownLoadListener;
import com.dalvinor.android.listeners.GB_OnLoadImageListener;
import com.dalvinor.android.listeners.GB_OnNetWorkListener;
import com.dalvinor.android.options.GB_ImageCacheType;
import com.dalvinor.android.utils.entity.GB_loadImageBean;
import com.dalvinor.android.widgets.GB_NetWorkAsyncTask;
import com.dalvinor.other.UsingFreqLimitedMemoryCache;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;

/**
 * Suppresses the lint warning for the anonymous Handler subclass created in downLoadFile. Every
 * member is static, so the class is used without instances.
 */
@SuppressLint("HandlerLeak")
@NBSInstrumented
public class GB_NetWorkUtils {
    static UsingFreqLimitedMemoryCache memoryCache = new UsingFreqLimitedMemoryCache(25000);
    /**
     * Weak keys let a container that is no longer referenced drop out of the map without explicit
     * removal. The synchronized wrapper is needed because startLoadImage writes the map on the
     * calling thread while isSame reads it from posted runnables.
     */
    private static Map<Object, String> cacheKeyForObject = Collections.synchronizedMap(new WeakHashMap<Object, String>());
    /**
     * Holds the task most recently started by the request methods, except
     * startSinglePostAsyncRequest. cancelRequest can reach only this one task.
     */
    public static AsyncTask<String, Integer, HashMap<String, Object>> request;

    /**
     * Only delegates to cancelRequest. Image loads and downloads already queued on the pool keep
     * running.
     */
    public static void onDestroy() {
        cancelRequest();
    }

    /**
     * Synchronized on the class so the null check, the cancel and the clearing of the field happen
     * together. cancel(true) allows the running thread to be interrupted. The field is then
     * cleared, so a second call does nothing.
     */
    public static synchronized void cancelRequest() {
        if (GB_ToolUtils.isNotNull(request)) {
            request.cancel(true);
            request = null;
        }
    }

    /**
     * Map key under which doInBackground stores the GB_Response and onPostExecute reads it back.
     */
    private static String kResult = "GB_kResult";

    /**
     * Returns true when GB_HttpUtils reports a network. Otherwise it shows an alert in the current
     * context and returns false, so callers can simply stop when the result is false.
     */
    public static boolean checkNetWork() {
        if(GB_HttpUtils.hasNetwork()){
            return true;
        }else{
            GB_AlertUtils.alertMsgInContext("网络异常");
            return false;
        }

    }

    /**
     * Every loadImage overload forwards to startLoadImage. Omitted arguments default to no
     * caching, a null path (later replaced by the library cache path), tag 0 and a null listener
     * (later replaced by one that puts the bitmap on the container).
     */
    public static boolean loadImage(String url, Button container) {
        return startLoadImage(url, container, GB_ImageCacheType.GB_ImageCacheTypeNone, null, 0, null);
    }

    public static boolean loadImage(String url, Button container, GB_OnLoadImageListener listener) {
        return startLoadImage(url, container, GB_ImageCacheType.GB_ImageCacheTypeNone, null, 0, listener);
    }

    public static boolean loadImage(String url, ImageView container) {
        return startLoadImage(url, container, GB_ImageCacheType.GB_ImageCacheTypeNone, null, 0, null);
    }

    public static boolean loadImage(String url, ImageView container, GB_OnLoadImageListener listener) {
        return startLoadImage(url, container, GB_ImageCacheType.GB_ImageCacheTypeNone, null, 0, listener);
    }

    public static boolean loadImage(String url, Button container, GB_ImageCacheType imageCacheType) {
        return startLoadImage(url, container, imageCacheType, null, 0, null);
    }

    public static boolean loadImage(String url, ImageView container, GB_ImageCacheType imageCacheType) {
        return startLoadImage(url, container, imageCacheType, null, 0, null);
    }

    public static boolean loadImage(String url, Button container, GB_ImageCacheType imageCacheType, GB_OnLoadImageListener listener) {
        return startLoadImage(url, container, imageCacheType, null, 0, listener);
    }

    public static boolean loadImage(String url, ImageView container, GB_ImageCacheType imageCacheType, GB_OnLoadImageListener listener) {
        return startLoadImage(url, container, imageCacheType, null, 0, listener);
    }

    public static boolean loadImage(String url, Button container, GB_ImageCacheType imageCacheType, String path) {
        return startLoadImage(url, container, imageCacheType, path, 0, null);
    }

    public static boolean loadImage(String url, ImageView container, GB_ImageCacheType imageCacheType, String path) {
        return startLoadImage(url, container, imageCacheType, path, 0, null);
    }

    public static boolean loadImage(String url, Button container, GB_ImageCacheType imageCacheType, String path, GB_OnLoadImageListener listener) {
        return startLoadImage(url, container, imageCacheType, path, 0, listener);
    }

    public static boolean loadImage(String url, ImageView container, GB_ImageCacheType imageCacheType, String path, GB_OnLoadImageListener listener) {
        return startLoadImage(url, container, imageCacheType, path, 0, listener);
    }

    /**
     * The tag is appended to the url to form the cache key. The same url with tags 1 and 2 is
     * therefore cached and tracked as two separate entries.
     */
    public static boolean loadImage(String url, Button container, GB_ImageCacheType imageCacheType, String path, int tag) {
        return startLoadImage(url, container, imageCacheType, path, tag, null);
    }

    public static boolean loadImage(String url, ImageView container, GB_ImageCacheType imageCacheType, String path, int tag) {
        return startLoadImage(url, container, imageCacheType, path, tag, null);
    }

    public static boolean loadImage(String url, Button container, GB_ImageCacheType imageCacheType, String path, int tag, GB_OnLoadImageListener listener) {
        return startLoadImage(url, container, imageCacheType, path, tag, listener);
    }

    public static boolean loadImage(String url, ImageView container, GB_ImageCacheType imageCacheType, String path, int tag, GB_OnLoadImageListener listener) {
        return startLoadImage(url, container, imageCacheType, path, tag, listener);
    }

    /**
     * True only when the container's most recently requested key equals the given key. A container
     * that never requested a key, or whose entry was collected, gives false, and its result is not
     * delivered.
     */
    static boolean isSame(String url, Object container) {
        return cacheKeyForObject.containsKey(container) && url.equals(cacheKeyForObject.get(container));
    }

    /**
     * A Button gets the bitmap as its background drawable and an ImageView gets it as its image.
     * Any other container type is left unchanged.
     */
    public static void useBitmap(Bitmap bitmap, Object container) {
        if (container instanceof Button) {
            Button button = (Button) container;
            button.setBackgroundDrawable(GB_BitmapUtils.bitmap2Drawable(bitmap));
        }
        if (container instanceof ImageView) {
            ImageView imageView = (ImageView) container;
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns false only when the url fails GB_VerificationUtils.isUrl. Otherwise it returns true
     * at once, after either a memory-cache hit or queuing a pool task, so true does not mean the
     * image is already shown.
     */
    private static boolean startLoadImage(String url, Object container, GB_ImageCacheType imageCacheType, String path, int tag, GB_OnLoadImageListener listener) {
        if (GB_VerificationUtils.isUrl(url)) {
            // A null path falls back to the library cache directory that GB_FileUtils provides.
            if (GB_ToolUtils.isNull(path)) {
                path = GB_FileUtils.getDalviNorCachePath();
            }
            // The default listener ignores failures and passes non-null bitmaps to useBitmap.
            if (GB_ToolUtils.isNull(listener)) {
                listener = new GB_OnLoadImageListener() {
                    @Override
                    public void GB_loadImageDidNull(Object container, int tag) {
                    }

                    @Override
                    public void GB_loadImageDidFinish(Bitmap bitmap, Object container, int tag) {
                        if (GB_ToolUtils.isNotNull(bitmap)) {
                            useBitmap(bitmap, container);
                        }
                    }
                };
            }
            // Stays null unless disk caching is requested and possible. A null value later
            // downgrades the cache type to None.
            String filePath = null;
            // The container remembers the last requested key, so late results for reused views are dropped
            cacheKeyForObject.put(container, url + tag);
            // The memory cache is used only for the Load and All types. Save and None skip it even
            // when a bitmap is cached.
            Bitmap bitmap = memoryCache.get(url + tag);
            if (GB_ToolUtils.isNotNull(bitmap) && (imageCacheType == GB_ImageCacheType.GB_ImageCacheTypeLoad || imageCacheType == GB_ImageCacheType.GB_ImageCacheTypeAll)) {
                // Right after the put above this normally holds. The check still keeps a container
                // that was reassigned in between from receiving the wrong bitmap.
                boolean same = isSame(url + tag, container);
                if (same) {
                    GB_DalviNorConfig.Log("GB_NetWorkBaseActivity: load picture through the memory cache !");
                    listener.GB_loadImageDidFinish(bitmap, container, tag);
                }
                // A memory hit returns without starting a background task.
                return true;
            } else {
                // Clears the key before reloading, so a cached bitmap skipped by Save or None is
                // dropped and then replaced when the new load finishes.
                memoryCache.remove(url + tag);
                if (imageCacheType != GB_ImageCacheType.GB_ImageCacheTypeNone) {
                    if (GB_FileUtils.hasSDCard()) {
                        if (GB_FileUtils.createPath(path, false)) {
                            // The file name joins the hex form of url.hashCode() with the last
                            // path component. For example, a url ending in "/a.png" whose hash is
                            // 255 becomes "DalviNor_ff_a.png", so urls that share a last component
                            // get separate files unless their hashes match.
                            filePath = GB_FileUtils.getCompletePath(path, GB_StringUtils.appendString("DalviNor_", Integer.toHexString(url.hashCode()) + "_" + GB_StringUtils.getLastPathComponent(url)));
                        }
                    }
                }
                // With no SD card, a failed createPath, or the None type, the task falls back to a
                // direct network load with no disk file.
                if (GB_ToolUtils.isNull(filePath)) {
                    imageCacheType = GB_ImageCacheType.GB_ImageCacheTypeNone;
                }
                final GB_loadImageBean bean = new GB_loadImageBean();
                bean.setListener(listener);
                bean.setUrl(url);
                bean.setType(imageCacheType);
                if (GB_StringUtils.isNotBlank(filePath)) {
                    bean.setPath(filePath);
                }
                bean.setContainer(container);
                bean.setTag(tag);
                // Created on the calling thread, so that thread needs a Looper, as the main thread
                // has. The pool task posts results through it, so listeners and views are touched
                // on that thread.
                final Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        // The type was already forced to None when no file path was available, so
                        // the Load, Save and All branches always have a path.
                        switch (bean.getType()) {
                            case GB_ImageCacheTypeNone: {
                                // Streams the url content into BitmapFactory. An OutOfMemoryError
                                // or IOException leaves bitmap null, which is reported as
                                // GB_loadImageDidNull.
                                InputStream is = null;
                                try {
                                    URL url = new URL(bean.getUrl());
                                    is = (InputStream) url.getContent();
                                    bitmap = BitmapFactory.decodeStream(is);
                                } catch (OutOfMemoryError e) {
                                    GB_DalviNorConfig.Log("系统内存不足，图片加载失败!");
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (is != null) {
                                        try {
                                            is.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            break;
                            case GB_ImageCacheTypeLoad:
                            case GB_ImageCacheTypeSave: {
                                // If the file does not exist, the image is downloaded and written
                                // to the path. The disk copy is read only when that download
                                // returned null or the file already existed.
                                boolean file = GB_FileUtils.exists(bean.getPath());
                                if (!file) {
                                    bitmap = GB_BitmapUtils.loadBitmap(bean.getUrl());
                                    GB_FileUtils.writeToDiskCache(bitmap, bean.getPath(), false);
                                }
                                if (bitmap == null) {
                                    bitmap = (Bitmap) GB_BitmapUtils.getBitmapFromDiskCache(bean.getPath(), 0);
                                }
                            }
                            break;
                            // Unlike Load and Save, this branch always re-reads from the disk
                            // cache after a fresh download. The delivered bitmap is therefore the
                            // decoded file rather than the downloaded object.
                            case GB_ImageCacheTypeAll: {
                                boolean file = GB_FileUtils.exists(bean.getPath());
                                if (!file) {
                                    bitmap = GB_BitmapUtils.loadBitmap(bean.getUrl());
                                    GB_FileUtils.writeToDiskCache(bitmap, bean.getPath(), false);
                                }
                                bitmap = (Bitmap) GB_BitmapUtils.getBitmapFromDiskCache(bean.getPath(), 0);
                            }
                            break;
                        }
                        // Failure is posted without an isSame check, so the listener hears of a
                        // failed load even for a container that has since asked for another key.
                        if (GB_ToolUtils.isNull(bitmap)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    bean.getListener().GB_loadImageDidNull(bean.getContainer(), bean.getTag());
                                }
                            });
                        } else {
                            final Bitmap loaded = bitmap;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Rebuilt in the same url + tag form used above. The bitmap is
                                    // cached even when the container has moved on, so a later
                                    // request for that key hits memory.
                                    String key = bean.getUrl() + bean.getTag();
                                    memoryCache.put(key, loaded);
                                    if (isSame(key, bean.getContainer())) {
                                        bean.getListener().GB_loadImageDidFinish(loaded, bean.getContainer(), bean.getTag());
                                    }
                                }
                            });
                        }
                    }
                };
                // Runs on the shared pool from GB_DalviNorStatic. Several loads may run at once
                // and finish in any order, and isSame sorts out which results still apply.
                GB_DalviNorStatic.getPool().execute(runnable);
                return true;
            }
        }
        return false;
    }

    /**
     * With no network nothing starts and the listener gets no callback. Otherwise it cancels the
     * tracked request, builds a POST task with the given charset and cookies, stores it in request
     * and runs it.
     */
    public static void startPostAsyncRequest(String url, List<NameValuePair> params, int tag, String charset, GB_OnNetWorkListener listener, List<Cookie> cookies) {
        if (GB_HttpUtils.hasNetwork()) {
            cancelRequest();
            request = getAsyncTask(url, params, null, tag, charset, listener, GB_RequestType.GB_RequestTypePost, cookies);
            AsyncTask task = request;
            String[] ss = new String[0];
            // Started through NBSAsyncTaskInstrumentation with an empty argument array.
            // doInBackground takes everything it needs from captured values and ignores these
            // arguments.
            if (task instanceof AsyncTask) {
                NBSAsyncTaskInstrumentation.execute(task, ss);
            } else {
                task.execute(ss);
            }
        }
    }

    /**
     * Same as the cookie overload but sends no cookies.
     */
    public static void startPostAsyncRequest(String url, List<NameValuePair> params, int tag, String charset, GB_OnNetWorkListener listener) {
        if (GB_HttpUtils.hasNetwork()) {
            cancelRequest();
            request = getAsyncTask(url, params, null, tag, charset, listener, GB_RequestType.GB_RequestTypePost, null);
            AsyncTask task = request;
            String[] ss = new String[0];
            if (task instanceof AsyncTask) {
                NBSAsyncTaskInstrumentation.execute(task, ss);
            } else {
                task.execute(ss);
            }
        }
    }

    /**
     * Charset defaults to UTF-8.
     */
    public static void startPostAsyncRequest(String url, List<NameValuePair> params, int tag, GB_OnNetWorkListener listener, List<Cookie> cookies) {
        if (GB_HttpUtils.hasNetwork()) {
            cancelRequest();
            request = getAsyncTask(url, params, null, tag, "UTF-8", listener, GB_RequestType.GB_RequestTypePost, cookies);
            AsyncTask task = request;
            String[] ss = new String[0];
            if (task instanceof AsyncTask) {
                NBSAsyncTaskInstrumentation.execute(task, ss);
            } else {
                task.execute(ss);
            }
        }
    }

    public static void startPostAsyncRequest(String url, List<NameValuePair> params, int tag, GB_OnNetWorkListener listener) {
        if (GB_HttpUtils.hasNetwork()) {
            cancelRequest();
            request = getAsyncTask(url, params, null, tag, "UTF-8", listener, GB_RequestType.GB_RequestTypePost, null);
            AsyncTask task = request;
            String[] ss = new String[0];
            if (task instanceof AsyncTask) {
                NBSAsyncTaskInstrumentation.execute(task, ss);
            } else {
                task.execute(ss);
            }
        }
    }

    /**
     * Neither cancels nor replaces request. This POST runs alongside the tracked one, and
     * cancelRequest cannot stop it.
     */
    public static void startSinglePostAsyncRequest(String url, List<NameValuePair> params, int tag, GB_OnNetWorkListener listener) {
        if (GB_HttpUtils.hasNetwork()) {
            GB_NetWorkAsyncTask task = getAsyncTask(url, params, null, tag, "UTF-8", listener, GB_RequestType.GB_RequestTypePost, null);
            String[] ss = new String[0];
            if (task instanceof AsyncTask) {
                NBSAsyncTaskInstrumentation.execute(task, ss);
            } else {
                task.execute(ss);
            }
        }
    }

    /**
     * Passes filesMap and mimeType to the task. When filesMap is blank, doInBackground falls back
     * to a plain form POST.
     */
    public static void startMultipartPostAsyncRequest(String url, String charset, List<NameValuePair> params, Map<String, GB_File> filesMap, String mimeType, int tag, GB_OnNetWorkListener listener) {
        if (GB_HttpUtils.hasNetwork()) {
            cancelRequest();
            request = getAsyncTask(url, params, filesMap, mimeType, tag, charset, listener, GB_RequestType.GB_RequestTypePost, null);
            AsyncTask task = request;
            String[] ss = new String[0];
            if (task instanceof AsyncTask) {
                NBSAsyncTaskInstrumentation.execute(task, ss);
            } else {
                task.execute(ss);
            }
        }
    }

    /**
     * Unlike the POST starters, the GET starters overwrite request without cancelling the previous
     * task. That task keeps running and is no longer tracked.
     */
    public static void startGetAsyncRequest(String url, int tag, String charset, GB_OnNetWorkListener listener, List<Cookie> cookies) {
        if (GB_HttpUtils.hasNetwork()) {
            request = getAsyncTask(url, null, null, tag, charset, listener, GB_RequestType.GB_RequestTypeGet, cookies);
            AsyncTask task = request;
            String[] ss = new String[0];
            if (task instanceof AsyncTask) {
                NBSAsyncTaskInstrumentation.execute(task, ss);
            } else {
                task.execute(ss);
            }
        }
    }

    /**
     * Also requires a non-null listener. With a null listener nothing is started.
     */
    public static void startGetAsyncRequest(String url, int tag, String charset, GB_OnNetWorkListener listener) {
        if (GB_HttpUtils.hasNetwork() && GB_ToolUtils.isNotNull(listener)) {
            if (GB_ToolUtils.isNotNull(listener)) {
                request = getAsyncTask(url, null, null, tag, charset, listener, GB_RequestType.GB_RequestTypeGet, null);
            }
            AsyncTask task = request;
            String[] ss = new String[0];
            if (task instanceof AsyncTask) {
                NBSAsyncTaskInstrumentation.execute(task, ss);
            } else {
                task.execute(ss);
            }
        }
    }

    public static void startGetAsyncRequest(String url, int tag, GB_OnNetWorkListener listener, List<Cookie> cookies) {
        if (GB_HttpUtils.hasNetwork()) {
            request = getAsyncTask(url, null, null, tag, "UTF-8", listener, GB_RequestType.GB_RequestTypeGet, cookies);
            AsyncTask task = request;
            String[] ss = new String[0];
            if (task instanceof AsyncTask) {
                NBSAsyncTaskInstrumentation.execute(task, ss);
            } else {
                task.execute(ss);
            }
        }
    }

    public static void startGetAsyncRequest(String url, int tag, GB_OnNetWorkListener listener) {
        if (GB_HttpUtils.hasNetwork() && GB_ToolUtils.isNotNull(listener)) {
            if (GB_ToolUtils.isNotNull(listener)) {
                request = getAsyncTask(url, null, null, tag, "UTF-8", listener, GB_RequestType.GB_RequestTypeGet, null);
            }
            AsyncTask task = request;
            String[] ss = new String[0];
            if (task instanceof AsyncTask) {
                NBSAsyncTaskInstrumentation.execute(task, ss);
            } else {
                task.execute(ss);
            }
        }
    }

    /**
     * volatile so the read loop on a pool thread sees the write from the cancel button. It is
     * reset to false at the start of every download, so all downloads share this one flag.
     */
    private static volatile boolean download_cancel;

    /**
     * Downloads into the temp directory from GB_FileUtils through downLoadFile.
     */
    public static void downLoadFileToTempPath(String url, int size, GB_OnDownLoadListener onDownLoadListener, Activity act) {
        downLoadFile(url, GB_FileUtils.getDalviNorTempPath(), size, onDownLoadListener);
    }

    // "${p}" in the title or message is replaced with the current download percentage
    public static GB_OnDownLoadListener addDefaultprogressBar(String title, String message, boolean cancelable, GB_OnDownLoadListener onDownLoadListener, final Activity act) {
        // When the listener is blank, it is returned unchanged and no dialog appears. Otherwise
        // the dialog is shown at once and a wrapping listener is returned, which the caller must
        // hand to the download for the dialog to update.
        if (!GB_ToolUtils.isBlank(onDownLoadListener)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(act);
            final String o_title = title;
            final String o_message = message;
            if (GB_StringUtils.isNotBlank(o_title)) {
                // The first text shows 0%, so "Loading ${p}" appears as "Loading 0%". The
                // unreplaced text is kept in o_title and o_message for later updates.
                if (o_title.indexOf("${p}") != -1) {
                    title = o_title.replace("${p}", "0%");
                }
            }
            if (GB_StringUtils.isNotBlank(o_message)) {
                if (o_message.indexOf("${p}") != -1) {
                    message = o_message.replace("${p}", "0%");
                }
            }
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(cancelable);
            // Uses the horizontal style. Its default maximum of 100 matches the percent values
            // passed to setProgress.
            final ProgressBar progressBar = new ProgressBar(act, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setProgress(0);
            LinearLayout linearLayout = new LinearLayout(act);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are 5dp at the sides and 10dp above and below. The horizontal margins are
            // converted with the library context and the vertical ones with the activity.
            layoutParams.setMargins(GB_DeviceUtils.dp2px(GB_DalviNorStatic.getContext(), 5), GB_DeviceUtils.dp2px(act, 10), GB_DeviceUtils.dp2px(GB_DalviNorStatic.getContext(), 5), GB_DeviceUtils.dp2px(act, 10));
            linearLayout.addView(progressBar, layoutParams);
            builder.setView(linearLayout);
            // Cancel only sets download_cancel and closes this dialog. The read loop stops after
            // its current chunk, which is why the wrapper's cancel callback does not dismiss
            // anything.
            if (cancelable) {
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download_cancel = true;
                        dialog.dismiss();
                    }
                });
            }
            final AlertDialog progressBarDialog = builder.create();
            progressBarDialog.show();
            final GB_OnDownLoadListener listener = onDownLoadListener;
            // The wrapper updates the dialog first and then forwards each event to the caller's
            // listener.
            onDownLoadListener = new GB_OnDownLoadListener() {
                @Override
                public void GB_fileSizeChanged(int totalFileSize, int fileSize, int percent) {
                    if (GB_StringUtils.isNotBlank(o_title)) {
                        if (o_title.indexOf("${p}") != -1) {
                            // Example: percent 42 turns "Upgrading...${p}" into "Upgrading...42%".
                            progressBarDialog.setTitle(o_title.replace("${p}", percent + "%"));
                        }
                    }
                    if (GB_StringUtils.isNotBlank(o_message)) {
                        if (o_message.indexOf("${p}") != -1) {
                            progressBarDialog.setMessage(o_message.replace("${p}", percent + "%"));
                        }
                    }
                    progressBar.setProgress(percent);
                    listener.GB_fileSizeChanged(totalFileSize, fileSize, percent);
                }

                @Override
                public void GB_downLoadDidFinished(byte[] bytes, String path, Long downLoadTime) {
                    // Dismisses the dialog before forwarding, so the caller's finish handler runs
                    // with the dialog already gone.
                    progressBarDialog.dismiss();
                    listener.GB_downLoadDidFinished(bytes, path, downLoadTime);
                }

                @Override
                public void GB_downLoadDidFailed(int totalFileSize, Long downLoadTime) {
                    progressBarDialog.dismiss();
                    listener.GB_downLoadDidFailed(totalFileSize, downLoadTime);
                }

                @Override
                public void GB_downLoadDidCanceled(int totalFileSize, Long downLoadTime) {
                    // The dialog was already dismissed by the cancel button, so this callback only
                    // forwards.
                    listener.GB_downLoadDidCanceled(totalFileSize, downLoadTime);
                }
            };
        }
        return onDownLoadListener;
    }

    public static void downLoadFile(final String url, final String path, final int size, final GB_OnDownLoadListener onDownLoadListener) {
        // Collects every failed precondition into one flag. The checks keep running after the
        // first failure.
        boolean strIsNull = false;
        if (GB_StringUtils.isBlank(url)) {
            strIsNull = true;
        }
        if (GB_StringUtils.isBlank(path)) {
            strIsNull = true;
        }
        if (GB_ToolUtils.isNull(size)) {
            strIsNull = true;
        }
        // createPath runs even when an earlier check failed, so the directory may be created for a
        // download that never starts.
        if (!GB_FileUtils.createPath(path, false)) {
            strIsNull = true;
        }
        if (GB_ToolUtils.isNull(onDownLoadListener)) {
            strIsNull = true;
        }
        // Any failed check reports GB_downLoadDidFailed(0, 0) at once on the caller's thread, and
        // nothing else runs.
        if (strIsNull && GB_ToolUtils.isNotNull(onDownLoadListener)) {
            onDownLoadListener.GB_downLoadDidFailed(0, (long) 0);
        }
        if (!strIsNull) {
            download_cancel = false;
            final Long startTime = System.currentTimeMillis();
            // The file is named after the url's last path component, so ".../app.apk" is saved as
            // "app.apk" inside path.
            final String filePath = GB_FileUtils.getCompletePath(path, GB_StringUtils.getLastPathComponent(url));
            // A negative "what" carries the finished stream, otherwise "count" + "DalviNor" + "length" progress text
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The end message uses what = -count - 1, so even an empty download (count 0)
                    // gives -1 and cannot be mistaken for progress 0.
                    if (msg.what < 0 && GB_ToolUtils.isNotNull(msg.obj)) {
                        byte[] result = ((ByteArrayOutputStream) msg.obj).toByteArray();
                        GB_FileUtils.writeByteToPath(result, filePath);
                        onDownLoadListener.GB_downLoadDidFinished(result, filePath, System.currentTimeMillis() - startTime);
                    } else {
                        // Progress text such as "1024DalviNor4096" splits into 1024 and 4096,
                        // while msg.what carries the percent. The listener receives the byte count
                        // first and the length second.
                        String msg1 = (String) msg.obj;
                        String[] contents = GB_StringUtils.split(msg1, "DalviNor");
                        int count = Integer.valueOf(contents[0]);
                        int fileSize = Integer.valueOf(contents[1]);
                        onDownLoadListener.GB_fileSizeChanged(count, fileSize, msg.what);
                    }
                }
            };

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;
                    InputStream is = null;
                    try {
                        URL url1 = new URL(url);
                        // The connection is passed through NBSInstrumentation.openConnection
                        // before connecting.
                        conn = (HttpURLConnection) NBSInstrumentation.openConnection(url1
                                .openConnection());
                        conn.connect();
                        // -1 means the server sent no length, so the caller's size is used to
                        // compute percentages.
                        int length = conn.getContentLength();
                        if (length == -1) {
                            length = size;
                        }
                        is = conn.getInputStream();
                        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
                        byte[] buf = new byte[1024];
                        int count = 0;
                        int numread;
                        // Every pass sends a progress message, including the final pass where read
                        // returns -1. For example, 2048 of 4096 bytes gives (2048 / 4096) * 100 =
                        // 50.
                        do {
                            numread = is.read(buf);
                            if (numread > 0) {
                                count += numread;
                            }
                            Message message = new Message();
                            message.obj = (count + "DalviNor" + length);
                            int progress = (int) (((float) count / length) * 100);
                            message.what = progress;
                            handler.sendMessage(message);
                            // At end of stream the buffer goes to the Handler with what = -count -
                            // 1, so 4096 bytes read gives -4097, and the loop exits before writing
                            // anything.
                            if (numread <= 0) {
                                Message message1 = new Message();
                                message1.obj = swapStream;
                                message1.what = -count - 1;
                                handler.sendMessage(message1);
                                break;
                            }
                            // The chunk is appended after its progress message has been sent, but
                            // that message's count already includes it.
                            swapStream.write(buf, 0, numread);
                        } while (!download_cancel);
                        is.close();
                        is = null;
                        conn.disconnect();
                        conn = null;
                        // The cancel callback runs on this pool thread, not through the Handler.
                        if (download_cancel) {
                            onDownLoadListener.GB_downLoadDidCanceled(count, System.currentTimeMillis() - startTime);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        // Failures are posted back to the Handler's thread and report a size of 0.
                        postFailed(handler, onDownLoadListener, startTime);
                    } catch (IOException e) {
                        e.printStackTrace();
                        postFailed(handler, onDownLoadListener, startTime);
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
            };
            GB_DalviNorStatic.getPool().execute(runnable);
        }
    }

    /**
     * Posts the failure to the Handler's thread with size 0 and the elapsed milliseconds since
     * startTime.
     */
    private static void postFailed(Handler handler, final GB_OnDownLoadListener onDownLoadListener, final Long startTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onDownLoadListener.GB_downLoadDidFailed(0, System.currentTimeMillis() - startTime);
            }
        });
    }

    /**
     * Shows one of two non-cancelable dialogs and returns true if it did. The forced dialog
     * appears when force_update is set and version < force_version; the prompt appears when
     * prompt_update is set, version >= force_version and prompt_version > version. Examples:
     * version 3 with force 5 is forced; version 5 with force 5 and prompt 6 is prompted; version 6
     * with prompt 6 shows nothing.
     */
    public static boolean checkUpdate(final String url, int version, int force_version, int prompt_version, String update_title, String update_message, final int size, boolean force_update, boolean prompt_update, GB_OnDownLoadListener onDownLoadListener, final Activity activity) {
        boolean hasUpdate = false;
        if (!GB_StringUtils.isBlank(url) && !GB_ToolUtils.isNull(version) && !GB_ToolUtils.isNull(force_version) && !GB_ToolUtils.isNull(prompt_version) && !GB_ToolUtils.isNull(size) && !GB_ToolUtils.isNull(force_update) && !GB_ToolUtils.isNull(prompt_update) && !GB_ToolUtils.isNull(onDownLoadListener)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setTitle(update_title);
            builder.setMessage(update_message);
            final GB_OnDownLoadListener listener = onDownLoadListener;
            // The forced upgrade uses a progress dialog that cannot be cancelled, and the only
            // other choice is to exit.
            if (force_update && version < force_version) {
                builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GB_OnDownLoadListener tListener = addDefaultprogressBar("正在升级...${p}", null, false, listener, activity);
                        downLoadFileToTempPath(url, size, tListener, activity);
                    }
                });
                builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the whole process.
                        System.exit(0);
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                hasUpdate = true;
            } else if (prompt_update && version >= force_version && prompt_version > version) {
                builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GB_OnDownLoadListener tListener = addDefaultprogressBar("正在升级...${p}", null, true, listener, activity);
                        downLoadFileToTempPath(url, size, tListener, activity);
                    }
                });
                // A null click listener still dismisses the dialog when the button is pressed.
                builder.setNeutralButton("取消", null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                hasUpdate = true;
            }
        }
        return hasUpdate;
    }

    /**
     * Overload for the plain requests; passes null as the mimeType.
     */
    private static GB_NetWorkAsyncTask getAsyncTask(String url, List<NameValuePair> params, Map<String, GB_File> filesMap, int tag, String charset, GB_OnNetWorkListener listener, GB_RequestType type, List<Cookie> cookies) {

        return getAsyncTask(url, params, filesMap, null, tag, charset, listener, type, cookies);
    }

    /**
     * Every argument is captured as a final, so the task later runs with the values given at
     * creation.
     */
    private static GB_NetWorkAsyncTask getAsyncTask(final String url, final List<NameValuePair> params, final Map<String, GB_File> filesMap, final String mimeType, final int tag, final String charset, final GB_OnNetWorkListener listener, final GB_RequestType type, final List<Cookie> cookies) {
        return new GB_NetWorkAsyncTask(new GB_NetWorkAsyncTask.AsyncTaskSteps() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public HashMap<String, Object> doInBackground(String... strings) {
                HashMap<String, Object> result = new HashMap<String, Object>();
                switch (type) {
                    case GB_RequestTypePost: {
                        // A blank filesMap sends a form POST with cookies. The multipart branch
                        // sends no cookies.
                        if (GB_ToolUtils.isBlank(filesMap)) {
                            GB_Response response = GB_HttpUtils.getResponseFromPostUrl(url, params, cookies, charset);
                            result.put(kResult, response);
                        } else {
                            GB_Response response = GB_HttpUtils.getResponseFromMultipartPostUrl(url, params, filesMap, mimeType, charset);
                            result.put(kResult, response);
                        }
                    }
                    break;
                    case GB_RequestTypeGet: {
                        // A GET ignores params and filesMap.
                        GB_Response response = GB_HttpUtils.getResponseFromGetUrl(url, cookies, charset);
                        result.put(kResult, response);
                    }
                    break;
                }
                // If GB_HttpUtils returns null, the map holds null under kResult, and
                // onPostExecute treats that as a failure.
                return result;
            }

            @Override
            public void onProgressUpdate(Integer... values) {
            }

            @Override
            public void onPostExecute(HashMap<String, Object> result) {
                // A non-null response calls GB_requestDidSuccess with the tag. Otherwise it shows
                // an alert when GB_DalviNorStatic.isAlert() is true and then calls
                // GB_requestDidFailed with the tag.
                Object check = result.get(kResult);
                if (GB_ToolUtils.isNotNull(check)) {
                    GB_Response response = (GB_Response) check;
                    listener.GB_requestDidSuccess(response, tag);
                } else {
                    if (GB_DalviNorStatic.isAlert()) {
                        GB_AlertUtils.alertMsgInContext("加载失败");
                    }
                    listener.GB_requestDidFailed(tag);
                }
            }

            @Override
            public void onCancelled() {
                // Only logs, without calling the listener, so the caller gets neither success nor
                // failure for a cancelled request.
                GB_DalviNorConfig.Log("GB_NetWorkBaseActivity: request did cancel !");
            }
        });
    }

    /**
     * Selects the branch in doInBackground, which has one branch for each of the two values.
     */
    private enum GB_RequestType {
        GB_RequestTypePost, GB_RequestTypeGet
    }

}
