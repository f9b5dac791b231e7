/*
 * Fetches wrong-question notebook and new-word notebook data from two HTTP services and hands the
 * parsed results either to a caller's callback or to the event bus as refresh events. Each method
 * builds an anonymous RequestParams subclass and passes it to HttpUtilsUp.post. In that subclass,
 * initParams fills the POST parameters, handleResponse turns the response body into model objects,
 * and onResponse passes the result on. Several methods come as pairs, where the overload without a
 * callback wraps the callback version in a lambda that posts an event. Two of the parsing steps
 * also write notebook counts into the shared CoursePageCountHolder.
 */
package com.up366.mobile.course.wrongnote;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.callback.ICallbackResponse;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.greendao.DaoSession;
import com.up366.mobile.common.event.WordNoteDetailListRefresh;
import com.up366.mobile.common.event.WordNoteFromListRefresh;
import com.up366.mobile.common.event.WordNoteKillMissingWordEvent;
import com.up366.mobile.common.event.WordNoteKilledListRefresh;
import com.up366.mobile.common.event.WordNoteRankListRefresh;
import com.up366.mobile.common.event.WrongNoteDetailBookListRefresh;
import com.up366.mobile.common.event.WrongNoteDetailListRefresh;
import com.up366.mobile.common.event.WrongNoteDetailStatInfoRefresh;
import com.up366.mobile.common.event.WrongNoteListRefresh;
import com.up366.mobile.common.event.WrongNoteRankCourseListRefresh;
import com.up366.mobile.common.event.WrongNoteRankListRefresh;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.Manager;
import com.up366.mobile.common.utils.ResponseUtil;
import com.up366.mobile.course.task.model.CoursePageCountHolder;
import com.up366.mobile.course.wrongnote.modle.NoteCountInfo;
import com.up366.mobile.course.wrongnote.modle.WordNoteFromInfo;
import com.up366.mobile.course.wrongnote.modle.WordNoteInfo;
import com.up366.mobile.course.wrongnote.modle.WordNoteRankInfo;
import com.up366.mobile.course.wrongnote.modle.WrongNoteBookInfo;
import com.up366.mobile.course.wrongnote.modle.WrongNoteCourseInfo;
import com.up366.mobile.course.wrongnote.modle.WrongNoteKnowledgeInfo;
import com.up366.mobile.course.wrongnote.modle.WrongNoteRankInfo;
import com.up366.mobile.course.wrongnote.modle.WrongNoteStatInfo;
import com.up366.mobile.course.wrongnote.modle.WrongNoteSubjectInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds the Manager and the DaoSession taken from it, while every request below goes through the
 * static HttpUtilsUp and EventBusUtilsUp helpers.
 */
public class WrongNoteMgr {
    private final Manager manager;
    private final DaoSession db;

    /**
     * The session is read from manager.db() once, here, and kept in the final db field for the
     * life of this object.
     */
    public WrongNoteMgr(Manager manager) {
        this.manager = manager;
        db = manager.db();
    }


    /**
     * 错题本科目列表
     */
    public void fetchWrongNoteList() {
        // Delegates to the callback overload, so any code that listens for WrongNoteListRefresh
        // receives the same resp and result a direct callback would get.
        fetchWrongNoteList((Response resp, List<WrongNoteSubjectInfo> result) ->
                EventBusUtilsUp.post(new WrongNoteListRefresh(resp, result)));
    }

    /**
     * 错题本科目列表
     */
    public void fetchWrongNoteList(ICallbackResponse<List<WrongNoteSubjectInfo>> callback) {
        HttpUtilsUp.post(new RequestParams<List<WrongNoteSubjectInfo>>("https://wrongnote-api.learning.example/client/wrongnote/student/subject/list") {
            @Override
            public List<WrongNoteSubjectInfo> handleResponse(Response resp, String result) {
                // The subject count is written to CoursePageCountHolder inside handleResponse,
                // which runs before onResponse, so the holder already shows the new number when
                // the callback fires. For example, three parsed subjects set the wrong-note number
                // to 3.
                List<WrongNoteSubjectInfo> wrongNoteSubjectInfos = ResponseUtil.parseArray(result, WrongNoteSubjectInfo.class);
                CoursePageCountHolder.update(holder -> holder.setWrongNoteNum(wrongNoteSubjectInfos.size()));
                return wrongNoteSubjectInfos;
            }

            @Override
            public void onResponse(Response resp, List<WrongNoteSubjectInfo> result) {
                // The base onResponse runs first, and the caller's callback is invoked only after
                // it returns.
                super.onResponse(resp, result);
                callback.onResult(resp, result);
            }
        });
    }



    /**
     * 确定科目获取对应的知识点列表
     */
    public void fetchWrongNoteDetailList(final int stageId, final int subjectId,
                                         final String bookId) {
        HttpUtilsUp.post(new RequestParams<List<WrongNoteKnowledgeInfo>>(
                "https://wrongnote-api.learning.example/client/wrongnote/student/knowledge/list") {
            @Override
            public void initParams(Map<String, Object> params) {
                // This override does not call super.initParams, so only these three keys are set
                // here, with bookId passed through as given, null included.
                params.put("stageId", stageId);
                params.put("subjectId", subjectId);
                params.put("bookId", bookId);
            }

            @Override
            public List<WrongNoteKnowledgeInfo> handleResponse(Response resp, String result) {
                return ResponseUtil.parseArray(result, WrongNoteKnowledgeInfo.class);
            }

            @Override
            public void onResponse(Response resp, List<WrongNoteKnowledgeInfo> result) {
                super.onResponse(resp, result);
                EventBusUtilsUp.post(new WrongNoteDetailListRefresh(resp, result));
            }
        });
    }

    /**
     * 错题统计信息
     */
    public void fetchWrongNoteDetailStatList(final int stageId, final int subjectId,
                                             final String bookId) {

        // Uses the same three filters as the knowledge list but parses a single WrongNoteStatInfo
        // object rather than an array.
        HttpUtilsUp.post(new RequestParams<WrongNoteStatInfo>(
                "https://wrongnote-api.learning.example/client/wrongnote/student/subject/stat") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("stageId", stageId);
                params.put("subjectId", subjectId);
                params.put("bookId", bookId);
            }

            @Override
            public WrongNoteStatInfo handleResponse(Response resp, String result) {
                return ResponseUtil.parseObject(result, WrongNoteStatInfo.class);
            }

            @Override
            public void onResponse(Response resp, WrongNoteStatInfo result) {
                super.onResponse(resp, result);
                EventBusUtilsUp.post(new WrongNoteDetailStatInfoRefresh(resp, result));
            }
        });
    }

    /**
     * 获取教材列表
     */
    public void fetchWrongNoteDetailBookList(final int stageId, final int subjectId) {
        HttpUtilsUp.post(new RequestParams<List<WrongNoteBookInfo>>(
                "https://wrongnote-api.learning.example/client/wrongnote/student/book/list") {
            @Override
            public void initParams(Map<String, Object> params) {
                // Unlike the knowledge and stat requests, this one keeps whatever the base
                // initParams adds and then appends stageId and subjectId.
                super.initParams(params);
                params.put("stageId", stageId);
                params.put("subjectId", subjectId);
            }

            @Override
            public List<WrongNoteBookInfo> handleResponse(Response resp, String result) {
                return ResponseUtil.parseArray(result, WrongNoteBookInfo.class);
            }

            @Override
            public void onResponse(Response resp, List<WrongNoteBookInfo> result) {
                super.onResponse(resp, result);
                EventBusUtilsUp.post(new WrongNoteDetailBookListRefresh(resp, result));
            }
        });
    }



    /**
     * 错题本排名 选择教材列表
     */
    public void fetchWrongNoteRankCourseList(final int stageId, final int subjectId) {
        // The course list is what a ranking screen needs to supply a courseId to
        // fetchWrongNoteRankList.
        HttpUtilsUp.post(new RequestParams<List<WrongNoteCourseInfo>>(
                "https://wrongnote-api.learning.example/client/wrongnote/student/course/list") {
            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                params.put("stageId", stageId);
                params.put("subjectId", subjectId);
            }

            @Override
            public List<WrongNoteCourseInfo> handleResponse(Response resp, String result) {
                return ResponseUtil.parseArray(result, WrongNoteCourseInfo.class);
            }

            @Override
            public void onResponse(Response resp, List<WrongNoteCourseInfo> result) {
                super.onResponse(resp, result);
                EventBusUtilsUp.post(new WrongNoteRankCourseListRefresh(resp, result));
            }
        });
    }

    /**
     * 错题本排名列表
     */
    public void fetchWrongNoteRankList(final String courseId, final int curPage, final int pageSize,
                                       final String orderType, final String orderField) {
        HttpUtilsUp.post(new RequestParams<List<WrongNoteRankInfo>>(
                "https://wrongnote-api.learning.example/client/wrongnote/v2/rank/list") {
            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                params.put("courseId", courseId);
                // Paging uses the dotted keys pager.pageSize and pager.currentPage, and the reply
                // is read by parsePagerList rather than parseArray, so the result holds only the
                // entries of the requested page.
                params.put("pager.pageSize", pageSize);
                params.put("pager.currentPage", curPage);
                params.put("orderType", orderType);
                params.put("orderField", orderField);
            }

            @Override
            public List<WrongNoteRankInfo> handleResponse(Response resp, String result) {
                return ResponseUtil.parsePagerList(result, WrongNoteRankInfo.class);
            }

            @Override
            public void onResponse(Response resp, List<WrongNoteRankInfo> result) {
                super.onResponse(resp, result);
                EventBusUtilsUp.post(new WrongNoteRankListRefresh(resp, result));
            }
        });
    }

    /**
     * 生词本教材列表
     */
    public void fetchWordNoteDetailBookList() {
        // Posts WrongNoteDetailBookListRefresh, the same event type as
        // fetchWrongNoteDetailBookList, so a subscriber cannot tell from the event type alone
        // which notebook's book list arrived.
        HttpUtilsUp.post(new RequestParams<List<WrongNoteBookInfo>>(
                "https://words-api.learning.example/client/words/student/book/list") {
            @Override
            public List<WrongNoteBookInfo> handleResponse(Response resp, String result) {
                return ResponseUtil.parseArray(result, WrongNoteBookInfo.class);
            }

            @Override
            public void onResponse(Response resp, List<WrongNoteBookInfo> result) {
                super.onResponse(resp, result);
                EventBusUtilsUp.post(new WrongNoteDetailBookListRefresh(resp, result));
            }
        });
    }

    /**
     *  根据教材获取统计信息
     */
    public void fetchWordNoteDetailStatList(final String bookId) {
        fetchWordNoteDetailStatList(bookId, new ICallbackResponse<List<WrongNoteStatInfo>>() {
            @Override
            public void onResult(Response resp, List<WrongNoteStatInfo> result) {
                // The stat endpoint returns an array, but the event carries a single object. A
                // null or empty list gives null, and otherwise only element 0 is used, so a reply
                // with two stats posts only the first one.
                EventBusUtilsUp.post(new WrongNoteDetailStatInfoRefresh(resp, result == null || result.isEmpty() ? null : result.get(0)));
            }
        });
    }

    /**
     * Callback form of the word-stat request, which hands the whole parsed list to the callback
     * without reducing it.
     */
    public void fetchWordNoteDetailStatList(final String bookId, ICallbackResponse<List<WrongNoteStatInfo>> callback) {
        HttpUtilsUp.post(new RequestParams<List<WrongNoteStatInfo>>(
                "https://words-api.learning.example/client/words/student/stat/info") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("bookId", bookId);
            }

            @Override
            public List<WrongNoteStatInfo> handleResponse(Response resp, String result) {
                List<WrongNoteStatInfo> wrongNoteStatInfos = ResponseUtil.parseArray(result, WrongNoteStatInfo.class);
                return wrongNoteStatInfos;
            }

            @Override
            public void onResponse(Response resp, List<WrongNoteStatInfo> result) {
                super.onResponse(resp, result);
                callback.onResult(resp, result);
            }
        });
    }


    /**
     * 根据教材获取生词列表
     */
    public void fetchWordNoteDetailList(final String bookId) {
        HttpUtilsUp.post(new RequestParams<List<WordNoteInfo>>(
                "https://words-api.learning.example/client/words/student/word/list") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("bookId", bookId);
            }

            @Override
            public List<WordNoteInfo> handleResponse(Response resp, String result) {
                return ResponseUtil.parseArray(result, WordNoteInfo.class);
            }

            @Override
            public void onResponse(Response resp, List<WordNoteInfo> result) {
                super.onResponse(resp, result);
                EventBusUtilsUp.post(new WordNoteDetailListRefresh(resp, result));
            }
        });
    }

    /**
     * The classify argument is sent under the key isToday. onResponse posts
     * WordNoteKilledListRefresh directly, without calling super.onResponse first.
     */
    public void fetchWordNoteKilledList(final String bookId, final int classify) {
        HttpUtilsUp.post(new RequestParams<List<WordNoteInfo>>(
                "https://words-api.learning.example/client/words/student/word/list/killed") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("bookId", bookId);
                params.put("isToday", classify);
            }

            @Override
            public List<WordNoteInfo> handleResponse(Response resp, String result) {
                return ResponseUtil.parseArray(result, WordNoteInfo.class);
            }

            @Override
            public void onResponse(Response resp, List<WordNoteInfo> result) {
                EventBusUtilsUp.post(new WordNoteKilledListRefresh(resp, result));
            }
        });
    }


    /**
     * 生词排行 选择教材
     */
    public void fetchWordNoteRankCourseList() {
        // Posts WrongNoteRankCourseListRefresh, the same event as the wrong-note course list, so
        // both rankings share one course-selection event.
        HttpUtilsUp.post(new RequestParams<List<WrongNoteCourseInfo>>("https://words-api.learning.example/client/words/student/course/list") {
            @Override
            public List<WrongNoteCourseInfo> handleResponse(Response resp, String result) {
                return ResponseUtil.parseArray(result, WrongNoteCourseInfo.class);
            }

            @Override
            public void onResponse(Response resp, List<WrongNoteCourseInfo> result) {
                super.onResponse(resp, result);
                EventBusUtilsUp.post(new WrongNoteRankCourseListRefresh(resp, result));
            }
        });
    }

    /**
     * 排行榜数据
     */
    public void fetchWordNoteRankList(final String courseId) {
        HttpUtilsUp.post(new RequestParams<List<WordNoteRankInfo>>(
                "https://words-api.learning.example/client/words/rank/list") {
            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                params.put("courseId", courseId);
            }

            @Override
            public List<WordNoteRankInfo> handleResponse(Response resp, String result) {
                // parseArrayByName reads the array stored under the key list in the reply, rather
                // than a top-level array.
                return ResponseUtil.parseArrayByName(result, WordNoteRankInfo.class, "list");
            }

            @Override
            public void onResponse(Response resp, List<WordNoteRankInfo> result) {
                super.onResponse(resp, result);
                EventBusUtilsUp.post(new WordNoteRankListRefresh(resp, result));
            }
        });
    }

    /**
     * Paged version of fetchWordNoteRankList. It sends the same pager keys as
     * fetchWrongNoteRankList and parses the reply the same way, but posts WordNoteRankListRefresh.
     */
    public void fetchWordNoteRankListV2(final String courseId, final int curPage, final int pageSize,
                                       final String orderType, final String orderField) {
        HttpUtilsUp.post(new RequestParams<List<WordNoteRankInfo>>(
                "https://words-api.learning.example/client/words/v2/rank/list") {
            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                params.put("courseId", courseId);
                params.put("pager.pageSize", pageSize);
                params.put("pager.currentPage", curPage);
                params.put("orderType", orderType);
                params.put("orderField", orderField);
            }

            @Override
            public List<WordNoteRankInfo> handleResponse(Response resp, String result) {
                return ResponseUtil.parsePagerList(result, WordNoteRankInfo.class);
            }

            @Override
            public void onResponse(Response resp, List<WordNoteRankInfo> result) {
                super.onResponse(resp, result);
                EventBusUtilsUp.post(new WordNoteRankListRefresh(resp, result));
            }
        });
    }

    /**
     * 查看生词出现来源列表
     */
    public void fetchWordNoteFromList(final String bookId, final String wordId, final int classify,
                                      ICallbackResponse<List<WordNoteFromInfo>> callback) {
        // classify is used only to choose the endpoint and is never sent. A value of -1 selects
        // the word detail list, and any other value, such as 0 or 1, selects the killed-word
        // detail list.
        RequestParams request = new RequestParams<List<WordNoteFromInfo>>(
                classify == -1
                        ? "https://words-api.learning.example/client/words/student/word/detail/list"
                        : "https://words-api.learning.example/client/words/student/word/killed/detail/list") {
            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                params.put("bookId", bookId);
                params.put("wordId", wordId);
            }

            @Override
            public List<WordNoteFromInfo> handleResponse(Response resp, String result) {
                return ResponseUtil.parseArray(result, WordNoteFromInfo.class);
            }

            @Override
            public void onResponse(Response resp, List<WordNoteFromInfo> result) {
                super.onResponse(resp, result);
                callback.onResult(resp, result);
            }
        };
        // Unlike the other methods, this one builds the request in a local variable and posts it
        // afterwards, which has the same effect as posting it inline.
        HttpUtilsUp.post(request);
    }

    /**
     * Event form of the source list, which wraps the callback overload so the result arrives as
     * WordNoteFromListRefresh.
     */
    public void fetchWordNoteFromList(final String bookId, final String wordId, final int classify) {
        fetchWordNoteFromList(bookId, wordId, classify, (Response resp, List<WordNoteFromInfo> result) ->
                EventBusUtilsUp.post(new WordNoteFromListRefresh(resp, result)));
    }

    /**
     * Posts the same WordNoteFromListRefresh event as fetchWordNoteFromList. When
     * usedForKilledWord is false it uses the info/list endpoint rather than detail/list, and it
     * sorts the result before posting.
     */
    public void fetchWordSourceList(String bookId, String wordId, boolean usedForKilledWord) {
        HttpUtilsUp.post(new RequestParams<List<WordNoteFromInfo>>(
                usedForKilledWord
                        ? "https://words-api.learning.example/client/words/student/word/killed/detail/list"
                        : "https://words-api.learning.example/client/words/student/word/info/list") {
            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                params.put("bookId", bookId);
                params.put("wordId", wordId);
            }

            @Override
            public List<WordNoteFromInfo> handleResponse(Response resp, String result) {
                List<WordNoteFromInfo> res = ResponseUtil.parseArray(result, WordNoteFromInfo.class);
                // Sorts newest first by comparing o2 against o1. For example, addTime values 100,
                // 300 and 200 end up in the order 300, 200, 100. Long.compare keeps large time
                // values from overflowing, as a subtraction cast to int could.
                Collections.sort(res,  (WordNoteFromInfo o1, WordNoteFromInfo o2) -> Long.compare(o2.getAddTime(), o1.getAddTime()));
                return res;
            }

            @Override
            public void onResponse(Response resp, List<WordNoteFromInfo> result) {
                super.onResponse(resp, result);
                EventBusUtilsUp.post(new WordNoteFromListRefresh(resp, result));
            }
        });
    }

    public void getWordInfoToBrowse(final String wordId, ICallbackResponse<WordNoteInfo> callBack) {
        // Sends only wordId, with no base parameters. onResponse goes straight to the callback
        // without calling super.onResponse.
        HttpUtilsUp.post(new RequestParams<WordNoteInfo>("https://words-api.learning.example/client/words/student/word-info/get") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("wordId", wordId);
            }

            @Override
            public WordNoteInfo handleResponse(Response resp, String result) {
                return ResponseUtil.parseObject(result, WordNoteInfo.class);
            }

            @Override
            public void onResponse(Response resp, WordNoteInfo result) {
                callBack.onResult(resp, result);
            }
        });
    }

    public void fetchNoteCount(ICallbackResponse<NoteCountInfo> callBack) {
        HttpUtilsUp.post(new RequestParams<NoteCountInfo>("https://wrongnote-api.learning.example/client/wrongnote/word/wrong/count") {
            @Override
            public void initParams(Map<String, Object> params) {
                // The user id is read from Auth.UID() when the parameters are built, not when
                // fetchNoteCount is called.
                params.put("uid", Auth.UID());
            }

            @Override
            public NoteCountInfo handleResponse(Response resp, String result) {
                NoteCountInfo info = ResponseUtil.parseObject(result, NoteCountInfo.class);
                // Updates both counts in one holder update, copying wnCount into the wrong-note
                // number and wordCount into the word-note number. This overwrites the wrong-note
                // number that fetchWrongNoteList sets from its list size, so whichever reply is
                // handled last decides that value.
                CoursePageCountHolder.update(holder -> {
                    holder.setWrongNoteNum(info.getWnCount());
                    holder.setWordNoteNum(info.getWordCount());
                });
                return info;
            }

            @Override
            public void onResponse(Response resp, NoteCountInfo result) {
                // The callback is invoked without calling super.onResponse, just as in
                // getWordInfoToBrowse.
                callBack.onResult(resp, result);
            }
        });
    }

    public void killMissingWord(String wordId) {
        HttpUtilsUp.post(new RequestParams<Object>("https://words-api.learning.example/client/words/student/submit") {
            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                // The submit endpoint takes a list under wordIds, so the single id is wrapped in a
                // new one-element list.
                List<String> wordIds = new ArrayList<>();
                wordIds.add(wordId);
                params.put("wordIds", wordIds);
            }

            @Override
            public void onResponse(Response resp, Object result) {
                super.onResponse(resp, result);
                // The event carries only resp and no word id, so a listener that needs to know
                // which word was killed must track that itself.
                EventBusUtilsUp.post(new WordNoteKillMissingWordEvent(resp));
            }
        });
    }
}
