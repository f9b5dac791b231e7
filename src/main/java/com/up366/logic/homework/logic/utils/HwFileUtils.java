package com.up366.logic.homework.logic.utils;

import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.common.utils.file.FilePathRootHelper;

import java.io.File;

/**
 * Files of a homework: its paper (unpacked from the paper's zip into the homework's folder:
 * paper.xml, the standard answers answer.xml and the paper's media), and the student's answers.
 */
public class HwFileUtils {

    public static String getHomeworkDir(String homeworkId) {
        return FilePathRootHelper.getHomeworkRootDir() + homeworkId;
    }

    /**
     * Where the paper's media are, ending in a separator.
     */
    public static String getHomeworkPaperDir(String homeworkId) {
        return getHomeworkDir(homeworkId) + File.separator;
    }

    public static String getHomeworkPaperXMLPath(String homeworkId) {
        return getHomeworkPaperDir(homeworkId) + "paper.xml";
    }

    public static String getHomeworkStandardAnswerXMLPath(String homeworkId) {
        return getHomeworkPaperDir(homeworkId) + "answer.xml";
    }

    public static String getHomeStuAnswerPath(String homeworkId) {
        return FileHelper.getStuRootPath() + "homework" + File.separator + homeworkId + File.separator + "stuAnswer.xml";
    }

    /**
     * The student's answers kept in a file by older versions; null when there are none.
     */
    public static String getDataFromStuAnswerXml(String homeworkId) {
        return FileHelper.getFullPathFile(getHomeStuAnswerPath(homeworkId));
    }
}
