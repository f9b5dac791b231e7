/*
 * Shares web pages or images through the Umeng social SDK to QQ, QZone, WeChat and WeChat Moments,
 * and saves images to the DCIM folder with a gallery scan. Each share path ends in shareImpl and
 * each save in savePhotoToLocal, and both report through an ICallbackCodeInfo with the TYPE_
 * constants below. Web shares first hop to a background task to download a URL thumbnail, then
 * return to the main thread for the SDK call. The Activity given to the constructor is used for
 * every UMImage, the SDK install checks and the ShareAction.
 */
package com.up366.mobile.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.up366.common.FileUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.callback.ICallbackCodeInfo;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.qmui.util.QMUIDeviceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 友盟 分享
 */
public class ShareUtils {
    /**
     * Result codes handed to callbacks: 0 for success, 100 for a user cancel, and a distinct
     * negative value for each failure shareImpl or savePhotoToLocal can report.
     */
    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_CANCEL = 100;
    public static final int TYPE_NOT_SUPPORT = -101;
    public static final int TYPE_NET_ERROR = -102;
    public static final int TYPE_NO_QQ = -103;
    public static final int TYPE_NO_WX = -104;
    public static final int TYPE_ERROR = -105;
    public static final int TYPE_SAVE_PICTURE_ERROR = -106;
    private final Activity context;

    public ShareUtils(Activity context) {
        this.context = context;
    }

    /**
     * 分享网页（带logo）
     *
     * @param url             网页地址
     * @param title           标题
     * @param desc            描述
     * @param thumResourceId  缩略图
     * @param platform        分享平台
     */
    public void shareURL(String url, String title, String desc, int thumResourceId,
                         SHARE_MEDIA platform) {
        // A resource id of 0 means no thumbnail was chosen, so the bundled default drawable is
        // used.
        if (thumResourceId == 0) {
            thumResourceId = R.drawable.share_default_thumb;
        }
        UMImage thumb = new UMImage(context, thumResourceId);
        shareURL(url, title, desc, thumb, platform);
    }

    public void shareURL(String url, String title, String desc, UMImage thumb,
                         SHARE_MEDIA platform) {
        // With no caller callback, results are only written to the log.
        shareURL(url, title, desc, thumb, platform, (code, info) -> {
            Logger.info("TAG - ShareUtils - onResult - code = [" + code + "], info = [" + info + "]");
        });
    }

    /**
     * 分享网页（带logo）
     *
     * @param url             网页地址
     * @param title           标题
     * @param desc            描述
     * @param thumb           缩略图 可以为空
     * @param platform        分享平台
     * @param callback        回调函数
     */
    public void shareURL(String url, String title, String desc, UMImage thumb,
                         SHARE_MEDIA platform, final ICallbackCodeInfo callback) {
        // A null thumb falls back to the same default drawable as the resource-id overload.
        if (thumb == null) {
            thumb = new UMImage(context, R.drawable.share_default_thumb);
        }
        final UMImage finalThumb = thumb;
        TaskUtils.postGlobalTask(() -> { // network task
            // When asUrlImage yields a non-empty string, that URL is fetched as a bitmap here on
            // the background task and wrapped in a new UMImage; a failed download leaves the
            // original thumb in place.
            String thumbUrl = finalThumb.asUrlImage();
            UMImage umThumb = finalThumb;
            if (!StringUtils.isEmptyOrNull(thumbUrl)) {
                Bitmap bitmap = getBitmapFromUrl(thumbUrl);
                if (bitmap != null) {
                    umThumb = new UMImage(context, bitmap);
                }
            }

            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(desc);
            web.setThumb(umThumb);
            // shareImpl calls the SDK and fires the callback, so it is posted back to the main
            // task queue rather than run on the network task.
            TaskUtils.postMainTask(() -> { // main task
                shareImpl(null, web, platform, callback);
            });
        });
    }

    /**
     * 分享图片
     *
     * @param view     通过view获得Bitmap
     * @param platform 分享平台
     * @param callback 回调函数
     */
    public void shareImage(View view, SHARE_MEDIA platform, ICallbackCodeInfo callback) {
        Bitmap bitmap = getBitmapFromView(view);
        shareImage(bitmap, platform, callback);
    }

    /**
     * 分享图片
     *
     * @param bitmap   Bitmap 图片数据
     * @param platform 分享平台
     * @param callback 回调函数
     */
    public void shareImage(Bitmap bitmap, SHARE_MEDIA platform, final ICallbackCodeInfo callback) {
        UMImage image = new UMImage(context, bitmap);
        // The thumbnail is always scaled to exactly 128x256 whatever the source proportions, so a
        // 1080x1920 bitmap becomes 128 wide by 256 high.
        UMImage thumb = new UMImage(context, Bitmap.createScaledBitmap(bitmap, 128, 256, true));
        image.setThumb(thumb);
        // Image shares go straight to shareImpl on the calling thread, with no background step.
        shareImpl(image, null, platform, callback);
    }

    /**
     * Checks run in a fixed order, supported platform, then network, then installed app, and the
     * first failure returns with its TYPE_ code; a ShareAction is built only when all pass. Each
     * caller passes exactly one of image or web, and whichever is non-null is attached.
     */
    private void shareImpl(UMImage image, UMWeb web, SHARE_MEDIA platform, final ICallbackCodeInfo callback) {
        if (platform != SHARE_MEDIA.QQ && platform != SHARE_MEDIA.QZONE
                && platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
            String info = "不支持的分享类型";
            callback.onResult(TYPE_NOT_SUPPORT, info);
            return;
        }
        if (!NetworkUtilsUp.isConnected()) {
            String info = "网络异常，请检查网络连接...";
            callback.onResult(TYPE_NET_ERROR, info);
            return;
        }
        // QQ and QZone both test for the QQ app through the SDK; on tablets the installed-package
        // scan must also find QQ, and either failing reports TYPE_NO_QQ.
        if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
            if (!UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.QQ)) {
                callback.onResult(TYPE_NO_QQ, "你未安装QQ");
                return;
            }
            if (QMUIDeviceHelper.isTablet(GB.get().getApplicationContext())
                    && !PlatformUtils.isQQClientAvailable()) {
                callback.onResult(TYPE_NO_QQ, "你未安装QQ");
                return;
            }
        } else if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            // Moments shares test for the WeChat app in the same way as WeChat chat shares.
            if (!UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.WEIXIN)) {
                callback.onResult(TYPE_NO_WX, "你未安装微信");
                return;
            }
        }

        ShareAction shareAction = new ShareAction(context);
        if (image != null) {
            shareAction.withMedia(image);
        }
        if (web != null) {
            shareAction.withMedia(web);
        }
        shareAction.setPlatform(platform)
                .setCallback(new UMShareListener() {
                    // onStart is ignored, so the callback hears exactly one outcome from the SDK:
                    // success, error or cancel.
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        callback.onResult(TYPE_SUCCESS, "success");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Logger.info("TAG - ShareUtils - onError - platform = [" + share_media + "]", throwable);
                        // String concatenation turns a throwable without a message into the text
                        // "null" here.
                        String info = "分享失败：" + throwable.getMessage();
                        callback.onResult(TYPE_ERROR, info);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        callback.onResult(TYPE_CANCEL, "取消分享");
                    }
                }).share();
    }

    /**
     * 保存图片到本地，并更新图库
     *
     * @param view     通过view获得Bitmap
     * @param callback 回调函数
     */
    public void savePhotoToLocal(View view, ICallbackCodeInfo callback) {
        savePhotoToLocal(getBitmapFromView(view), callback);
    }

    /**
     * 保存图片到本地，并更新图库
     *
     * @param bitmap   Bitmap 图片数据
     * @param callback 回调函数
     */
    public void savePhotoToLocal(Bitmap bitmap, ICallbackCodeInfo callback) {
        // The name is the current epoch time in milliseconds, so two saves in the same millisecond
        // target the same path and the second overwrites the first.
        String fileName = String.valueOf(Calendar.getInstance().getTimeInMillis());
        String fileDir = Environment.getExternalStorageDirectory().toString() + "/DCIM/up366/";
        String filePath = fileDir + fileName + ".png";
        try {
            // Any exception, such as the directory not being creatable or the stream failing to
            // open, lands in the catch and reports TYPE_SAVE_PICTURE_ERROR instead of throwing to
            // the caller.
            FileUtilsUp.mkdirParentDir(filePath);
            FileOutputStream out = new FileOutputStream(filePath);
            // PNG is lossless, so the quality value 90 has no effect on the written file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            scanPhoto(context, filePath);
            // On success the callback's info is the full file path rather than a message; the
            // gallery scan was only posted, so it may not have run yet.
            callback.onResult(TYPE_SUCCESS, filePath);
        } catch (Exception error) {
            String info = "图片保存失败";
            Logger.error(info, error);
            callback.onResult(TYPE_SAVE_PICTURE_ERROR, info);
        }
    }

    private Bitmap getBitmapFromView(View view) {
        // The bitmap takes the view's current size; a view not yet laid out has width or height 0,
        // and createBitmap then throws IllegalArgumentException.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // The background, or plain white when there is none, is drawn first so transparent parts
        // of the view come out opaque in the shared or saved image.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    private Bitmap getBitmapFromUrl(String url) {
        // Seeding the set with the starting URL lets the redirect check catch a Location that
        // points straight back to it.
        Set<String> visited = new HashSet<>();
        visited.add(url);
        return getBitmapFromUrl(url, visited);
    }

    private Bitmap getBitmapFromUrl(String url, Set<String> visited) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            int responseCode = conn.getResponseCode();
            // Only 200, 301 and 302 are handled; any other status falls through to return null, as
            // does content decodeStream cannot read as an image.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                return bitmap;
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                // Redirects are followed by recursion here. Only a Location already visited in
                // this chain stops it. A missing Location makes new URL(null) throw
                // MalformedURLException, which is caught below and ends in null.
                String location = conn.getHeaderField("Location");
                if (!visited.add(location)) return null;
                return getBitmapFromUrl(location, visited);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("error getBitmapFromUrl url" + url);
        } finally {
            // Runs on every return path, including after a recursive redirect call, so each level
            // disconnects its own connection.
            if (conn != null) conn.disconnect();
        }
        return null;
    }

    private void scanPhoto(Context ctx, String imgFileName) {
        // Posted to the main task queue; the MEDIA_SCANNER_SCAN_FILE broadcast asks the system
        // media scanner to index the new file so gallery apps list it.
        TaskUtils.postMainTask(() -> {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(imgFileName);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            ctx.sendBroadcast(mediaScanIntent);
        });
    }
}
