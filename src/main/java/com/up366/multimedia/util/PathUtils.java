/*
 * Builds file paths for media work: a mediaCache folder under the app's cache directory, plus
 * random-UUID .jpg names either inside it or in the public Pictures directory.
 */
package com.up366.multimedia.util;

import android.content.Context;
import android.os.Environment;

import com.up366.common.FileUtilsUp;
import com.up366.common.global.GB;

import java.util.UUID;

public class PathUtils
{

    /**
     * 返回文件path地址
     */
    public static String getPath()
    {
        return FileUtilsUp.join(getCachePath(),"mediaCache");
    }

    /**
     * 返回文件cache地址
     */
    private static String getCachePath()
    {
        Context context = GB.get().getApplicationContext();
        // Prefers the external cache directory and falls back to the internal cache when external
        // storage gives none.
        if (context.getExternalCacheDir() != null)
        {
            return context.getExternalCacheDir().getAbsolutePath();
        }
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * 本地生成临时路径
     */
    protected static String makeTemPath()
    {
        // Each call takes a new random UUID, so repeated calls give distinct names; makeOutPath
        // builds the same form.
        return FileUtilsUp.join(getPath(),UUID.randomUUID().toString() + ".jpg");
    }

    /**
     * 生成输出路径
     */
    protected static String makeOutPath()
    {
        return FileUtilsUp.join(getPath(),UUID.randomUUID().toString() + ".jpg");
    }

    /**
     * 生成裁剪路径
     */
    protected static String makerCropPath()
    {
        // Crop files go to the shared Pictures directory, not to the app cache.
        return FileUtilsUp.join(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), UUID.randomUUID().toString() + ".jpg");
    }
}
