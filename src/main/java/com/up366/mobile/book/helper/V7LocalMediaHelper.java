/*
 * Puts images into the external DCIM/Camera folder and then broadcasts a media-scan request for
 * the new file so the gallery indexes it. saveToGallery copies an existing local file and reports
 * 0 or 1 through its callback. The static saveBase64Img writes decoded bytes and throws on IO
 * failure. Both name the file from the current NTP time down to milliseconds.
 */
package com.up366.mobile.book.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.up366.common.FileUtilsUp;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class V7LocalMediaHelper {
    private final Activity context;

    public V7LocalMediaHelper(Activity context) {
        this.context = context;
    }

    public void saveToGallery(String params, ISaveGalleryCallback callback) {
        // Parsing happens outside the try, so malformed params throw to the caller instead of
        // reaching the callback.
        JSONObject object = JSON.parseObject(params);
        try {
            String path = object.getString("localPath");
            if (!FileUtilsUp.isFileExists(path)) {
                throw new IllegalStateException("file not exists:" + path);
            }
            // The extension is whatever follows the last dot: "/a/b/photo.png" gives ".png".
            String ext = "." + path.replaceFirst("^.*\\.", "");
            String title = TimeUtils.formatTime(TimeUtils.getCurrentNtpTimeInMillisecond(), "yyyy-MM-dd_HHmmssSSS");
            String imagesDir = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/";
            String newPath = imagesDir + title + ext;
            FileUtilsUp.copyFileOrDir(path, newPath);
            //通知相册更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(newPath));
            intent.setData(uri);
            context.sendBroadcast(intent);
            callback.onResult(0);
        } catch (Exception e) {
            Logger.error("TAG -  saveToGallery error : " + e.getMessage(), e);
            callback.onResult(1);
        }
    }
    public interface ISaveGalleryCallback {
        void onResult(int code);
    }
    public static void saveBase64Img(Context context, String base64Img) {
        FileOutputStream fos = null;
        try {
            //将base64转换为byte数组
            byte[] bitmapArray = Base64.decode(base64Img, Base64.DEFAULT);
            String title = TimeUtils.formatTime(TimeUtils.getCurrentNtpTimeInMillisecond(), "yyyy-MM-dd_HHmmssSSS");
            String imagesDir = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/";
            // The file is always saved with a .jpg extension, whatever the decoded bytes are.
            String newPath = imagesDir + title + ".jpg";
            fos = new FileOutputStream(newPath);
            fos.write(bitmapArray);
            fos.close();
            //通知相册更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(newPath));
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (IOException e) {
            // IO errors are rethrown unchecked. The finally block still closes the stream.
            throw new RuntimeException(e);
        } finally {
            IOUtils.close(fos);
        }
    }
}
