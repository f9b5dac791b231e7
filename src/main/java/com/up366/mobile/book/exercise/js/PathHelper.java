package com.up366.mobile.book.exercise.js;

import com.up366.common.FileUtilsUp;
import com.up366.mobile.book.exercise.ExerciseDataHelper;

/**
 * Js路径获取
 */
public class PathHelper {

    private final ExerciseDataHelper dataHelper;

    public PathHelper(ExerciseDataHelper dataHelper) {
        this.dataHelper = dataHelper;
    }

    public String getCurrentPath() {
        return dataHelper.data.getLocalResourceDir();
    }

    public String getVoiceRecordPath(String recordName) {
        return FileUtilsUp.join(dataHelper.data.getAnswerDir(), recordName + ".wav");
    }
}
