package com.up366.logic.course.logic.detail.similarquestion;

import com.up366.logic.common.utils.file.FileHelper;

import java.io.File;

/**
 * Where the media of a practised question (a spoken question's recordings) are downloaded.
 */
public class SimilarQueFileUtils {

    public static String getLocalNetPath(String questionId, String netFile) {
        return FileHelper.getExerciseDir() + "net" + File.separator + questionId + File.separator + netFile;
    }
}
