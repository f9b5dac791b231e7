/*
 * Converts stored Homework rows and book answer files into ExerciseData records, and clears
 * temporary directories left under the app's root folder. The two instance methods each post a
 * global background task and return at once. One builds an exercise record for every stored
 * Homework. The other walks the root folder and deletes every entry whose path contains temp_
 * followed by ten digits. The static method fills a book test's exercise data from answer files
 * and a saved preference entry.
 */
package com.up366.logic.course.logic.detail.homework;

import com.alibaba.fastjson.JSON;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.FileUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.logic.homework.CourseBookTestData;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.HWEngineModel;
import com.up366.logic.homework.db.homework.Homework;
import com.up366.logic.homework.logic.utils.HwFileUtils;
import com.up366.logic.mine.logic.authlogin.AuthInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExerciseDataCompat {

    /**
     * 根据旧作业（Homework）生成练习数据
     */
    public void initOldHomeworkExerciseData() {
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                IExerciseMgr exerciseMgr = ContextMgr.getService(IExerciseMgr.class);
                List<Homework> homeworks = exerciseMgr.findAll(Homework.class);
                if (homeworks != null) {
                    for (Homework homework : homeworks) {
                        String exerciseId = ExerciseData.generateExerciseId(homework, HWEngineModel.MODEL_CUR_HOMEWORK);
                        ExerciseData d = new ExerciseData();
                        d.setExerciseId(exerciseId);
                        String stuAnswer = FileHelper.getFullPathFile(HwFileUtils.getHomeStuAnswerPath(homework.getHomeworkId()));
                        float score = (float) homework.getScore();
                            d.setAnswerXml(stuAnswer);
                            d.setScore(score);
                            // The score is cast from the homework's score. A status at or below
                            // HAS_START counts as not submitted; any later status counts as
                            // submitted.
                            if (homework.getStatus() <= Homework.HAS_START)
                                d.setHasSubmit(ExerciseData.SUBMIT_NO);
                            else
                                d.setHasSubmit(ExerciseData.SUBMIT_YES);
                        exerciseMgr.saveOrUpdate(d);
                    }
                }
            }
        });
    }

    /**
     * 清除旧路径
     */
    public void cleanOldDelateErrorFiles() {
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                String rootPath = FileHelper.getAppRootPath();
                List<String> paths = new ArrayList<String>();
                findDirs(paths, rootPath);
                for (String path : paths) {
                    FileUtils.deleteDir(path);
                }
                Logger.debug(StringUtils.join(paths.toArray(), ','));
            }
        });
    }

    /**
     * Collects matching paths depth-first. A matching entry is added and not entered, so anything
     * nested inside it goes with it when it is deleted; any other directory is searched
     * recursively. A missing root or a plain file adds nothing. The pattern is tested on the full
     * absolute path, so a match in a parent folder name also counts.
     */
    private void findDirs(List<String> paths, String rootPath) {
        File file = new File(rootPath);
        if (!file.exists() || !file.isDirectory()) return;
        File[] files = file.listFiles();
        for (File f : files) {
            if (f.getAbsolutePath().matches(".*temp_\\d{10}.*"))
                paths.add(f.getAbsolutePath());
            else
                findDirs(paths, f.getAbsolutePath());
        }
    }

    /**
     * Looks for answer.xml and markData.xml under the book and chapter folder, and falls back to
     * the book and task folder when the chapter answer file is not found. In that case, the task
     * ID also replaces the chapter ID in the preference key.
     */
    public static void compatOldAnswers(CourseBookTestData testData) {
        final String fs = File.separator;
        final String bookId = testData.bookId;
        String chapterId = testData.chapterId;
        String answerXml = FileHelper.getFullPathFile(FlipbookFileHelper.getBookRandomDataDir() + "xb"
                + fs + testData.bookId + fs + testData.chapterId + fs + "answer" + File.separator + "answer.xml");
        String markXml = FileHelper.getFullPathFile(FlipbookFileHelper.getBookRandomDataDir() + "xb"
                + fs + testData.bookId + fs + testData.chapterId + fs + "answer" + fs + "markData.xml");
        if (answerXml == null) {
            answerXml = FileHelper.getFullPathFile(FlipbookFileHelper.getBookRandomDataDir() + "xb"
                    + fs + testData.bookId + fs + testData.taskId + fs + "answer" + File.separator + "answer.xml");
            markXml = FileHelper.getFullPathFile(FlipbookFileHelper.getBookRandomDataDir() + "xb"
                    + fs + testData.bookId + fs + testData.taskId + fs + "answer" + fs + "markData.xml");
            chapterId = testData.taskId;
        }
        if (answerXml != null) {
            testData.d.setAnswerXml(answerXml);
            testData.d.setMarkXml(markXml);
            // The preference key joins the user ID, a fixed label and the first 12 characters of
            // both the book and chapter IDs, so both IDs must have at least 12 characters. The
            // default "{}" means nothing was saved, and the block below is skipped.
            String data = PreferenceUtils.getString(AuthInfo.getUID() + "HomeWorkAnswerData-"
                    + bookId.substring(0, 12) + "-" + chapterId.substring(0, 12), "{}");
            if (!"{}".equals(data)) {
                HomeWorkAnswerData d = JSON.parseObject(data, HomeWorkAnswerData.class);
                // A positive saved score marks the exercise as submitted. The score, total score,
                // question and right counts, and word IDs are copied even when the score is zero.
                if (d.getScore() > 0)
                    testData.d.setHasSubmit(ExerciseData.SUBMIT_YES);
                testData.d.setScore(d.getScore());
                testData.d.setTotalScore(d.getTotalScore());
                testData.d.setQuestionNum(d.getQuestionNum());
                testData.d.setRightNum(d.getRightNum());
                testData.d.setWordIds(d.getWordIds());
            }
        }
    }
}
