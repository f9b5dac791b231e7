/*
 * Builds local file paths for course downloads, course pictures and recommend pictures, and checks
 * whether those pictures exist. A picture's file name is the last segment of its URL, and a
 * course's picture URL is found in its JSON attach array by matching flag. Downloads go to a
 * ".temp" path first. renameTempToFile then moves the file to its final path, sets a preference
 * flag and encrypts it.
 */
package com.up366.mobile.logic.course;

import com.up366.mobile.common.EncryptFile;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VCourseFileUtils {

    public static String getDownloadResLocalPath(VCourseInfo info) {
        String downPath = FileHelper.getVCourseRootPath(info.getUclassId());
        if (!downPath.endsWith(File.separator)) {
            downPath += File.separator;
        }
        // Example: uclassId "42" with version 3 gives root/42-3, so each version gets its own
        // file.
        downPath += info.getUclassId() + "-" + info.getVersion();
        return downPath;
    }

    public static String getAttachUrl(VCourseInfo info, int flag) {
        try {
            // "noPic" is returned for null info, an empty attach, no matching flag, or JSON that
            // fails to parse. The picture path then ends in "noPic".
            if (info == null || StringUtils.isEmptyOrNull(info.getAttach())) {
                return "noPic";
            }
            JSONArray arr = new JSONArray(info.getAttach());
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                CourseDetailInfo detail = new CourseDetailInfo(obj);

                if (detail.getFlag() == flag) {
                    return detail.getResUrl();
                }
            }
        } catch (JSONException e) {
            Logger.error(e.getMessage(),e);
        }
        return "noPic";
    }

    /**
     * info is dereferenced before getAttachUrl's null check runs, so info must not be null.
     */
    public static String getCoursePicPath(VCourseInfo info, int flag) {
        return FileHelper.getVCourseRootPath(info.getUclassId()) + File.separator
                + getImageNameFromUrl(getAttachUrl(info, flag));

    }

    public static boolean isCoursePicExists(VCourseInfo info, int flag) {
        String path = getCoursePicPath(info, flag);
        return FileHelper.isFileExists(path);
    }

    public static boolean iRecommendPicExists(String url) {
        String path = getRecommendPicPath(url);
        return FileHelper.isFileExists(path);
    }

    public static String getRecommendPicPath(String url) {
        String path = FileHelper.getRecommendRootPath() + File.separator
                + getImageNameFromUrl(url);
        return path;
    }

    private static String getImageNameFromUrl(String url) {
        // lastIndexOf returns -1 when there is no slash, so the whole string is kept.
        return StringUtils.isEmptyOrNull(url) ? "" : url.substring(url
                .lastIndexOf("/") + 1);
    }

    public static String getDownloadResLocalTempPath(VCourseInfo info) {
        return getDownloadResLocalPath(info) + ".temp";
    }

    public static void renameTempToFile(File temp, File file) {
        if (temp.exists()) {
            temp.renameTo(file);
        }
    }

    public static void renameTempToFile(String tempPath, String filePath) {
        File temp = new File(tempPath);
        File file = new File(filePath);
        renameTempToFile(temp, file);
        // The preference key is the decimal hashCode of the final path. This step and the
        // encryption run whether or not the rename happened.
        PreferenceUtils.putBoolean(String.valueOf(filePath.hashCode()), true);
        EncryptFile.encrypt(filePath);

    }

}
