/*
 * Static helpers that build a course's local download path from its root, uclassId and version,
 * and pick one resource URL out of the course's JSON attachment list by flag.
 */
package com.up366.logic.vcourse.logic;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.up366.common.log.Logger;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.vcourse.bean.CourseDetailInfo;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class VCourseFileUtils {

    /**
     * 获取下载资源的本地目录(root)
     */
    public static String getDownloadResLocalPath(VCourseInfo info) {
        String downPath = FileHelper.getVCourseRootPath(info.getUclassId());
        // The separator is added only when missing, avoiding a doubled one; for a root "/r" and
        // uclassId "u1" with version 3 the result is "/r/u1-3".
        if(!downPath.endsWith(File.separator))
            downPath += File.separator;
        return  downPath+info.getUclassId() + "-" + info.getVersion();
    }

    /**
     * 返回附件中 flag 匹配的 resUrl，找不到时返回 "noPic"
     */
    public static String getAttachUrl(VCourseInfo info,int flag) {
        try {
            // A JSONException from parsing or reading any item is logged and falls through to the
            // "noPic" default.
            JSONArray arr = NBSJSONArrayInstrumentation.init(info.getAttach());
            for(int i = 0; i< arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                CourseDetailInfo courseDetail = new CourseDetailInfo(item);
                // The first item whose flag equals the argument wins; later matches are ignored.
                if (courseDetail.getFlag() ==flag) {
                    return courseDetail.getResUrl();
                }
            }
        } catch (JSONException e) {
            Logger.error(e.getMessage(), e);
        }

        // Also returned when the attachment array is empty or no flag matches.
        return "noPic";
    }
}
