/*
 * Loads the ExerciseData record an exercise page needs, and works out which local HTML page should
 * show it. initExerciseData runs on a background task, picks a loader by dataHolder.exerciseType,
 * fills the paper, standard-answer and resource-directory fields from files on disk, and delivers
 * the result on the main thread through the callback. For a homework report it also fetches the
 * user's answers and marks from the server before calling back. getPath reads the config's "path"
 * map keyed by the same exerciseType, so init must have set dataHolder before either is called.
 */
package com.up366.mobile.book.exercise;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.ExerciseDataDao;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.exercise.model.ExerciseData;
import com.up366.mobile.book.exercise.model.ExerciseDataHolder;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;

public class ExerciseDataHelper {

    public StudyActivity context;
    public ExerciseDataHolder dataHolder;
    /**
     * The record last handed back to the view, which stores each callback result here;
     * initSimpleExerciseData reuses it when already set, so a simple exercise keeps its earlier
     * data across refreshes.
     */
    public ExerciseData d;

    public void init(StudyActivity context, ExerciseDataHolder dataHolder) {
        this.context = context;
        this.dataHolder = dataHolder;
    }

    public void initExerciseData(ICallbackCodeInfoObj<ExerciseData> commonCallBack) {
        // The switch and the file reads run off the main thread; each loader posts its own
        // callback back to the main thread.
        TaskUtils.postGlobalTask(() -> {
            switch (dataHolder.exerciseType) {
                case "homework":  //XOT作业
                case "homework_report": //作业报告
                    initHomeworkExerciseData(dataHolder, commonCallBack);
                    break;
                case "textbook":  //即点即做
                    initCourseBookExerciseData(dataHolder, commonCallBack);
                    break;
                // Any other type, including unknown ones, takes the simple loader; getPath later
                // reports types that have no configured page.
                default:
                    initSimpleExerciseData(commonCallBack);
                    break;
            }
        });
    }

    /**
     * Touches neither the database nor disk; it only builds a bare record holding the exercise id
     * when none exists yet.
     */
    private void initSimpleExerciseData(ICallbackCodeInfoObj<ExerciseData> commonCallBack) {
        String exerciseId = dataHolder.exerciseId;
        if (d == null) {
            d = new ExerciseData();
            d.setExerciseId(exerciseId);
        }
        TaskUtils.postMainTask(() -> commonCallBack.onResult(0, "", d));
    }

    private void initCourseBookExerciseData(ExerciseDataHolder intentData, ICallbackCodeInfoObj<ExerciseData> commonCallBack) {
        String exerciseId = intentData.exerciseId;
        // 查询不到时新建一个
        ExerciseData d = Auth.cur().db().getExerciseDataDao().queryBuilder().where(ExerciseDataDao.Properties.ExerciseId.eq(exerciseId)).unique();
        // A record not found by exercise id starts as not submitted; a stored record keeps its
        // saved submit state.
        if (d == null) {
            d = new ExerciseData();
            d.setExerciseId(exerciseId);
            d.setHasSubmit(ExerciseData.SUBMIT_NO);
        }
        dataHolder.exerciseType = "textbook";

        String bookId = dataHolder.exerciseData.getString("bookId");
        String contentChapterId = dataHolder.exerciseData.getString("contentChapterId");
        // Files sit under flipbook dir/bookId/contentChapterId: for bookId "b1" and
        // contentChapterId "c2" the paper is read from <flipbook dir>/b1/c2/paper.xml, and that
        // same folder becomes the resource directory.
        d.setPaperXml(FileUtilsUp.getFileContent(FileUtilsUp.join(AppFileUtils.getFilpbookDir(), bookId, contentChapterId, "paper.xml")));
        d.setStandardXml(FileUtilsUp.getFileContent(FileUtilsUp.join(AppFileUtils.getFilpbookDir(), bookId, contentChapterId, "correctAnswer.xml")));
        d.setResourceDir(FileUtilsUp.join(AppFileUtils.getFilpbookDir(), bookId, contentChapterId));
        ExerciseData finalD = d;
        TaskUtils.postMainTask(() -> commonCallBack.onResult(0, "", finalD));
    }

    private void initHomeworkExerciseData(ExerciseDataHolder dataHolder, ICallbackCodeInfoObj<ExerciseData> commonCallBack) {
        final String exerciseId = dataHolder.exerciseId;
        // 查询不到时新建一个
        ExerciseData d = Auth.cur().db().getExerciseDataDao().queryBuilder()
            .where(ExerciseDataDao.Properties.ExerciseId.eq(exerciseId)).unique();
        if (d == null) {
            d = new ExerciseData();
            d.setExerciseId(exerciseId);
            d.setHasSubmit(ExerciseData.SUBMIT_NO);
        }
        final ExerciseData finalData = d;
        // Overrides the stored submit state by type: a report is always treated as submitted, a
        // homework as not submitted.
        switch (dataHolder.exerciseType) {
            case "homework_report":
                d.setHasSubmit(ExerciseData.SUBMIT_YES);
                break;
            case "homework":
                d.setHasSubmit(ExerciseData.SUBMIT_NO);
                break;
        }
        // getHomeworkDir resolves to homework dir/testId, so testId "t9" reads <homework
        // dir>/t9/paper.xml.
        d.setPaperXml(FileUtilsUp.getFileContent(FileUtilsUp.join(getHomeworkDir(), "paper.xml")));
        d.setStandardXml(FileUtilsUp.getFileContent(FileUtilsUp.join(getHomeworkDir(), "correctAnswer.xml")));
        d.setResourceDir(getHomeworkDir());
        //作业练习，直接返回
        if (dataHolder.exerciseType.equals("homework")) {
            TaskUtils.postMainTask(() -> commonCallBack.onResult(0, "", finalData));
        } else { //作业报告
            String testId = this.dataHolder.exerciseData.getString("testId");
            // For a report the callback waits for the server fetch by testId.
            Auth.cur().homework().fetchUserAnswer(testId, (resp, result) -> {
                if (resp.isError()) {
                    //如果用户答案数据加载失败，走如下提示流程
                    if (StringUtils.isEmptyOrNull(finalData.getAnswerXml())) {
                        new AlertDialog.Builder(context)
                            .setTitle("答案加载失败")
                            .setMessage(resp.getInfo())
                            .setPositiveButton("确定", null).show();
                    } else {
                        TaskUtils.postMainTask(() -> commonCallBack.onResult(0, "", finalData));
                    }
                } else {
                    finalData.setMarkXml(result.getUserAnswer().getMarkData());
                    finalData.setAnswerXml(result.getUserAnswer().getAnswerData());
                    // Status 0 takes the server status as is; any other value is raised to at
                    // least 2, so a current 1 with server 1 becomes 2, and server 3 gives 3.
                    if (this.dataHolder.exerciseData.getInteger("status") == 0) {
                        this.dataHolder.exerciseData.put("status", result.getUserAnswer().getTestStatus());
                    } else {
                        this.dataHolder.exerciseData.put("status",
                            result.getUserAnswer().getTestStatus() > 2 ?
                                result.getUserAnswer().getTestStatus() : 2);
                    }
                    // Only status 3 counts as marked.
                    if (this.dataHolder.exerciseData.getIntValue("status") == 3) {
                        finalData.setHasMark(ExerciseData.MARK_YES);
                    } else {
                        finalData.setHasMark(ExerciseData.MARK_NO);
                    }
                    finalData.setScore(result.getUserAnswer().getScore());
                    TaskUtils.postMainTask(() -> commonCallBack.onResult(0, "", finalData));
                }
            });
        }
    }

    public String getPath() {
        //使用测试版作答引擎时弹出提示
        if (ExerciseResourceHelper.isTestDir()) {
            ToastPopupUtil.show(context, "加载测试版作答引擎");
        }
        String rootDir = ExerciseResourceHelper.getExerciseRootDir();
        String exerciseConfig = ExerciseResourceHelper.getExerciseConfig();
        JSONObject configJson = JSON.parseObject(exerciseConfig);
        if (configJson == null) {
            Logger.error("TAG - 2018/6/15 - ExerciseDataHelper - getPath - configJson == null");
            return "about:blank";
        }
        JSONObject pathObject = configJson.getJSONObject("path");
        String findDir = pathObject.getString(dataHolder.exerciseType);
        if (StringUtils.isEmptyOrNull(findDir)) { //没有找到对应的类型
            TaskUtils.postMainTaskDelay(100, () -> {
                new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("未定义类型的页面(" + dataHolder.exerciseType + ")")
                    .setPositiveButton("确定", null).show();
                Logger.error("TAG - 2018/5/17 - ExercisePageHelper - getPath - " +
                    "dataHolder.exerciseType = " + dataHolder.exerciseType + " hasSubmit:" + (d == null ? "null" : d.hasSubmit()));
            });
        }
        return "file://" + FileUtilsUp.join(rootDir, findDir);
    }

    /**
     * Per-test folder under the homework dir, named by exerciseData's testId.
     */
    public String getHomeworkDir() {
        return FileUtilsUp.join(AppFileUtils.getHomeworkDir(), dataHolder.exerciseData.getString("testId"));
    }
}
