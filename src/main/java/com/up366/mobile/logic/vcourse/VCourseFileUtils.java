/*
 * Derives course file locations: the local download path for one course version, and a resource
 * URL picked by flag from the course's attachment JSON.
 */
package com.up366.mobile.logic.vcourse;

import com.up366.common.log.Logger;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.vcourse.bean.CourseDetailInfo;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VCourseFileUtils {
    //获取视频本地下载路径
    public static String getDownloadResLocalPath(VCourseInfo courseInfo) {

        String path = FileHelper.getVCourseRootPath(courseInfo.getUclassId());
        if (!path.endsWith(File.separator))
            path = path + File.separator;

        // For example, a root of "/sdcard/vc/12" with uclassId "12" and version 3 gives
        // "/sdcard/vc/12/12-3"; the separator check above keeps exactly one slash between the
        // parts.
        return path + courseInfo.getUclassId() + "-" + courseInfo.getVersion();
    }

    /**
     * 返回附件中与flag匹配的资源地址, 找不到时返回 "noPic"
     */
    public static String getAttachUrl(VCourseInfo course, int flag) {
        String picPath = "noPic";
        CourseDetailInfo detailInfo;
        JSONArray array;
        JSONObject object;
        try {
            // The first entry whose flag matches wins. A JSON error, including an entry that is
            // not an object, leaves the result as "noPic", and a matching entry without res_url
            // yields null.
            array = new JSONArray(course.getAttach());
            int count = array.length();
            for (int i = 0; i < count; i++) {
                object = array.getJSONObject(i);
                detailInfo = new CourseDetailInfo(object);
                if (detailInfo.getFlag() == flag) {
                    picPath = detailInfo.getResUrl();
                    break;
                }
            }

        } catch (JSONException e) {
            Logger.error(e.getMessage(), e);
        }

        return picPath;
    }
}
