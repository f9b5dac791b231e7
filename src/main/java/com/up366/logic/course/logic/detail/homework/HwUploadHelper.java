/*
 * Queues homework submissions for batch upload instead of posting them directly. submitToServer
 * builds the answer XML and sets the empty-answer form chosen by the submission source. It
 * attaches the local audio and picture files referenced by the answers and wraps a submit POST in
 * a BatchUploadLog. That log is handed to the ILogMgr batch queue, which does the actual sending
 * when it runs. retrySubmit and uploadToServer start that queue; retrySubmit first lowers the try
 * count of every stored CommonLog by one. The SUBMIT_ constants name the trigger of a submission.
 */
package com.up366.logic.course.logic.detail.homework;

import com.up366.common.digest.MD5;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.log.model.BatchUploadLog;
import com.up366.logic.common.logic.log.model.CommonLog;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;
import com.up366.logic.homework.HomeworkTestData;
import com.up366.logic.homework.logic.utils.HwFileUtils;
import com.up366.logic.mine.logic.authlogin.AuthInfo;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HwUploadHelper {
    public static final int SUBMIT_TIME_OUT_LIST = 1; //定时器自动提交
    public static final int SUBMIT_LONG_PRESS = 2; //长按test
    public static final int SUBMIT_FINISH_HOMEWORK = 3; //已完成作业点击作业
    public static final int SUBMIT_FROM_USER = 4; //用户设置提交事件
    public static final int SUBMIT_TIME_OUT_DETAIL = 5; //定时器自动提交

    /**
     * Each pattern captures one http URL that contains "aliyuncs" and ends in mp3 or jpg. The URL
     * must sit inside a single answer_url or url element, because the class excludes "<".
     */
    private static Pattern wavePattern = Pattern.compile("<answer_url>(http[^<]*aliyuncs[^<]*mp3)</answer_url>");
    private static Pattern picturePattern = Pattern.compile("<url>(http[^<]*aliyuncs[^<]*jpg)</url>");

    public void retrySubmit() {
        List<CommonLog> logList = ContextMgr.getService(ILogMgr.class).findAll(CommonLog.class);
        // 下传一次 屏蔽错误重传
        if (logList != null) {
            for (CommonLog log : logList) {
                // Every stored log loses one try before the queue restarts; the count can go below
                // zero, since no lower bound is applied here.
                log.setTryCount(log.getTryCount() - 1);
            }
            ContextMgr.getService(ILogMgr.class).saveOrUpdateAll(logList);
        }
        ContextMgr.getService(ILogMgr.class).startBatchQuene();
    }

    public void submitToServer(final HomeworkTestData testData,final int from) {
        // On the main thread the call reposts itself as a global task and returns at once, so the
        // database, file and regex work below runs off the main thread.
        if (TaskUtils.isMainThread()) {
            TaskUtils.postGlobleTask(new Task() {
                @Override
                public void run() throws Exception {
                    submitToServer(testData, from);
                }
            });
        } else {
            final String homeId = testData.homework.getHomeworkId();
            String answerData = testData.d.getAnswerXml();
            if (StringUtils.isEmptyOrNull(answerData)) {
                // With no answer XML in the exercise data, the answers are read from the student
                // answer file for this homework id.
                answerData = HwFileUtils.getDataFromStuAnswerXml(homeId);
            }
            // Only these sources rewrite an empty answer. Long press sends "<elements/>" and a
            // user submit sends "<elements></elements>". The detail timer sends an empty string,
            // even for an empty elements body. The other sources submit whatever was found, which
            // may be empty or null.
            switch (from) {
                case SUBMIT_LONG_PRESS:
                    if (StringUtils.isEmptyOrNull(answerData))
                        answerData = "<elements/>";
                    break;
                case SUBMIT_FROM_USER:
                    if (StringUtils.isEmptyOrNull(answerData))
                        answerData = "<elements></elements>";
                    break;
                case SUBMIT_TIME_OUT_DETAIL:
                    if (StringUtils.isEmptyOrNull(answerData) || "<elements></elements>".equals(answerData)) {
                        answerData = "";
                    }
                    break;
                default:
                    break;
            }
            final String finalAnswerData = answerData;

            final BatchUploadLog batchUploadLog = new BatchUploadLog(BatchUploadLog.BATCH_HOMEWORK, testData.homework.getHomeworkId());

            // Attachments are looked up only in the exercise data's answer XML, not in the
            // fallback file data read above.
            String fileUrls = findRecordAndPictureUrls(testData.d.getAnswerXml());
            if (!StringUtils.isEmptyOrNull(fileUrls)) {
                String filePath;
                ISpeechMgr d = ContextMgr.getService(ISpeechMgr.class);
                for (String s : fileUrls.split(";")) {
                    if (!StringUtils.isEmptyOrNull(s)) {
                        // The MD5 of each URL is the key for ISpeechMgr.loadData. The returned
                        // string is split on ";" into a local path and a second value passed with
                        // the file. Example: "a.wav;x" leads to addWav(new File("a.wav"), "x");
                        // any other extension goes to addFile.
                        filePath = d.loadData(MD5.md5(s));
                        final String[] fileInfo = filePath.split(";");
                        if (fileInfo[0].endsWith(".wav")) {
                            batchUploadLog.addWav(new File(fileInfo[0]),fileInfo[1]);
                        } else {
                            batchUploadLog.addFile(new File(fileInfo[0]),fileInfo[1]);
                        }
                    }
                }
            }

            RequestCommon<String> requestCommon = new RequestCommon<String>() {
                @Override
                public void initPostParams(Map<String, String> params) {
                    super.initPostParams(params);
                    params.put("uid", "" + AuthInfo.getUID());
                    params.put("testId", testData.homeworkId);
                    params.put("paperId", testData.refPaperId);
                    params.put("answerData", finalAnswerData);
                    // The stored answer time is in milliseconds and is sent in whole seconds.
                    // Example: 125000 becomes "125".
                    params.put("duration", String.valueOf(testData.d.getAnswerTime() / 1000L));
                    params.put("beginTime", TimeUtils.getDateTimeString(testData.d.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
                    params.put("endTime", TimeUtils.getDateTimeString(testData.d.getSubmitTime(), "yyyy-MM-dd HH:mm:ss"));
                    params.put("playData", "");
                    params.put("timeData", "");
                }
                @Override
                public String hanleResponse(ErrInfo error, String data) throws Exception {
                    // The server reply is ignored; the queued task only has to be sent.
                    return null;
                }
            };
            requestCommon.setConfigUrl("http://exam-api.example/client/onlinetesting/submit");
            batchUploadLog.addTask(requestCommon);
            // Nothing is sent here; the request goes out when the batch queue processes this log.
            ContextMgr.getService(ILogMgr.class).addToBatchQuene(batchUploadLog);
        }
    }

    //提取答案中的语音和图片url
    private static String findRecordAndPictureUrls(String answerXml) {
        // Returns an empty string for null input. Otherwise it returns every matched URL, each
        // followed by ";", with all audio URLs before all picture URLs; the caller splits that
        // string on ";".
        StringBuilder urls = new StringBuilder();
        if (answerXml == null) {
            return urls.toString();
        }
        Matcher matcher = wavePattern.matcher(answerXml);
        //提取语音url
        while (matcher.find()) {
            urls.append(matcher.group(1)).append(";");
        }
        //提取图片url
        matcher = picturePattern.matcher(answerXml);
        while (matcher.find()) {
            urls.append(matcher.group(1)).append(";");
        }
        return urls.toString();
    }

    public void uploadToServer() {
        // Only starts the queue; unlike retrySubmit, it leaves try counts alone.
        ContextMgr.getService(ILogMgr.class).startBatchQuene();
    }



}
