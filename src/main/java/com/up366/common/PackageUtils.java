/*
 * Reads package facts through the application context held by GB: the app's own version code and
 * name, kept in static fields after the first successful lookup, whether a given package is
 * installed, and whether an APK file declares a given package name. Lookup failures are logged and
 * answer with the current cached value or false.
 */
package com.up366.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.up366.common.global.GB;
import com.up366.common.log.Logger;

import java.io.File;

/**
 * 提供获取包相关信息的方法
 */
public class PackageUtils {
    private static final String WX_PACKAGE_NAME = "com.tencent.mm";

    /**
     * 1 means not read yet; any other value is returned without a lookup.
     */
    private static int kDefaultVersionCode = 1;

    /**
     * The empty string means not read yet; any other value is returned without a lookup.
     */
    private static String kDefaultVersionName = "";

    /**
     * 从包信息中获取App的内部版本号
     */
    public static int getVersionCode() {
        if (kDefaultVersionCode != 1) {
            return kDefaultVersionCode;
        }
        try {
            Context aContext = GB.getCallBack().getApplicationContext();
            PackageInfo info = aContext.getPackageManager()
                    .getPackageInfo(aContext.getPackageName(), PackageManager.GET_META_DATA);
            kDefaultVersionCode = info.versionCode;
        } catch (Exception e) {
            Logger.error("failed to get package version code,Exception:" + e.getMessage(), e);
        }
        return kDefaultVersionCode;
    }

    /**
     * The older callers' form: the app's own version, whatever context they hand in.
     */
    public static int getVersionCode(Context context) {
        return getVersionCode();
    }

    /**
     * Ignores the context and returns the cached app version name.
     */
    public static String getVersionName(Context context) {
        return getVersionName();
    }

    /**
     * 从包信息中获取App对外的版本号
     */
    public static String getVersionName() {
        if (!"".equals(kDefaultVersionName)) {
            return kDefaultVersionName;
        }
        try {
            Context aContext = GB.getCallBack().getApplicationContext();
            PackageInfo info = aContext.getPackageManager()
                    .getPackageInfo(aContext.getPackageName(), PackageManager.GET_META_DATA);
            kDefaultVersionName = info.versionName;
        } catch (Exception e) {
            Logger.error("failed to get package vesion name,Exception:" + e.getMessage(), e);
        }
        return kDefaultVersionName;
    }


    /**
     * 检测指定包名的App是否安装
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            boolean result = false;
            Context aContext = GB.getCallBack().getApplicationContext();
            // An absent package makes getPackageInfo throw NameNotFoundException, which is logged
            // and turns into false.
            PackageInfo info = aContext.getPackageManager().getPackageInfo(packageName, 0);
            if (info != null) {
                result = true;
            }
            return result;
        } catch (Exception e) {
            Logger.error("isAppInstalled,Exception:" + e.getMessage(), e);
        }
        return false;
    }


    /**
     * 检测当前微信是否已经安装
     */
    public static boolean isWXInstalled() {
        // Checks the package named by WX_PACKAGE_NAME.
        return isAppInstalled(WX_PACKAGE_NAME);
    }

    /**
     * False for a null, missing or non-regular file or an empty target; otherwise the archive's
     * declared package name must equal target exactly.
     */
    public static boolean isApkPackageName(File file, String target) {
        if (file == null || !file.isFile() || !file.exists()
                || StringUtils.isEmptyOrNull(target)) {
            return false;
        }
        PackageManager pm = GB.getCallBack().getApplicationContext().getPackageManager();
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        // 文件无法解析为安装包时为 null
        return pkgInfo != null && target.equals(pkgInfo.packageName);
    }
}
