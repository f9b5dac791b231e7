/*
 * Client for a student's wrong-question notebook. Each query method sends one HTTP GET through
 * HttpMgrV10 with a RequestCommon that adds query parameters and parses the JSON body with
 * fastjson. The error code, message and parsed data then go to a CommonCallBack, with null data
 * when the request fails. The two overloads without a callback post their result on the event bus
 * instead. Answers are not sent at once but queued as a batch log on logMgr. The loadPages
 * overloads turn prepared exercise data into numbered answer-card entries and deliver them on the
 * main thread.
 */
package com.up366.logic.errorque.logic;

import com.alibaba.fastjson.JSON;
import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadMgr;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.FileUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.logic.common.event_bus.EventErrorQueKnowledge;
import com.up366.logic.common.event_bus.EventErrorQueSubject;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.log.model.BatchUploadLog;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.course.logic.detail.similarquestion.SimilarQueFileUtils;
import com.up366.logic.errorque.model.ErrorQueBaseInfo;
import com.up366.logic.errorque.model.ErrorQueBookInfo;
import com.up366.logic.errorque.model.ErrorQueCourseInfo;
import com.up366.logic.errorque.model.ErrorQueInfo;
import com.up366.logic.errorque.model.ErrorQueKnowledgeData;
import com.up366.logic.errorque.model.ErrorQueLog;
import com.up366.logic.errorque.model.ErrorQueRankData;
import com.up366.logic.errorque.model.ErrorQueStatData;
import com.up366.logic.errorque.model.ErrorQueSubjectData;
import com.up366.logic.homework.AnswerCardData;
import com.up366.logic.homework.ErrorQueTestData;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.IDetailCallBack;
import com.up366.logic.homework.logic.engine.page.PageData;
import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestion;
import com.up366.logic.homework.logic.engine.question.oral.OralQuestion;
import com.up366.logic.homework.logic.errorque.ErrorQueEngineHelper;
import com.up366.logic.homework.logic.paper.answersheet.AnswerSheet;
import com.up366.logic.homework.logic.utils.model.QueResult;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.mine.logic.personalinfo.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ErrorQueMgr extends BaseMgr implements IErrorQueMgr {

    /**
     * Fetched once when the manager is built; in this class only submitErrorQues uses it, to queue
     * upload batches.
     */
    private ILogMgr logMgr = ContextMgr.getService(ILogMgr.class);

    public ErrorQueMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void getSubjectListOfStudent(final CommonCallBack<List<ErrorQueSubjectData>> callback) {
        // No extra parameters are added, so the request carries only what RequestCommon supplies
        // by default.
        HttpMgrV10.getString("http://wrongnote-api.example/client/wrongnote/student/subject/list", new RequestCommon<List<ErrorQueSubjectData>>() {

            @Override
            public List<ErrorQueSubjectData> hanleResponse(ErrInfo e, String response) {
                // The body must be a JSON array of subject objects.
                List<ErrorQueSubjectData> list = JSON.parseArray(response, ErrorQueSubjectData.class);
                return list;
            }

            @Override
            public void onResponse(ErrInfo e, List<ErrorQueSubjectData> response) {
                callback.onResult(e.getCode(), e.getInfo(), response);
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                // The base handling runs first; after it the caller always gets a result, with
                // null data, so it never waits forever.
                super.onErrorResponse(e);
                callback.onResult(e.getCode(), e.getInfo(), null);
            }
        });
    }

    @Override
    public void getSubjectListOfStudent() {
        // Same request, but the result is wrapped in an EventErrorQueSubject and posted on the
        // event bus, for listeners that did not start the call.
        getSubjectListOfStudent(new CommonCallBack<List<ErrorQueSubjectData>>() {
            @Override
            public void onResult(int errCode, String errInfo, List<ErrorQueSubjectData> objD) {
                EventBusUtils.post(new EventErrorQueSubject(errCode, errInfo, objD));
            }
        });
    }

    @Override
    public void getKnowledgeListOfStudent(final ErrorQueSubjectData subject, final String bookId, final CommonCallBack<List<ErrorQueKnowledgeData>> callBack) {
        HttpMgrV10.getString("http://wrongnote-api.example/client/wrongnote/student/knowledge/list", new RequestCommon<List<ErrorQueKnowledgeData>>() {
            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("stageId", String.valueOf(subject.getStageId()));
                params.put("subjectId", String.valueOf(subject.getSubjectId()));
                params.put("bookId", bookId);
            }

            @Override
            public List<ErrorQueKnowledgeData> hanleResponse(ErrInfo e, String response) {
                List<ErrorQueKnowledgeData> list = JSON.parseArray(response, ErrorQueKnowledgeData.class);
                return list;
            }

            @Override
            public void onResponse(ErrInfo e, List<ErrorQueKnowledgeData> response) {
                callBack.onResult(e.getCode(), e.getInfo(), response);
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                callBack.onResult(e.getCode(), e.getInfo(), null);
            }
        });
    }

    @Override
    public void getKnowledgeListOfStudent(final ErrorQueSubjectData subject, final String bookId) {
        // Posts an EventErrorQueKnowledge carrying code, message and list, null on failure, in
        // place of a direct callback.
        getKnowledgeListOfStudent(subject, bookId, new CommonCallBack<List<ErrorQueKnowledgeData>>() {
            @Override
            public void onResult(int errCode, String errInfo, List<ErrorQueKnowledgeData> objD) {
                EventBusUtils.post(new EventErrorQueKnowledge(errCode, errInfo, objD));
            }
        });
    }

    @Override
    public void getSubjectStatOfStudent(final ErrorQueSubjectData subject, final String bookId, final CommonCallBack<ErrorQueStatData> callBack) {
        // Uses the same subject and book filter as the knowledge list but parses a single stats
        // object rather than an array.
        HttpMgrV10.getString("http://wrongnote-api.example/client/wrongnote/student/subject/stat", new RequestCommon<ErrorQueStatData>() {

            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("stageId", String.valueOf(subject.getStageId()));
                params.put("subjectId", String.valueOf(subject.getSubjectId()));
                params.put("bookId", bookId);
            }

            @Override
            public ErrorQueStatData hanleResponse(ErrInfo e, String response) {
                ErrorQueStatData errorQueStatData = JSON.parseObject(response, ErrorQueStatData.class);
                return errorQueStatData;
            }

            @Override
            public void onResponse(ErrInfo e, ErrorQueStatData errorQueStatData) {
                callBack.onResult(e.getCode(), e.getInfo(), errorQueStatData);
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                callBack.onResult(e.getCode(), e.getInfo(), null);
            }
        });
    }

    @Override
    public void getQuestionToBrowse(final ErrorQueTestData testData, int currentPage, final CommonCallBack<ErrorQueInfo> callBack) {
        // Fetches one page of wrong questions filtered by subject, book, question type and
        // knowledge point.
        HttpMgrV10.getString("http://wrongnote-api.example/client/wrongnote/student/question/show", new RequestCommon<ErrorQueInfo>() {

            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("stageId", String.valueOf(testData.subject.getStageId()));
                params.put("subjectId", String.valueOf(testData.subject.getSubjectId()));
                params.put("bookId", testData.bookId);
                params.put("qtypeId", testData.qType);
                params.put("knowledgeId", testData.knowledgeId);
                // The page size is fixed at 10, so with currentPage 3 the server is asked for the
                // third block of ten questions.
                params.put("pager.pageSize", "10");
                params.put("pager.currentPage", currentPage + "");
            }

            @Override
            public ErrorQueInfo hanleResponse(ErrInfo e, String response) {
                return JSON.parseObject(response, ErrorQueInfo.class);
            }

            @Override
            public void onResponse(ErrInfo e, ErrorQueInfo data) {
                callBack.onResult(e.getCode(), e.getInfo(), data);
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                callBack.onResult(e.getCode(), e.getInfo(), null);
            }
        });
    }

    @Override
    public void getQuestionsToKill(final ErrorQueTestData testData, final CommonCallBack<ErrorQueBaseInfo> callBack) {
        // Fetches the set of questions to redo for a subject and book; the type and knowledge
        // filters are not sent here.
        HttpMgrV10.getString("http://wrongnote-api.example/client/wrongnote/student/questions/kill", new RequestCommon<ErrorQueBaseInfo>() {
            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("stageId", String.valueOf(testData.subject.getStageId()));
                params.put("subjectId", String.valueOf(testData.subject.getSubjectId()));
                // String.valueOf turns a null bookId into the four-character text null, whereas
                // the other requests put bookId as it is.
                params.put("bookId", String.valueOf(testData.bookId));
            }

            @Override
            public ErrorQueBaseInfo hanleResponse(ErrInfo e, String response) {
                return JSON.parseObject(response, ErrorQueBaseInfo.class);
            }

            @Override
            public void onResponse(ErrInfo e, ErrorQueBaseInfo data) {
                callBack.onResult(e.getCode(), e.getInfo(), data);
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                callBack.onResult(e.getCode(), e.getInfo(), null);
            }
        });
    }

    @Override
    public void submitErrorQues(ErrorQueTestData testData) {
        UserInfo userInfo = ContextMgr.getService(IAuthMgr.class).getUserInfo();
        QueResult result = new QueResult();
        // Answer XML and mark XML travel together as one JSON string in the result field.
        result.setAnswerdata(testData.d.getAnswerXml());
        result.setMark_datao(testData.d.getMarkXml());
        ErrorQueLog log = new ErrorQueLog();
        // A random UUID with its hyphens removed gives a 32-character id; it is kept on the log
        // but is not among the posted fields.
        log.setGuid(UUID.randomUUID().toString().replaceAll("-", ""));
        log.setUid(userInfo.getUid() + "");
        log.setResult(JSON.toJSONString(result));
        log.setBeginTime(testData.d.getStartTime());
        log.setEndTime(testData.d.getSubmitTime());
        // Answer time is taken in milliseconds and truncated to whole seconds, so 65400 becomes
        // 65.
        log.setSeconds((int) (testData.d.getAnswerTime() / 1000));
        log.setRightQstIds(testData.rightQusIds);
        RequestCommon<String> requestParam = new RequestCommon<String>() {
            @Override
            protected void initPostParams(Map<String, String> postParams) {
                super.initPostParams(postParams);
                postParams.put("uid", log.getUid());
                postParams.put("result", log.getResult());
                postParams.put("startTime", String.valueOf(log.getBeginTime()));
                postParams.put("endTime", String.valueOf(log.getEndTime()));
                postParams.put("seconds", String.valueOf(log.getSeconds()));
                postParams.put("rightQstIds", log.getRightQstIds());
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) throws Exception {
                // The raw response text is returned without parsing, since no caller reads the
                // result.
                return response;
            }

        };
        requestParam.setConfigUrl("http://wrongnote-api.example/client/wrongnote/student/question/submit");
        // The batch is tagged as an error-note batch and keyed by the submit time as text.
        BatchUploadLog bLog = new BatchUploadLog(BatchUploadLog.BATCH_ERRORNOTE, String.valueOf(testData.d.getSubmitTime()));
        bLog.addTask(requestParam);
        logMgr.addToBatchQuene(bLog);
    }

    @Override
    public void getWrongNoteRankList(final String courseId, final CommonCallBack<List<ErrorQueRankData>> callBack) {
        // Ranking for one course; courseId is the only parameter added.
        HttpMgrV10.getString("http://wrongnote-api.example/client/wrongnote/rank/list", new RequestCommon<List<ErrorQueRankData>>() {
            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("courseId", courseId);
            }

            @Override
            public List<ErrorQueRankData> hanleResponse(ErrInfo e, String response) {
                return JSON.parseArray(response, ErrorQueRankData.class);
            }

            @Override
            public void onResponse(ErrInfo e, List<ErrorQueRankData> errorQueRankList) {
                callBack.onResult(e.getCode(), e.getInfo(), errorQueRankList);
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                callBack.onResult(e.getCode(), e.getInfo(), null);
            }
        });
    }

    @Override
    public void getCourseListOfStudent(final ErrorQueSubjectData subjectData, final CommonCallBack<List<ErrorQueCourseInfo>> callBack) {
        HttpMgrV10.getString("http://wrongnote-api.example/client/wrongnote/student/course/list", new RequestCommon<List<ErrorQueCourseInfo>>() {
            @Override
            public void initParams(Map<String, String> params) {
                // Unlike the other queries, super.initParams is not called here, so the map gets
                // just the stage and subject ids.
                params.put("stageId", String.valueOf(subjectData.getStageId()));
                params.put("subjectId", String.valueOf(subjectData.getSubjectId()));
            }

            @Override
            public List<ErrorQueCourseInfo> hanleResponse(ErrInfo e, String response) {
                List<ErrorQueCourseInfo> errorQueCourseInfoList = JSON.parseArray(response, ErrorQueCourseInfo.class);
                return errorQueCourseInfoList;
            }

            @Override
            public void onResponse(ErrInfo e, List<ErrorQueCourseInfo> errorQueCourseInfoList) {
                callBack.onResult(e.getCode(), e.getInfo(), errorQueCourseInfoList);
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                callBack.onResult(e.getCode(), e.getInfo(), null);
            }
        });
    }

    @Override
    public void getBookListOfStudent(final ErrorQueSubjectData subjectData, final CommonCallBack<List<ErrorQueBookInfo>> callBack) {
        HttpMgrV10.getString("http://wrongnote-api.example/client/wrongnote/student/book/list", new RequestCommon<List<ErrorQueBookInfo>>() {
            @Override
            public void initParams(Map<String, String> params) {
                // Like the course list, only the stage and subject ids are put and
                // super.initParams is not called.
                params.put("stageId", String.valueOf(subjectData.getStageId()));
                params.put("subjectId", String.valueOf(subjectData.getSubjectId()));
            }

            @Override
            public List<ErrorQueBookInfo> hanleResponse(ErrInfo e, String response) {
                List<ErrorQueBookInfo> errorQueBookList = JSON.parseArray(response, ErrorQueBookInfo.class);
                return errorQueBookList;
            }

            @Override
            public void onResponse(ErrInfo e, List<ErrorQueBookInfo> errorQueBookList) {
                callBack.onResult(e.getCode(), e.getInfo(), errorQueBookList);
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                callBack.onResult(e.getCode(), e.getInfo(), null);
            }
        });
    }

    @Override
    public void loadPages(ExerciseData d, final IDetailCallBack callBack) {
        ErrorQueEngineHelper helper = new ErrorQueEngineHelper();
        helper.doPrepareData(d);
        final List<PageData> pDatas = helper.getPageDatas();
        final List<AnswerSheet> sheetDatas = helper.getAnswerSheetDatas();

        final List<AnswerCardData> cardDatas = new ArrayList<>();
        if (sheetDatas != null) {
            int qNo = 1;
            for (AnswerSheet sheetData : sheetDatas) {
                // Sheets of type -1 get no card at all. Types -2 and -3 get a card but no number,
                // and every other type gets the next number, starting at 1. For example, types 0,
                // -2, 0, -1, 0 give four cards numbered "1", none, "2", "3".
                if (-1 != sheetData.getType()) {
                    if (-2 != sheetData.getType() && sheetData.getType() != -3) {
                        sheetData.setqNum(String.valueOf(qNo));
                        qNo++;
                    }
                    AnswerCardData cardData = new AnswerCardData();
                    cardData.setSheetData(sheetData);
                    cardDatas.add(cardData);
                }
            }
        }

        //扫描需要下载的资源
        for (PageData data : pDatas) {
            BaseQuestion question = data.getTopData().getQuestion();
            switch (question.getQuestionType()) {
                // Only question type 9 is treated as oral and cast to OralQuestion; other types
                // need no download.
                case 9: {
                    OralQuestion oralQuestion = (OralQuestion) question;
                    List<String> netfiles = oralQuestion.getNetfiles();
                    if (netfiles == null || netfiles.size() == 0) {
                        break;
                    }
                    for (String netF : netfiles) {
                        //ver=net 判断本地文件是否存在
                        String localNetPath = d.getLocalResourceDir() + question.getQuestionId() + File.separator + netF;
                        if (!FileUtils.isFileExists(localNetPath)) {
                            //download
                            String netUrl = d.getResourceDir() + oralQuestion.getBaseurl() + File.separator + netF;
                            DownloadInfo dInfo = new DownloadInfo();
                            dInfo.setDownloadUrl(netUrl);
                            dInfo.setAddtime(TimeUtils.getCurrentTimeInMillSeconds());
                            dInfo.setDowntype(4);
                            dInfo.setKey(netUrl);
                            dInfo.setFilePath(SimilarQueFileUtils.getLocalNetPath(oralQuestion.getQuestionId(), netF));
                            dInfo.setName(oralQuestion.getBaseurl() + netF);
                            dInfo.setFileVersion("0");
                            // The download is only queued and not awaited, so pages may be shown
                            // before the file arrives.
                            DownloadMgr.addNewDownload(dInfo);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // Pages and answer cards are posted as two separate main-thread tasks, in this order.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.showPages(pDatas);
            }
        });
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.initAnswerSheet(cardDatas);
            }
        });
    }

    @Override
    public void loadPages(ExerciseData d, final CommonCallBack callBack) {
        ErrorQueEngineHelper helper = new ErrorQueEngineHelper();
        helper.doPrepareData(d);
        List<AnswerSheet> sheetDatas = helper.getAnswerSheetDatas();
        final List<AnswerCardData> cardDatas = new ArrayList<>();
        if (sheetDatas != null) {
            int qNo = 1;
            for (AnswerSheet sheetData : sheetDatas) {
                // Same card rule as above: -1 is left out, while -2 and -3 are kept unnumbered.
                if (-1 != sheetData.getType()) {
                    if (-2 != sheetData.getType() && sheetData.getType() != -3) {
                        sheetData.setqNum(String.valueOf(qNo));
                        qNo++;
                    }
                    AnswerCardData cardData = new AnswerCardData();
                    cardData.setSheetData(sheetData);
                    cardDatas.add(cardData);
                }
            }
        }
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.onResult(0, cardDatas);
            }
        });
    }
}
