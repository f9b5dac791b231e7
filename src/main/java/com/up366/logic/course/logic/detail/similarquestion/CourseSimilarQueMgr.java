/*
 * Talks to the self-study service for two kinds of practice: similar questions drawn from one
 * question, and self-study sets chosen by stage, subject, knowledge point and difficulty. Each
 * fetch, submit and clean request goes through HttpMgrV10 with an anonymous RequestCommon that
 * fills the parameters, parses the reply and forwards the code and message to the caller's
 * callback. loadPages uses SimilarQueEngineHelper to turn fetched ExerciseData into pages and
 * numbered answer cards, queues downloads of missing speaking-question files, and posts the
 * results to the main thread. Submitting builds a log with a fresh id, timing and JSON-packed
 * answers, then posts it.
 */
package com.up366.logic.course.logic.detail.similarquestion;

import com.alibaba.fastjson.JSON;
import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadMgr;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.FileUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.course.logic.detail.homework.UrlSimilarQuestionInfo;
import com.up366.logic.homework.AnswerCardData;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.IDetailCallBack;
import com.up366.logic.homework.SelfStudyTestData;
import com.up366.logic.homework.SimilarQuestionTestData;
import com.up366.logic.homework.logic.engine.page.PageData;
import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestion;
import com.up366.logic.homework.logic.engine.question.oral.OralQuestion;
import com.up366.logic.homework.logic.paper.answersheet.AnswerSheet;
import com.up366.logic.homework.logic.similarquestion.SimilarQueEngineHelper;
import com.up366.logic.homework.logic.similarquestion.model.SelfStudyLog;
import com.up366.logic.homework.logic.similarquestion.model.SimilarQueLog;
import com.up366.logic.homework.logic.utils.model.QueResult;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.mine.logic.personalinfo.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 同类题和自主巩固的
 * 接口实现
 */
public class CourseSimilarQueMgr extends BaseMgr implements ICourseSimilarQueMgr {
    private ILogMgr logMgr = ContextMgr.getService(ILogMgr.class);

    public CourseSimilarQueMgr(MgrFactory factory) {
        super(factory);
    }

    /***
     * 加载题目
     */
    @Override
    public void getSimilarQuestionList(final String questionId, final String bookId, String num, final CommonCallBack<UrlSimilarQuestionInfo> callBack) {
        HttpMgrV10.getString("http://self-api.example/selfstudy/similar/questions", new RequestCommon<UrlSimilarQuestionInfo>() {
            @Override
            public void initParams(Map<String, String> params) {
                // questionId is always sent. bookId is added only when it is neither null nor
                // empty, so without a book the request carries questionId alone.
                params.put("questionId", questionId);
                if(!StringUtils.isEmptyOrNull(bookId))
                    params.put("bookId", bookId);
            }

            @Override
            public UrlSimilarQuestionInfo hanleResponse(ErrInfo e, String response) {
                // The whole body is parsed with fastjson as one UrlSimilarQuestionInfo, so a
                // malformed body makes parseObject throw inside this handler.
                return JSON.parseObject(response, UrlSimilarQuestionInfo.class);
            }

            @Override
            public void onResponse(ErrInfo e, UrlSimilarQuestionInfo data) {
                // On success the code and message from ErrInfo go out together with the parsed
                // data, while the error path below passes null data. Callers must check the code
                // before using the result.
                callBack.onResult(e.getCode(), e.getInfo(), data);
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                callBack.onResult(e.getCode(), e.getInfo(), null);
            }
        });
    }

    @Override
    public void getSelfStudyQuestionList(String stage, String subject, String knowlege, String difficulty, String bookId, String num, final CommonCallBack<UrlSimilarQuestionInfo> callBack) {
        HttpMgrV10.getString("http://self-api.example/selfstudy/special/questions", new RequestCommon<UrlSimilarQuestionInfo>() {
            @Override
            public void initParams(Map<String, String> params) {
                // Unlike the similar-question request, every parameter is put unconditionally, so
                // null or empty values go into the map as they are.
                params.put("stageId", stage);
                params.put("subjectId", subject);
                params.put("knowledgeId", knowlege);
                params.put("difficulty", difficulty);
                params.put("bookId", bookId);
                params.put("num", num);
            }

            @Override
            public UrlSimilarQuestionInfo hanleResponse(ErrInfo e, String response) {
                return JSON.parseObject(response, UrlSimilarQuestionInfo.class);
            }

            @Override
            public void onResponse(ErrInfo e, UrlSimilarQuestionInfo data) {
                callBack.onResult(e.getCode(), e.getInfo(), data);
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                callBack.onResult(e.getCode(), e.getInfo(), null);
            }
        });
    }

    @Override
    public void loadPages(ExerciseData d, final IDetailCallBack callBack) {
        final SimilarQueEngineHelper helper = new SimilarQueEngineHelper();
        helper.doPrepareData(d);
        final List<PageData> pDatas = helper.getPageDatas();
        final List<AnswerSheet> sheetDatas = helper.getAnswerSheetDatas();
        final List<AnswerCardData> cardDatas = new ArrayList<>();
        if (sheetDatas != null) {
            // Answer sheet entries of type -1 are left out entirely, -2 and -3 get a card but no
            // number, and every other type is numbered from 1 in order. For example, types 0, -1,
            // -2, 0, 0 give four cards numbered 1, none, 2 and 3.
            int qNo = 1;
            for (AnswerSheet sheetData : sheetDatas) {
                if (-1 == sheetData.getType())
                    continue;

                // -2 和 -3 类型的条目不编号
                if (-2 != sheetData.getType() && -3 != sheetData.getType()) {
                    // The number is written into the sheet entry itself, so the helper's list
                    // carries these numbers as well.
                    sheetData.setqNum(String.valueOf(qNo++));
                }

                AnswerCardData cardData = new AnswerCardData();
                cardData.setSheetData(sheetData);
                cardDatas.add(cardData);
            }
        }

        // Only speaking questions, type 9, need extra files. The top question of each page
        // decides, and the cast requires every type 9 question to be an OralQuestion.
        for (PageData pageData : pDatas) {
            BaseQuestion question = pageData.getTopData().getQuestion();
            // 9: 口语题
            if (question.getQuestionType() == 9) {
                OralQuestion oralQuestion = (OralQuestion)question;
                List<String> netfiles = oralQuestion.getNetfiles();
                if (netfiles != null && netfiles.size() != 0) {
                    for (String netF : netfiles) {
                        // A file is queued only when it is missing under the local resource dir
                        // plus the question id. For dir /res/, id q1 and file a.mp3, the checked
                        // path is /res/q1/a.mp3 on a system using / as separator.
                        String localNetPath = d.getLocalResourceDir() + question.getQuestionId() + File.separator + netF;
                        if (!FileUtils.isFileExists(localNetPath)) {
                            String netUrl = d.getResourceDir() + oralQuestion.getBaseurl() + File.separator + netF;
                            DownloadInfo dInfo = new DownloadInfo();
                            dInfo.setDownloadUrl(netUrl);
                            dInfo.setAddtime(TimeUtils.getCurrentTimeInMillSeconds());
                            dInfo.setDowntype(4);//download type
                            // The download URL doubles as the key. The download is only queued and
                            // this method does not wait for it, so pages can be shown before the
                            // files exist.
                            dInfo.setKey(netUrl);
                            dInfo.setFilePath(SimilarQueFileUtils.getLocalNetPath(
                                    oralQuestion.getQuestionId(), netF));
                            dInfo.setName(oralQuestion.getBaseurl() + netF);
                            dInfo.setFileVersion("0");
                            DownloadMgr.addNewDownload(dInfo);
                        }
                    }
                }
            }
        }
        // Pages and answer cards go to the callback in two separate tasks posted to the main
        // thread, with the pages posted first.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.showPages(pDatas);
            }
        });

        // 答题图
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.initAnswerSheet(cardDatas);
            }
        });
    }

    /**
     * Uses the same answer card numbering as the other overload, but returns no pages and
     * downloads no speaking-question files. The cards come back through onResult with code 0.
     */
    @Override
    public void loadPages(ExerciseData d, final CommonCallBack callBack) {
        SimilarQueEngineHelper helper = new SimilarQueEngineHelper();
        helper.doPrepareData(d);
        final List<AnswerSheet> sheetDatas = helper.getAnswerSheetDatas();
        final List<AnswerCardData> cardDatas = new ArrayList<>();
        if (sheetDatas != null) {
            int qNo = 1;
            for (AnswerSheet sheetData : sheetDatas) {
                if (-1 == sheetData.getType())
                    continue;

                // -2 和 -3 类型的条目不编号
                if (-2 != sheetData.getType() && -3 != sheetData.getType()) {
                    sheetData.setqNum(String.valueOf(qNo++));
                }

                AnswerCardData cardData = new AnswerCardData();
                cardData.setSheetData(sheetData);
                cardDatas.add(cardData);
            }
        }
        // 答题图
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.onResult(0, cardDatas);
            }
        });
    }

    @Override
    public void submitToServer(SelfStudyTestData testData, CommonCallBack<String> callback) {
        // Requires a signed-in user, since the uid is read from the returned user info.
        UserInfo userInfo = ContextMgr.getService(IAuthMgr.class).getUserInfo();
        QueResult result = new QueResult();
        result.setAnswerdata(testData.d.getAnswerXml());
        // The answer and marking XML are wrapped in a QueResult and sent as one JSON string in the
        // result field.
        result.setMark_datao(testData.d.getMarkXml());

        SelfStudyLog log = new SelfStudyLog();
        // The guid is a random UUID with its dashes removed, which leaves 32 hex characters.
        log.setGuid(UUID.randomUUID().toString().replaceAll("-", ""));
        log.setBookId(testData.bookId);
        log.setKnowledgeId(testData.knowledgeId);
        log.setUid(userInfo.getUid() + "");
        log.setBeginTime(testData.d.getStartTime());
        log.setEndTime(testData.d.getSubmitTime());
        // Answer time in milliseconds becomes whole seconds by truncation, so 65432 becomes 65.
        log.setSeconds((int) (testData.d.getAnswerTime() / 1000L));
        log.setResult(JSON.toJSONString(result));
        log.setRightQstIds(testData.rightQusIds);
        // difficulty must be a decimal integer string. Anything else, null included, throws
        // NumberFormatException here, and nothing is sent.
        log.setDifficulty(Integer.parseInt(testData.difficulty));
        onlineUploadSelfStudy(log, callback);
    }

    /**
     * 自主配式提交
     *
     * @param queLog
     * @param callback
     */
    private void onlineUploadSelfStudy(final SelfStudyLog queLog, final CommonCallBack<String> callback) {
        // Posts the self-study log fields as form parameters. The callback receives only the code
        // and message, never the response body.
        HttpMgrV10.postString("http://self-api.example/selfstudy/special/submit", new RequestCommon<String>() {

            @Override
            public void initPostParams(Map<String, String> params) {
                super.initPostParams(params);
                params.put("bookId", queLog.getBookId());
                params.put("knowledgeId", queLog.getKnowledgeId());
                params.put("uid", queLog.getUid());
                params.put("result", queLog.getResult());
                params.put("beginTime", String.valueOf(queLog.getBeginTime()));
                params.put("endTime", String.valueOf(queLog.getEndTime()));
                params.put("seconds", String.valueOf(queLog.getSeconds()));
                params.put("rightQstIds", queLog.getRightQstIds());
                params.put("difficulty", queLog.getDifficulty() + "");
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) throws Exception {
                return response;
            }

            @Override
            public void onResponse(ErrInfo e, String response) {
                callback.onResult(e.getCode(), e.getInfo());
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                // The base error handling runs first, and then the callback gets the failure code
                // and message.
                super.onErrorResponse(error);
                callback.onResult(error.getCode(), error.getInfo());
            }
        });
    }

    /**
     * Counterpart for similar-question practice: the log records the task and the top question
     * instead of a knowledge point and difficulty. The guid, timing and result packing work the
     * same way.
     */
    @Override
    public void submitToServer(SimilarQuestionTestData testData, CommonCallBack<String> callback) {
        UserInfo userInfo = ContextMgr.getService(IAuthMgr.class).getUserInfo();
        QueResult result = new QueResult();
        result.setAnswerdata(testData.d.getAnswerXml());
        result.setMark_datao(testData.d.getMarkXml());

        SimilarQueLog log = new SimilarQueLog();
        log.setGuid(UUID.randomUUID().toString().replaceAll("-", ""));
        log.setBookId(testData.bookId);
        log.setTaskId(testData.taskId);
        log.setTopQstId(testData.questionId);
        log.setUid(userInfo.getUid() + "");
        log.setBeginTime(testData.d.getStartTime());
        log.setEndTime(testData.d.getSubmitTime());
        log.setSeconds((int) (testData.d.getAnswerTime() / 1000L));
        log.setResult(JSON.toJSONString(result));
        log.setRightQstIds(testData.rightQusIds);
        onlineUpload(log, callback);
    }

    /**
     * 相似题在线提交
     * @param queLog
     * @param callback
     */
    private void onlineUpload(final SimilarQueLog queLog, final CommonCallBack<String> callback) {
        HttpMgrV10.postString("http://self-api.example/selfstudy/similar/submit", new RequestCommon<String>() {

            @Override
            public void initPostParams(Map<String, String> params) {
                super.initPostParams(params);
                // bookId and taskId are optional and are left out when null or empty; the other
                // fields are always sent.
                if(!StringUtils.isEmptyOrNull(queLog.getBookId()))
                    params.put("bookId", queLog.getBookId());
                if(!StringUtils.isEmptyOrNull(queLog.getTaskId()))
                    params.put("taskId", queLog.getTaskId());
                params.put("topQstId", queLog.getTopQstId());
                params.put("uid", queLog.getUid());
                params.put("result", queLog.getResult());
                params.put("beginTime", String.valueOf(queLog.getBeginTime()));
                params.put("endTime", String.valueOf(queLog.getEndTime()));
                params.put("seconds", String.valueOf(queLog.getSeconds()));
                params.put("rightQstIds", queLog.getRightQstIds());
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) throws Exception {
                // Logs the code, message and raw body at debug level, then passes the body on
                // unchanged.
                Logger.debug(" upload home data " + e.getCode() + "  info " + e.getInfo() + " response : " + response);
                return response;
            }

            @Override
            public void onResponse(ErrInfo e, String response) {
                callback.onResult(e.getCode(), e.getInfo());
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                callback.onResult(error.getCode(), error.getInfo());
            }
        });
    }

    @Override
    public void deleteQuestionList(String questionId, String knowlege, String difficulty, final CommonCallBack callBack) {
        HttpMgrV10.getString("http://self-api.example/selfstudy/self/clean", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                // Each null argument is sent as an empty string, so all three keys are always
                // present. The knowledge value goes under the key knowlege.
                params.put("questionId", questionId == null ? "" : questionId);
                params.put("knowlege", knowlege == null ? "" : knowlege);
                params.put("difficulty", difficulty == null ? "" : difficulty);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                // The body is discarded; only the code and message reach the caller.
                return "";
            }

            @Override
            public void onResponse(ErrInfo e, String info) {
                // callBack may be null here, in which case the result is dropped.
                if (callBack != null)
                    callBack.onResult(e.getCode(), e.getInfo());
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                if (callBack != null)
                    callBack.onResult(e.getCode(), e.getInfo());
            }
        });
    }
}
