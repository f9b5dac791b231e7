/*
 * Fetches a student's word-note data from the server (subject statistics, books, words, courses,
 * rankings, word sources, word details, practice papers), submits words, and turns prepared
 * exercise data into answer-card lists. Each network method builds a RequestCommon subclass that
 * adds its query parameters in initParams, converts the raw response string with fastjson in
 * hanleResponse, and has onResponse forward the typed result with the server's code and info to
 * the caller's CommonCallBack. On a failed request, onErrorResponse reports the error code and
 * info with null data instead. The two loadPages overloads number the answer sheets produced by
 * ErrorQueEngineHelper in the same way and deliver results through tasks posted to the main
 * thread. The IDetailCallBack overload also queues downloads for oral-question files that are not
 * yet stored locally.
 */
package com.up366.logic.wordnote.logic;

import com.alibaba.fastjson.JSON;
import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadMgr;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.FileUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.utils.PagerUtil;
import com.up366.logic.course.logic.detail.similarquestion.SimilarQueFileUtils;
import com.up366.logic.errorque.model.ErrorQueBaseInfo;
import com.up366.logic.errorque.model.ErrorQueBookInfo;
import com.up366.logic.errorque.model.ErrorQueCourseInfo;
import com.up366.logic.errorque.model.ErrorQueRankData;
import com.up366.logic.errorque.model.ErrorQueSubjectData;
import com.up366.logic.homework.AnswerCardData;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.IDetailCallBack;
import com.up366.logic.homework.logic.engine.page.PageData;
import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestion;
import com.up366.logic.homework.logic.engine.question.oral.OralQuestion;
import com.up366.logic.homework.logic.errorque.ErrorQueEngineHelper;
import com.up366.logic.homework.logic.paper.answersheet.AnswerSheet;
import com.up366.logic.wordnote.model.WordNoteData;
import com.up366.logic.wordnote.model.WordNoteFromData;
import com.up366.logic.wordnote.model.WordNoteInfo;
import com.up366.logic.wordnote.model.WordNotePaperInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements IWordNoteMgr on top of BaseMgr. Every public method returns void, so results reach
 * the caller only through the callback it passes in.
 */
public class WordNoteMgr extends BaseMgr implements IWordNoteMgr {
    /**
     * The log service is looked up from ContextMgr when each instance is created.
     */
    private ILogMgr logMgr = ContextMgr.getService(ILogMgr.class);

    /**
     * Passes the factory to BaseMgr; no other setup happens here.
     */
    public WordNoteMgr(MgrFactory factory) {
        super(factory);
    }

    /**
     * Requests the per-subject statistics for one book; the list, or null on error, goes to
     * callback together with the code and info.
     */
    public void getSubjectListOfStudent(final String bookId, final CommonCallBack<List<ErrorQueSubjectData>> callback) {
        class SubjectListRequest extends RequestCommon<List<ErrorQueSubjectData>> {
            SubjectListRequest() {
            }

            /**
             * Parses the body as a JSON array of ErrorQueSubjectData.
             */
            public List<ErrorQueSubjectData> hanleResponse(ErrInfo errInfo, String response) {
                return JSON.parseArray(response, ErrorQueSubjectData.class);
            }

            public void onResponse(ErrInfo errInfo, List<ErrorQueSubjectData> response) {
                callback.onResult(errInfo.getCode(), errInfo.getInfo(), response);
            }

            /**
             * Adds bookId to the request parameters; this override puts it straight into the map.
             */
            public void initParams(Map<String, String> params) {
                params.put("bookId", bookId);
            }

            /**
             * RequestCommon handles the error first, then the caller gets the error code and info
             * with null data, so callers must check the code before using the list; every request
             * below follows the same pattern.
             */
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                callback.onResult(error.getCode(), error.getInfo(), null);
            }
        }

        // A new request object is built on each call, so each request captures its own bookId and
        // callback.
        HttpMgrV10.getString("http://api.example/client/words/student/stat/info", new SubjectListRequest());
    }

    /**
     * Lists the student's books; initParams is not overridden, so this request adds no parameters
     * of its own.
     */
    public void getBookListOfStudent(final CommonCallBack<List<ErrorQueBookInfo>> callBack) {
        HttpMgrV10.getString("http://api.example/client/words/student/book/list", new RequestCommon<List<ErrorQueBookInfo>>() {
            public List<ErrorQueBookInfo> hanleResponse(ErrInfo errInfo, String response) {
                List<ErrorQueBookInfo> errorQueBookList = JSON.parseArray(response, ErrorQueBookInfo.class);
                return errorQueBookList;
            }

            public void onResponse(ErrInfo errInfo, List<ErrorQueBookInfo> errorQueBookList) {
                callBack.onResult(errInfo.getCode(), errInfo.getInfo(), errorQueBookList);
            }

            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                callBack.onResult(error.getCode(), error.getInfo(), null);
            }
        });
    }

    /**
     * Fetches the words recorded for one book.
     */
    public void getWordListOfStudent(final String bookId, final CommonCallBack<List<WordNoteData>> callBack) {
        class WordListRequest extends RequestCommon<List<WordNoteData>> {
            WordListRequest() {
            }

            public List<WordNoteData> hanleResponse(ErrInfo errInfo, String response) {
                return JSON.parseArray(response, WordNoteData.class);
            }

            public void onResponse(ErrInfo errInfo, List<WordNoteData> response) {
                callBack.onResult(errInfo.getCode(), errInfo.getInfo(), response);
            }

            public void initParams(Map<String, String> params) {
                // super.initParams runs before bookId is added, so whatever the base class puts in
                // the map is kept and bookId is set afterwards.
                super.initParams(params);
                params.put("bookId", bookId);
            }

            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                callBack.onResult(error.getCode(), error.getInfo(), null);
            }
        }

        HttpMgrV10.getString("http://api.example/client/words/student/word/list", new WordListRequest());
    }

    /**
     * Lists the student's courses in the same way as the book list, with no added parameters.
     */
    public void getCourseListOfStudent(final CommonCallBack<List<ErrorQueCourseInfo>> callBack) {
        HttpMgrV10.getString("http://api.example/client/words/student/course/list", new RequestCommon<List<ErrorQueCourseInfo>>() {
            public List<ErrorQueCourseInfo> hanleResponse(ErrInfo errInfo, String response) {
                List<ErrorQueCourseInfo> errorQueCourseInfoList = JSON.parseArray(response, ErrorQueCourseInfo.class);
                return errorQueCourseInfoList;
            }

            public void onResponse(ErrInfo errInfo, List<ErrorQueCourseInfo> errorQueCourseInfoList) {
                callBack.onResult(errInfo.getCode(), errInfo.getInfo(), errorQueCourseInfoList);
            }

            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                callBack.onResult(error.getCode(), error.getInfo(), null);
            }
        });
    }

    /**
     * Loads the word-note ranking for one course, sent as courseId.
     */
    public void getWordNoteRankList(final String courseId, final CommonCallBack<List<ErrorQueRankData>> callBack) {
        class RankListRequest extends RequestCommon<List<ErrorQueRankData>> {
            RankListRequest() {
            }

            public List<ErrorQueRankData> hanleResponse(ErrInfo errInfo, String response) {
                // Unlike the other list requests, the raw body is not parsed directly: it first
                // goes through PagerUtil.parse, keyed by the same endpoint string, and only the
                // string that returns is parsed as ErrorQueRankData.
                String data = PagerUtil.parse(response, "http://api.example/client/words/rank/list");
                return JSON.parseArray(data, ErrorQueRankData.class);
            }

            public void onResponse(ErrInfo errInfo, List<ErrorQueRankData> errorQueRankList) {
                callBack.onResult(errInfo.getCode(), errInfo.getInfo(), errorQueRankList);
            }

            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("courseId", courseId);
            }

            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                callBack.onResult(error.getCode(), error.getInfo(), null);
            }
        }

        HttpMgrV10.getString("http://api.example/client/words/rank/list", new RankListRequest());
    }

    /**
     * Fetches the sources of one word within a book; both bookId and wordId are sent, so the
     * caller needs both.
     */
    public void getWdFromListOfStudent(final String bookId, final String wordId, final CommonCallBack<List<WordNoteFromData>> callBack) {
        class WordFromListRequest extends RequestCommon<List<WordNoteFromData>> {
            WordFromListRequest() {
            }

            public List<WordNoteFromData> hanleResponse(ErrInfo errInfo, String response) {
                return JSON.parseArray(response, WordNoteFromData.class);
            }

            public void onResponse(ErrInfo errInfo, List<WordNoteFromData> errorQueRankList) {
                callBack.onResult(errInfo.getCode(), errInfo.getInfo(), errorQueRankList);
            }

            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("bookId", bookId);
                params.put("wordId", wordId);
            }

            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                callBack.onResult(error.getCode(), error.getInfo(), null);
            }
        }

        HttpMgrV10.getString("http://api.example/client/words/student/word/detail/list", new WordFromListRequest());
    }

    /**
     * Gets the details of one word for browsing; the response is parsed as a single JSON object,
     * not an array.
     */
    public void getWordInfoToBrowse(final String wordId, final CommonCallBack<WordNoteInfo> callBack) {
        HttpMgrV10.getString("http://api.example/client/words/student/word-info/get", new RequestCommon<WordNoteInfo>() {
            public WordNoteInfo hanleResponse(ErrInfo errInfo, String response) {
                return JSON.parseObject(response, WordNoteInfo.class);
            }

            public void onResponse(ErrInfo errInfo, WordNoteInfo data) {
                callBack.onResult(errInfo.getCode(), errInfo.getInfo(), data);
            }

            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("wordId", wordId);
            }

            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                callBack.onResult(error.getCode(), error.getInfo(), null);
            }
        });
    }

    /**
     * Requests the set of words to practise for a book, parsed as one WordNotePaperInfo object.
     */
    public void getWordToKill(final String bookId, final CommonCallBack<WordNotePaperInfo> callBack) {
        class WordExtractRequest extends RequestCommon<WordNotePaperInfo> {
            WordExtractRequest() {
            }

            public WordNotePaperInfo hanleResponse(ErrInfo errInfo, String response) {
                return JSON.parseObject(response, WordNotePaperInfo.class);
            }

            public void onResponse(ErrInfo errInfo, WordNotePaperInfo data) {
                callBack.onResult(errInfo.getCode(), errInfo.getInfo(), data);
            }

            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("bookId", bookId);
            }

            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                callBack.onResult(error.getCode(), error.getInfo(), null);
            }
        }

        HttpMgrV10.getString("http://api.example/client/words/student/word/extract", new WordExtractRequest());
    }

    /**
     * Submits words given as one wordIds string, which is sent unchanged as a single parameter, so
     * the caller must build it in the form the server expects.
     */
    public void getWordToSubmit(final String wordIds, final CommonCallBack<String> callBack) {
        class WordSubmitRequest extends RequestCommon<String> {
            WordSubmitRequest() {
            }

            /**
             * The response body is dropped: both the success and the error path call the
             * two-argument onResult, so the caller only ever learns the code and info.
             */
            public String hanleResponse(ErrInfo errInfo, String response) {
                return null;
            }

            public void onResponse(ErrInfo errInfo, String data) {
                callBack.onResult(errInfo.getCode(), errInfo.getInfo());
            }

            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("wordIds", wordIds);
            }

            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                callBack.onResult(error.getCode(), error.getInfo());
            }
        }

        HttpMgrV10.getString("http://api.example/client/words/student/submit", new WordSubmitRequest());
    }

    /**
     * Prepares the exercise with ErrorQueEngineHelper, builds numbered answer cards, queues
     * downloads of missing oral-question files, and then posts the pages and the cards to the main
     * thread. The card building and download queuing run on the calling thread.
     */
    public void loadPages(final ExerciseData exerciseData, final IDetailCallBack callBack) {
        final List<AnswerCardData> cardDatas;
        ErrorQueEngineHelper helper = new ErrorQueEngineHelper();
        helper.doPrepareData(exerciseData);
        final List<PageData> pDatas = helper.getPageDatas();
        List<AnswerSheet> sheetDatas = helper.getAnswerSheetDatas();
        cardDatas = new ArrayList<>();
        if (sheetDatas != null) {
            // qNo counts only the sheets that get a number, so skipped and unnumbered sheets leave
            // no gap. For example, types 0, -1, -2, 5, 0 give four cards numbered 1, none, 2 and
            // 3.
            int qNo = 1;
            for (AnswerSheet sheetData : sheetDatas) {
                // A sheet of type -1 gets no card at all.
                if (-1 != sheetData.getType()) {
                    // types -2 and -3 get no question number
                    if (-2 != sheetData.getType() && sheetData.getType() != -3) {
                        // setqNum changes the AnswerSheet object that came from the helper, and
                        // the card refers to that same sheet.
                        sheetData.setqNum(String.valueOf(qNo));
                        qNo++;
                    }
                    AnswerCardData cardData = new AnswerCardData();
                    cardData.setSheetData(sheetData);
                    cardDatas.add(cardData);
                }
            }
        }


        // Only pages whose top question has type 9 are checked for files. The question is cast to
        // OralQuestion on that basis alone, so a type-9 question of any other class would throw
        // ClassCastException here.
        for (PageData pageData : pDatas) {
            BaseQuestion question = pageData.getTopData().getQuestion();
            if (question.getQuestionType() == 9) {
                OralQuestion oralQuestion = (OralQuestion) question;
                List<String> netfiles = oralQuestion.getNetfiles();
                // A null or empty netfiles list means there is nothing to download for this
                // question.
                if (!(netfiles == null || netfiles.size() == 0)) {
                    for (String netF : netfiles) {
                        // Presence is checked at the exercise's local resource directory plus
                        // question id and file name; a file found there is not queued.
                        String localNetPath = exerciseData.getLocalResourceDir() + question.getQuestionId() + File.separator + netF;
                        if (!FileUtils.isFileExists(localNetPath)) {
                            // The remote URL joins the exercise's resource directory, the
                            // question's base URL and the file name. It also serves as the
                            // download key, so requests for the same file carry the same key.
                            String netUrl = exerciseData.getResourceDir() + oralQuestion.getBaseurl() + File.separator + netF;
                            DownloadInfo dInfo = new DownloadInfo();
                            dInfo.setDownloadUrl(netUrl);
                            dInfo.setAddtime(TimeUtils.getCurrentTimeInMillSeconds());
                            dInfo.setDowntype(4);
                            dInfo.setKey(netUrl);
                            // The save path is built by SimilarQueFileUtils.getLocalNetPath from
                            // the question id and the file name.
                            dInfo.setFilePath(SimilarQueFileUtils.getLocalNetPath(oralQuestion.getQuestionId(), netF));
                            dInfo.setName(oralQuestion.getBaseurl() + netF);
                            dInfo.setFileVersion("0");
                            // Downloads are only queued here; the pages are posted below without
                            // waiting for them to finish.
                            DownloadMgr.addNewDownload(dInfo);
                        }
                    }
                }
            }
        }

        // Both callbacks run as main-thread tasks, with the pages posted first and the answer
        // sheet second. pDatas and cardDatas are final so that these anonymous tasks can capture
        // them.
        TaskUtils.postMainTask(new Task() {
            public void run() throws Exception {
                callBack.showPages(pDatas);
            }
        });
        TaskUtils.postMainTask(new Task() {
            public void run() throws Exception {
                callBack.initAnswerSheet(cardDatas);
            }
        });
    }

    /**
     * Builds the same numbered answer cards as the overload above but loads no pages and queues no
     * downloads. There is no error path: the caller always gets code 0 and the card list,
     * delivered on the main thread.
     */
    public void loadPages(ExerciseData exerciseData, final CommonCallBack callBack) {
        ErrorQueEngineHelper helper = new ErrorQueEngineHelper();
        helper.doPrepareData(exerciseData);
        List<AnswerSheet> sheetDatas = helper.getAnswerSheetDatas();
        final List<AnswerCardData> cardDatas = new ArrayList<>();
        if (sheetDatas != null) {
            int qNo = 1;
            for (AnswerSheet sheetData : sheetDatas) {
                if (-1 != sheetData.getType()) {
                    // types -2 and -3 get no question number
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
            public void run() throws Exception {
                callBack.onResult(0, cardDatas);
            }
        });
    }

    /**
     * Fetches one question's base info by questionId. The parameter is not declared final, but it
     * is never reassigned, which lets the local class read it.
     */
    public void getOriginalQuesFromServer(String questionId, final CommonCallBack<ErrorQueBaseInfo> callBack) {
        class QuestionInfoRequest extends RequestCommon<ErrorQueBaseInfo> {
            QuestionInfoRequest() {
            }

            /**
             * Parses a single ErrorQueBaseInfo object; on error the callback gets null data, as
             * with the other requests.
             */
            public ErrorQueBaseInfo hanleResponse(ErrInfo errInfo, String response) {
                return JSON.parseObject(response, ErrorQueBaseInfo.class);
            }

            public void onResponse(ErrInfo errInfo, ErrorQueBaseInfo data) {
                callBack.onResult(errInfo.getCode(), errInfo.getInfo(), data);
            }

            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("questionId", questionId);
            }

            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                callBack.onResult(error.getCode(), error.getInfo(), null);
            }
        }

        HttpMgrV10.getString("http://api.example/client/words/student/word/question-info", new QuestionInfoRequest());
    }
}
