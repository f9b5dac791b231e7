/*
 * Checks an exercise's launch configuration: for the weaktraining exercise type the exerciseData
 * JSON must contain fromJob, courseId, type and difficulty, and a missing key aborts with an
 * exception, while other types and non-exercise configs pass unchecked.
 */
package com.up366.mobile.book.helper;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.common.onlinelog.OpLog;

public class StudyParamsChecker {

    /**
     * Reports to the online log before throwing, so the failure is recorded even if a caller
     * catches the exception.
     */
    private static void assertTrue(boolean valid) {
        if(!valid) {
            OpLog.report("ERROR-assertTrue", "状态错误！！！", new IllegalStateException());
            throw new IllegalStateException("状态错误！！！");
        }
    }

    public static void check(OpenConfigInfo cfg, Intent intent) {
        if (cfg.isExercise()) {
            JSONObject jsonObject = JSON.parseObject(cfg.exerciseData);
            switch (cfg.exerciseType) {
                case "weaktraining":
                    assertTrue(jsonObject.containsKey("fromJob"));
                    assertTrue(jsonObject.containsKey("courseId"));
                    assertTrue(jsonObject.containsKey("type"));
                    assertTrue(jsonObject.containsKey("difficulty"));
                    break;
            }
        }
    }
}
