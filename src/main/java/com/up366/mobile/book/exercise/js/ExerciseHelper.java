/*
 * Connects the exercise web page to native Android features on a study screen. The exercise type
 * string in dataHelper.dataHolder selects the branch in several public methods: which page
 * parameters are built, how a submission is stored and uploaded, and which loading title is shown.
 * Textbook submissions are written through dataHelper.d on a background task, which also queues a
 * task log, a score event and a wrong-word upload. Homework submissions are saved and then passed
 * to HwUploadHelper. OCR and getPhoto results reach JavaScript through the view's registerHelper,
 * and only when the page has registered the matching event.
 */
package com.up366.mobile.book.exercise.js;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.global.GB;
import com.up366.common.http.RequestParams;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.StudyActivityDialog;
import com.up366.mobile.book.exercise.ExerciseDataHelper;
import com.up366.mobile.book.exercise.ExerciseHtmlView;
import com.up366.mobile.book.exercise.model.ExerciseData;
import com.up366.mobile.book.helper.BookTaskLogHelper;
import com.up366.mobile.book.model.AnswerEleAttrInfo;
import com.up366.mobile.book.model.BookTaskLogV2;
import com.up366.mobile.common.event.TaskScoreUpdateEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.commonui.CommonWebViewActivity;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Keeps no state beyond the four collaborators passed in. The exercise type and data live in
 * dataHelper.dataHolder, and launchXotEngine can replace them, so every branch reads them at call
 * time.
 */
public class ExerciseHelper {

    private final TakePhotoHelper takePhotoHelper;
    private final ExerciseHtmlView exerciseHtmlView;
    private final ExerciseDataHelper dataHelper;
    /**
     * The hosting activity, used as the Intent context, for toasts, for the title and loading
     * indicator, and for back navigation.
     */
    private final StudyActivity context;

    public ExerciseHelper(ExerciseHtmlView exerciseHtmlView, ExerciseDataHelper intentData, StudyActivity activity,
                          TakePhotoHelper takePhotoHelper) {
        this.exerciseHtmlView = exerciseHtmlView;
        this.dataHelper = intentData;
        this.context = activity;
        this.takePhotoHelper = takePhotoHelper;
    }

    /**
     * Builds the JSON string the web page reads as its parameters. For homework and textbook types
     * it starts from exerciseData and adds fields read through dataHelper.d. Any other type
     * returns exerciseData serialised as it is.
     */
    public String getPageParams(){
        switch (dataHelper.dataHolder.exerciseType) {
            case "homework":
            case "homework_report": {
                return getHomeworkPageParams();
            }
            case "textbook": {
                return getCourseBookPageParams();
            }
            default: {
                return dataHelper.dataHolder.exerciseData.toJSONString();
            }
        }
    }

    /**
     * Re-parses the whole parameter string on every call, so each lookup rebuilds the homework or
     * textbook extras. For example, asking a textbook exercise for "isSubmited" yields "1" or "0".
     * A key that is absent gives null.
     */
    public String getPageParamValue(String name) {
        JSONObject jsObj = JSON.parseObject(getPageParams());
        return jsObj.getString(name);
    }

    private String getCourseBookPageParams() {
        JSONObject jsObj = new JSONObject(dataHelper.dataHolder.exerciseData);
        jsObj.put("resPrefix", dataHelper.d.getLocalResourceDir());
        jsObj.put("score", dataHelper.d.getScore());
        // Written as 1 or 0 rather than a boolean, under the key spelled isSubmited; changing
        // either changes what the page reads.
        jsObj.put("isSubmited",dataHelper.d.hasSubmit() ? 1 : 0);
        return jsObj.toJSONString();
    }

    private String getHomeworkPageParams() {
        JSONObject jsObj = new JSONObject(dataHelper.dataHolder.exerciseData);
        jsObj.put("resPrefix", dataHelper.d.getLocalResourceDir());
        jsObj.put("score", dataHelper.d.getScore());
        // Homework pages get the answer duration where textbook pages get the submitted flag.
        jsObj.put("answerDuration", dataHelper.d.getAnswerTime());
        return jsObj.toJSONString();
    }

    /**
     * Routes a page submission by exercise type; uploadId and type are not read, and only json is
     * passed on. Any type other than homework, homework_report or textbook shows a dialog on the
     * current activity, and nothing is stored.
     */
    public void submitTest(String uploadId, String type, String json) {
        switch (dataHelper.dataHolder.exerciseType) {
            case "homework":
            case "homework_report": {
                submitHomework(json);
                break;
            }
            case "textbook": {
                submitCourseBook(json);
                break;
            }
            default: {
                new AlertDialog.Builder(GB.get().getCurrentActivity())
                        .setTitle("提示").setMessage("还没有做这种作答场景的提交！").setPositiveButton("确定", null).show();
                break;
            }
        }
    }

    /**
     * Resets and saves through dataHelper.d whatever uploadId and type are, so it clears the
     * exercise this helper currently serves.
     */
    public void clearAnswerData(String uploadId,String type) {
        dataHelper.d.resetExercise();
        dataHelper.d.save();
    }

    private void submitCourseBook(String json) {
        String taskId = dataHelper.dataHolder.exerciseData.getString("taskId");
        // Publishes an in-progress upload status in the static BookTaskLogHelper.addingUploadTask
        // before the background work starts, so the task id with zero progress is visible at once.
        // The object is replaced rather than merged, so any earlier status is dropped.
        BookTaskLogHelper.addingUploadTask = new JSONObject();
        BookTaskLogHelper.addingUploadTask.put("taskId", taskId);
        BookTaskLogHelper.addingUploadTask.put("code", 0);
        BookTaskLogHelper.addingUploadTask.put("info", "上传中");
        BookTaskLogHelper.addingUploadTask.put("status", 0);
        BookTaskLogHelper.addingUploadTask.put("max", 0);
        BookTaskLogHelper.addingUploadTask.put("progress", 0);
        BookTaskLogHelper.addingUploadTask.put("percent", 0);

        // Everything below runs as a global task, so submitCourseBook returns before the answer is
        // saved or the log is queued. Malformed json throws inside the task, not in the caller.
        TaskUtils.postGlobalTask(() -> {
            JSONObject jsObj = JSON.parseObject(json);
            dataHelper.d.setAnswerXml(jsObj.getString("userAnswerXmlStr"));
            dataHelper.d.setMarkXml(jsObj.getString("markDataXmlStr"));
            // The marked and submitted flags are set together with the answer, so a later
            // getCourseBookPageParams reports isSubmited as 1.
            dataHelper.d.setHasMark(ExerciseData.MARK_YES);
            dataHelper.d.setHasSubmit(ExerciseData.SUBMIT_YES);
            dataHelper.d.setAnswerTime(jsObj.getLongValue("duration"));
            dataHelper.d.setScore(jsObj.getFloatValue("score"));
            dataHelper.d.setWordIds(jsObj.getString("wordIds"));
            // Saved before the log is built, so the local record already holds the submission when
            // the later steps run.
            dataHelper.d.save();

            BookTaskLogV2 log = new BookTaskLogV2();
            AnswerEleAttrInfo attrInfo = new AnswerEleAttrInfo();
            // A new guid is made on each call, so two submissions of one task produce logs with
            // distinct guids.
            log.setGuid(AnswerEleAttrInfo.UUID());

            String bookId = dataHelper.dataHolder.exerciseData.getString("bookId");
            String taskNo = dataHelper.dataHolder.exerciseData.getString("taskNo");
            String chapterId = dataHelper.dataHolder.exerciseData.getString("chapterId");
            // getIntValue gives 0 when courseId is missing, while the getString calls above give
            // null for missing keys.
            int courseId = dataHelper.dataHolder.exerciseData.getIntValue("courseId");
            String studyTaskId = dataHelper.dataHolder.exerciseData.getString("studyTaskId");

            log.setBookId(bookId);
            log.setTaskId(taskId);
            log.setTaskNo(taskNo);
            log.setStudyDate(TimeUtils.getCurrentNtpTimeInMillisecond());

            attrInfo.setBookId(bookId);
            attrInfo.setTaskId(taskId);
            attrInfo.setTaskNo(taskNo);
            attrInfo.setChapterId(chapterId);
            attrInfo.setCourseId(courseId);
            attrInfo.setStudyTaskId(studyTaskId);

            // The result payload puts the student id from Auth.UID() beside a testInfo object
            // holding the answer and mark strings. playdata and timedata are added only when
            // non-empty, so empty values are left out rather than sent as empty strings.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("studentid", Auth.UID());
            JSONObject testInfo = new JSONObject();
            testInfo.put("answerdata", jsObj.getString("userAnswerXmlStr"));
            testInfo.put("markdatao", jsObj.getString("markDataXmlStr"));

            String timeData = jsObj.getString("timeData");
            String playData = jsObj.getString("playData");
            if(!StringUtils.isEmptyOrNull(playData)){
                testInfo.put("playdata", playData);
            }
            if(!StringUtils.isEmptyOrNull(timeData)){
                testInfo.put("timedata", timeData);
            }
            jsonObject.put("testInfo", testInfo);

            attrInfo.setResult(jsonObject.toJSONString());
            // The answer time is divided by 1000 with integer division, so 95500 becomes 95
            // seconds and the fraction is dropped.
            attrInfo.setSeconds((int) (dataHelper.d.getAnswerTime() / 1000));
            attrInfo.setPercent(jsObj.getFloatValue("percent"));

            float score = jsObj.getFloatValue("score");
            // attrInfo keeps percent as a float, while the log and the score event get it
            // truncated to an int. A percent of 87.6 is 87.6 in the answers JSON and 87 in the
            // log.
            int percent = (int) jsObj.getFloatValue("percent");

            attrInfo.setScore(score);
            log.setScore(attrInfo.getScore());
            log.setPercent(percent);
            // The NTP time is read a second time here, so attrInfo's study date can differ
            // slightly from the log's.
            attrInfo.setStudyDate(TimeUtils.getCurrentNtpTimeInMillisecond());

            log.setAnswers(JSON.toJSONString(attrInfo));
            log.setFileUrls(jsObj.getString("urls"));
            log.setStudyTaskId(studyTaskId);

            Auth.cur().bookLog().addBookTaskLog(log);

            // Posted after the log is added, carrying the truncated percent. Wrong words, if any,
            // are queued afterwards.
            EventBusUtilsUp.post(new TaskScoreUpdateEvent(chapterId, taskId, score, percent));
            submitWrongWordIds(bookId,jsObj.getString("wordIds"));
        });
    }

    /**
     * Returns at once when wordIds is null or empty. Otherwise it queues one batch upload holding
     * a single request that sends bookId and wordIds as parameters. The stringified random number
     * is the second constructor argument of the batch log.
     */
    private void submitWrongWordIds(final String bookId,final String wordIds){
        if(StringUtils.isEmptyOrNull(wordIds)){
            return;
        }

        BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_WRONG_WORDS, String.valueOf(Math.random()));
        log.addTask(new RequestParams<Object>("http://book-api.example/client/word/userwrong/save") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("bookId",bookId);
                params.put("wordIds",wordIds);
            }
        });
        Auth.cur().logMgr().addToBatchQueue(log);
    }

    /**
     * Unlike the textbook path, this runs on the calling thread. Any exception, from malformed
     * json or from the upload call, is caught, shown as a toast and logged.
     */
    private void submitHomework(String json) {
        try {
            JSONObject jsObj = JSON.parseObject(json);
            // The same in-progress status as a textbook submission, but keyed by testId instead of
            // taskId.
            BookTaskLogHelper.addingUploadTask = new JSONObject();

            String testId = dataHelper.dataHolder.exerciseData.getString("testId");

            BookTaskLogHelper.addingUploadTask.put("testId", testId);
            BookTaskLogHelper.addingUploadTask.put("code", 0);
            BookTaskLogHelper.addingUploadTask.put("info", "上传中");
            BookTaskLogHelper.addingUploadTask.put("status", 0);
            BookTaskLogHelper.addingUploadTask.put("max", 0);
            BookTaskLogHelper.addingUploadTask.put("progress", 0);
            BookTaskLogHelper.addingUploadTask.put("percent", 0);

            // Only the submitted flag is set on this path; no score or mark flag is written for
            // homework.
            dataHelper.d.setHasSubmit(ExerciseData.SUBMIT_YES);
            dataHelper.d.setStartTime(jsObj.getLongValue("startTime"));
            dataHelper.d.setSubmitTime(jsObj.getLongValue("submitTime"));
            dataHelper.d.setAnswerXml(jsObj.getString("userAnswerXmlStr"));
            dataHelper.d.setAnswerTime(jsObj.getLongValue("duration"));
            String fileUrls = jsObj.getString("urls");
            String timeData = jsObj.getString("timeData");
            String playData = jsObj.getString("playData");
            // Saved before uploading. The upload call reads the start, submit and answer times
            // back through dataHelper.d getters, so it sees the values just set. The answer time
            // is cast from long to int for that call.
            dataHelper.d.save();

            JSONObject exerciseData = dataHelper.dataHolder.exerciseData;
            new HwUploadHelper().submitToServer(exerciseData.getString("testId"),
                    exerciseData.getString("paperId"),
                    dataHelper.d.getStartTime(),
                    dataHelper.d.getSubmitTime(),
                    (int) dataHelper.d.getAnswerTime(),
                    dataHelper.d.getAnswerXml(),
                    fileUrls,
                    timeData,
                    playData);
        } catch (Exception e) {
            ToastPopupUtil.show(context, "数据格式错误");
            Logger.error("TAG - 2018/6/11 - ExerciseHelper - submitHomework - ", e);
        }
    }

    /**
     * Reads id and skipConfirm from the page's JSON; skipConfirm is 0 when absent. The id is
     * echoed back in the result so the page can match it to its request.
     */
    public void ocr(final String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        final String id = jsonObject.getString("id");
        final int skipConfirm = jsonObject.getIntValue("skipConfirm");
        takePhotoHelper.getPictureCropAndRecognition(skipConfirm, (recognitionResult, imageNetUrl) -> {
            RegisterHelper registerHelper = exerciseHtmlView.jsInterface.registerHelper;
            // The result is dropped when the page has not registered onOCRFinished.
            if (!registerHelper.hasRegister("onOCRFinished")) return;

            JSONObject status = new JSONObject();
            status.put("id", id);
            // A null recognition result is sent as an empty string. Otherwise the string is
            // parsed, so the page receives a JSON object rather than quoted text. A null or empty
            // image URL is likewise sent as an empty string.
            if (recognitionResult == null) {
                status.put("result", "");
            } else {
                JSONObject result = JSONObject.parseObject(recognitionResult);
                status.put("result", result);
            }
            if (StringUtils.isEmptyOrNull(imageNetUrl)) {
                status.put("url", "");
            } else {
                status.put("url", imageNetUrl);
            }

            registerHelper.callJsEvent("onOCRFinished", "(%s)", status.toJSONString());
        });
    }

    /**
     * maxNum is not read; each pick yields one photo wrapped in a one-element array. The photo
     * goes under the answer directory, the only place deletePhoto will remove files from.
     */
    public void getPhoto(final String questionId, int maxNum) {
        final String outDir = dataHelper.d.getAnswerDir();
        takePhotoHelper.getPhotoNew(outDir, "作答页面图片选择", (code, fullPath) -> {
            RegisterHelper registerHelper = exerciseHtmlView.jsInterface.registerHelper;
            // Checked before the file is saved, so nothing goes to fileMgr when no pickphoto
            // listener exists.
            if (!registerHelper.hasRegister("pickphoto")) return;
            Auth.cur().fileMgr().save(fullPath, null, "up366", info -> {
                final JSONArray jsArr = new JSONArray();
                final JSONObject jsObj = new JSONObject();
                jsObj.put("localPath", fullPath);
                jsObj.put("url", info.getUrl());
                jsObj.put("size", new File(fullPath).length());
                jsArr.add(jsObj);

                // Calls pickphoto with the question id and an array holding the local path, the
                // URL returned by the save, and the file's byte length.
                registerHelper.callJsEvent("pickphoto", "('%s',%s)",
                        questionId, jsArr.toJSONString());
            });
        });
    }

    /**
     * The same pick-and-save flow as getPhoto but with no registration check. The result goes to
     * the callback with code 0 and null info, and maxNum is not read here either.
     */
    public void getPhotoV2(final String questionId, int maxNum, ICallbackCodeInfoObj<JSONArray> callback) {
        final String outDir = dataHelper.d.getAnswerDir();
        takePhotoHelper.getPhotoNew(outDir, "作答页面图片选择", (code, fullPath) -> {
            Auth.cur().fileMgr().save(fullPath, null, "up366", info -> {
                final JSONArray jsArr = new JSONArray();
                final JSONObject jsObj = new JSONObject();
                jsObj.put("localPath", fullPath);
                jsObj.put("url", info.getUrl());
                jsObj.put("size", new File(fullPath).length());
                jsArr.add(jsObj);
                callback.onResult(0, null, jsArr);
            });
        });
    }

    /**
     * Deletes only paths that resolve inside the answer directory; anything else is logged and
     * ignored.
     */
    public void deletePhoto(String picPath) {
        if (!isInsideAnswerDir(picPath)) {
            Logger.error("TAG - ExerciseHelper - deletePhoto - path outside answer dir : " + picPath);
            return;
        }
        FileUtilsUp.deleteDirOrFile(picPath);
    }

    /**
     * Both paths are made canonical first, so ".." segments and symlinks are resolved before
     * comparing. A separator is appended to the base so that a sibling directory does not match:
     * with base /data/ans, /data/ans/a.jpg passes and /data/ans2/a.jpg fails. The base directory
     * itself also fails, since it lacks the trailing separator. Null, empty or unresolvable paths
     * return false.
     */
    private boolean isInsideAnswerDir(String path) {
        if (StringUtils.isEmptyOrNull(path)) {
            return false;
        }
        try {
            String base = new File(dataHelper.d.getAnswerDir()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * With openNewWebview, a new StudyActivity is started with the type and data as extras.
     * Otherwise the current dataHolder is re-initialised and the view refreshed, which changes the
     * type that every other method here reads.
     */
    public void launchXotEngine(String type, String json, boolean openNewWebview) {
        if (openNewWebview) {
            Intent intent = new Intent(context, StudyActivity.class);
            intent.putExtra("exercise_type", type);
            intent.putExtra("exercise_data", json);
            context.startActivity(intent);
        } else {
            dataHelper.dataHolder.init(type, json);
            exerciseHtmlView.refresh();
        }
    }

    /**
     * The title is set only when showing; hiding leaves the last title in place.
     */
    public void showLoading(boolean show) {
        if (show) {
            context.setTitle(getLoadingTitle());
            context.showLoading(true);
        } else {
            context.showLoading(false);
        }
    }

    /**
     * Types that carry their own name take it from exerciseData, under testName, knowledgeName,
     * name or nodeName depending on type. Practice types get a fixed label. paper_preview and
     * unknown types get an empty string, and unknown types also log the type and data.
     */
    public String getLoadingTitle() {
        String name;
        switch (dataHelper.dataHolder.exerciseType) {
            case "homework":
            case "homework_report":
            case "student_report": {
                name = dataHelper.dataHolder.exerciseData.getString("testName");
                break;
            }
            case "wrongnote": {
                name = "消灭错题";
                break;
            }
            case "question_text": {
                name = "查看原文";
                break;
            }
            case "wrongnote_review": {
                name = dataHelper.dataHolder.exerciseData.getString("knowledgeName");
                break;
            }
            case "wordnote": {
                name = "消灭生词";
                break;
            }
            case "selfstudy":
                name = "专项练习";
                break;
            case "similar":
                name = "同类题";
                break;
            case "weaktraining":
                name = "弱项练习";
                break;
            case "textbook": {
                name = dataHelper.dataHolder.exerciseData.getString("name");
                break;
            }
            case "teacher_textbook_report": {
                name = dataHelper.dataHolder.exerciseData.getString("name");
                break;
            }
            case "teacher_homework_report":
            case "statistic_report": {
                name = dataHelper.dataHolder.exerciseData.getString("nodeName");
                break;
            }
            case "paper_preview": {
                name = "";
                break;
            }
            case "teacher_preview": {
                name = dataHelper.dataHolder.exerciseData.getString("testName");
                break;
            }
            default: {
                name = "";
                Logger.error("TAG - 2018/6/5 - ExerciseHelper - showLoading - type:" + dataHelper.dataHolder.exerciseType
                        + "\n" + dataHelper.dataHolder.exerciseData.toJSONString());
                break;
            }
        }

        return name;
    }

    public void closePage(){
        // Posted to the main thread because it drives the activity. backpressed and beforegoback
        // are unregistered first, so the page's handlers for them are gone when onBackPressed
        // runs.
        TaskUtils.postMainTask(() -> {
            exerciseHtmlView.jsInterface.registerHelper.unRegister("backpressed");
            exerciseHtmlView.jsInterfaceV2.registerHelper.unRegister("beforegoback");
            context.onBackPressed();
        });
    }

    /**
     * Requires a non-empty url; without one it shows a toast, logs the raw params and returns. The
     * title, which may be null, is passed as the urlName extra.
     */
    public void openWebView(String params){
        JSONObject jsonObject = JSON.parseObject(params);
        String title = jsonObject.getString("title");
        jsonObject.getString("pageId");
        String url = jsonObject.getString("url");
        if (StringUtils.isEmptyOrNull(url)) {
            ToastPopupUtil.show(exerciseHtmlView, "格式错误");
            Logger.error("TAG - 2019/5/16 - ExerciseOpenHelper - openWebView - 格式错误 ： " + params);
            return;
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("urlName", title);
        context.startActivity(intent);
    }

    /**
     * The word is read only for the log line. The whole json goes to StudyActivityDialog.openDict
     * together with the activity's root view.
     */
    public void openDictionary(String json){
        String word = JSON.parseObject(json).getString("word");
        Logger.info("TAG - V7ExerciseOpenHelper - openDictionary - word:" + word);
        StudyActivityDialog.openDict(context, context.rootView, json);
    }
}
