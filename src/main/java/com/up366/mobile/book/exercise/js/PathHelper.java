/*
 * Resolves the file paths the page's scripts need from the exercise data: its local resource
 * directory and per-recording .wav paths in the answer directory, e.g. "r1" gives
 * <answerDir>/r1.wav.
 */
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
        return dataHelper.d.getLocalResourceDir();
    }

    public String getVoiceRecordPath(String recordName) {
        return FileUtilsUp.join(dataHelper.d.getAnswerDir(), recordName + ".wav");
    }
}
