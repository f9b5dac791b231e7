/*
 * Checks whether a file on disk parses as an Android package whose package name equals a given
 * one. PackageManager reads the archive without installing it.
 */
package com.up366.logic.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.up366.common.log.Logger;
import com.up366.common.StringUtils;

import java.io.File;

public class ApkUtils {

    /**
     * 判断APK文件的包名是否与给定包名一致
     */
    public static boolean isApkPackageName(Context context, File file, String packageName) {
        // Only an existing regular file and a non-empty name get this far. Any other input returns
        // false without calling the package manager.
        if (file.isFile() && file.exists() && !StringUtils.isEmptyOrNull(packageName)) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            // 无法解析的文件没有包信息
            if (info == null) {
                return false;
            }
            Logger.error("packageName " + packageName + "  name " + info.packageName);
            return packageName.equals(info.packageName);
        }

        return false;
    }


}
