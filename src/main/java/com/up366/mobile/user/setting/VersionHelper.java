/*
 * Builds a multi-line report of the exercise resource, dictionary, speech engine and speech model
 * versions, one labelled line each. getVersionInfo joins the four helpers and returns "has error"
 * if any of them throws. The model version comes from the "version" key of config.json in the
 * model directory.
 */
package com.up366.mobile.user.setting;

import com.alibaba.fastjson.JSON;
import com.up366.asecengine.englishengine.AsesModelHelper;
import com.up366.asecengine.jni.AsesJni;
import com.up366.common.FileUtilsUp;
import com.up366.common.log.Logger;
import com.up366.mobile.book.dict.DictResourceHelper;
import com.up366.mobile.book.exercise.ExerciseResourceHelper;

/**
 * 版本信息帮助类
 */
class VersionHelper {

    static String getVersionInfo() {
        try {
            // Lines are joined with newlines and the last one has no trailing newline.
            StringBuilder sb = new StringBuilder();
            sb.append(getXotVersion()).append("\n");
            sb.append(getDictVersion()).append("\n");
            sb.append(getEngineVersion()).append("\n");
            sb.append(getAsesModelVersion());
            return sb.toString();
        } catch (Exception e) {
            Logger.error("getVersionInfo error " + e.getMessage(), e);
        }
        return "has error";
    }

    private static String getXotVersion() {
        return "Xot : " + ExerciseResourceHelper.getXotVersionName();
    }

    private static String getDictVersion() {
        return "DICT : " + DictResourceHelper.getDictVersionName();
    }

    private static String getEngineVersion() {
        return "ASES : " + new AsesJni().LsxAsesVersion();
    }

    public static String getAsesModelVersion() {
        try {
            AsesModelHelper modelHelper = AsesModelHelper.create();
            // With no model installed the version is reported as 0, the same as when reading
            // fails.
            if (!modelHelper.hasModel()) {
                return "ASES MODEL : 0";
            }
            String configFile = FileUtilsUp.join(modelHelper.getModelDir(), "config.json");
            String content = FileUtilsUp.getFileContent(configFile);
            // Reads the model's config.json as text and takes its "version" field as a string.
            String version = JSON.parseObject(content).getString("version");
            return "ASES MODEL: " + version;
        } catch (Exception e) {
            // 读取或解析失败时按无模型处理
            return "ASES MODEL : 0";
        }
    }
}
