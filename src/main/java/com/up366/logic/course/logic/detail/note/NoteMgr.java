/*
 * Implements the note and activity requests of INoteMgr on top of HttpMgrV10 and the database
 * helpers inherited from BaseMgr. Each web method builds an anonymous RequestCommon that fills the
 * request parameters and turns the response string into a typed value in hanleResponse. Success
 * and failure are both reported: the note methods post CourseNoteEvent, NoteListUpdateEvent or
 * NoteDeleteEvent with the server code and info, while the vote and show methods call the caller's
 * optional callback. List requests are paged ten at a time: a first page replaces the stored rows,
 * later pages are merged in, and the local read methods then serve that cache.
 */
package com.up366.logic.course.logic.detail.note;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.logic.common.event_bus.CourseNoteEvent;
import com.up366.logic.common.event_bus.NoteDeleteEvent;
import com.up366.logic.common.event_bus.NoteListUpdateEvent;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.utils.PagerUtil;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.course.db.CourseAct;
import com.up366.logic.course.db.NoteInfo;
import com.up366.logic.course.db.show.ActShowInfo;
import com.up366.logic.course.db.show.ActShowReplyInfo;
import com.up366.logic.course.db.vote.ActVotePeople;
import com.up366.logic.course.db.vote.ActVoteResult;
import com.up366.logic.course.logic.imgupload.ImageAttachInfo;

import java.util.List;
import java.util.Map;

public class NoteMgr extends BaseMgr implements INoteMgr {
    /**
     * Passed as fromType to submitMyNoteToWeb. Only UPDATE_FLAG makes the request carry a noteId,
     * so any other value posts the note without one.
     */
    public static int SAVE_FLAG = 1;

    public static int UPDATE_FLAG = 2;

    private ILogMgr logMgr = ContextMgr.getService(ILogMgr.class);

    public NoteMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void submitMyNoteToWeb(final String courseId, final String bookId, final String chapterId, final String pageId, final String noteId, final String title, final String content, final int fromType) {
        Logger.info("courseId---" + courseId + "---bookId---" + bookId + "---chapterId---" + chapterId + "---pageId---" + pageId + "---noteTitle---" + title + "---content---" + content+ "---noteId---"+noteId);
        // The note fields go out through initPostParams; the response string is returned
        // unchanged, and only the posted event reports the outcome.
        HttpMgrV10.postString("http://school.example/client/note/save", new RequestCommon<String>() {

            @Override
            public void initPostParams(Map<String, String> params) {
                super.initPostParams(params);
                params.put("courseId", courseId);
                params.put("bookId", bookId);
                params.put("chapterId", chapterId);
                params.put("pageId", pageId);
                // With fromType 2 the existing noteId is sent; with 1 (SAVE_FLAG) no noteId key is
                // added at all.
                if (fromType == UPDATE_FLAG) {
                    params.put("noteId", noteId);
                }
                params.put("noteTitle", title);
                params.put("noteContent", content);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                // Success and failure both post CourseNoteEvent, so subscribers must tell them
                // apart by the code it carries.
                EventBusUtils.post(new CourseNoteEvent(e.getCode(), e.getInfo()));
                return response;
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                EventBusUtils.post(new CourseNoteEvent(e.getCode(), e.getInfo()));
            }
        });
    }


    @Override
    public void getNoteListFromWeb(final String courseId, final String bookId, final String chapterId, final String pageId, final NoteInfo noteInfo, final int page, final String tipLabel) {
        HttpMgrV10.postString("http://school.example/client/note/list", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("courseId", courseId);
                params.put("bookId", bookId);
                params.put("chapterId", chapterId);
                params.put("pageId", pageId);
                // Pages are numbered from 1 with a fixed size of 10, and page 1 triggers the local
                // reset in hanleResponse.
                params.put("pager.currentPage", String.valueOf(page));
                params.put("pager.pageSize", String.valueOf(10));
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                // Saves TimeUtils.getCurrentTimeInSeconds() under the caller's preference key
                // tipLabel each time a page response is handled.
                PreferenceUtils.putInt(tipLabel, TimeUtils.getCurrentTimeInSeconds());
                String data = PagerUtil.parse(response, "http://school.example/client/note/list");
                List<NoteInfo> noteInfoList = JSON.parseArray(data, NoteInfo.class);
                // 如果是第一页，先清空本地笔记再保存
                if (page == 1) {
                    // deleteAll clears every stored note, not only those of this course, book and
                    // chapter, so after a first page the table holds just that page. Later pages
                    // are added on top; for example, page 2 adds notes 11 to 20.
                    deleteAll(NoteInfo.class);
                    saveOrUpdateAll(noteInfoList);
                }
                else {
                    saveOrUpdateAll(noteInfoList);
                }
                // Posted after the database writes, so a listener that calls getNoteListFormDB
                // sees the new page.
                EventBusUtils.post(new NoteListUpdateEvent(e.getCode(), e.getInfo()));
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                EventBusUtils.post(new NoteListUpdateEvent(e.getCode(), e.getInfo()));
            }
        });
    }

    @Override
    public List<NoteInfo> getNoteListFormDB(String courseId, String bookId, String chapterId) {
        // All three ids must match. With the descending flag true on add_time, the newest note
        // comes first.
        WhereBuilder builder = WhereBuilder.b("course_id", "=", courseId).and("book_id", "=", bookId).and("chapter_id", "=", chapterId);
        return findAll(Selector.from(NoteInfo.class).where(builder).orderBy("add_time", true));
    }

    @Override
    public void deleteNoteToWeb(final String noteId) {
        HttpMgrV10.postString("http://school.example/client/note/del", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("noteId", noteId);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                // 删除数据库的记录
                delete(NoteInfo.class, WhereBuilder.b("note_id", "=", noteId));
                // The local row is removed only on this success path. On failure the note stays in
                // the database and only NoteDeleteEvent carries the error code.
                EventBusUtils.post(new NoteDeleteEvent(e.getCode(), e.getInfo()));
                return response;
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                EventBusUtils.post(new NoteDeleteEvent(e.getCode(), e.getInfo()));
            }
        });
    }

    @Override
    public List<CourseAct> getFinishedActListFormDB(int courseId) {
        // courseId is an int, so it is concatenated into the SQL as a number. Rows with
        // activity_status 1 are returned newest first by create_time.
        List<CourseAct> actList = execute(CourseAct.class, "SELECT * from course_activity where course_id = " + courseId + " and activity_status = 1  order by create_time desc");
        return actList;
    }

    @Override
    public void getNoteInfoFromWeb(final String noteId, final INoteMgr.NoteInfoResult result){
        HttpMgrV10.postString("http://school.example/client/note/info", new RequestCommon<NoteInfo>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("noteId", noteId);
            }

            @Override
            public NoteInfo hanleResponse(ErrInfo e, String response) {
                // Nothing is stored locally; the parsed note only reaches the callback.
                return JSON.parseObject(response, NoteInfo.class);
            }

            @Override
            public void onResponse(ErrInfo e, NoteInfo noteInfo) {
                super.onResponse(e, noteInfo);
                // result may be null, and the response is then dropped once super.onResponse has
                // run.
                if (result != null){
                    result.onResult(e.getCode(), e.getInfo(), noteInfo);
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null){
                    // Errors deliver a null note, so callbacks must check the code before using
                    // the payload.
                    result.onResult(error.getCode(), error.getInfo(), null);
                }
            }
        });
    }

    @Override
    public void getActVoteResultFromWeb(final String activityId, final INoteMgr.actVoteResult result){
        HttpMgrV10.postString("http://school.example/client/vote/result", new RequestCommon<List<ActVoteResult>>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("activityId", activityId);
            }

            @Override
            public List<ActVoteResult> hanleResponse(ErrInfo e, String response) {
                // Vote results are parsed as an array and not cached, so each call goes back to
                // the server.
                return JSON.parseArray(response, ActVoteResult.class);
            }

            @Override
            public void onResponse(ErrInfo e, List<ActVoteResult> actVoteResults) {
                super.onResponse(e, actVoteResults);
                if (result != null){
                    result.onResult(e.getCode(), e.getInfo(), actVoteResults);
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null){
                    result.onResult(error.getCode(), error.getInfo(), null);
                }
            }
        });
    }

    @Override
    public void submitActVoteResultToWeb(final String activityId, final List<String> optionIds, final INoteMgr.actVoteVoteResult result){
        HttpMgrV10.postString("http://school.example/client/vote/student/vote", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("activityId", activityId);
                String options = "";
                // Builds a comma-separated list with a trailing comma that the next step trims;
                // for example, ["7", "9"] becomes "7,9," and then "7,9". At least one id is
                // required so that there is a comma to cut.
                for (String id : optionIds){
                    options += id + ",";
                }
                options = options.substring(0, options.length() -1);
                params.put("optionIdList", options);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                // The response body is ignored; the callback only receives the code and info from
                // ErrInfo.
                return "";
            }

            @Override
            public void onResponse(ErrInfo e, String info) {
                super.onResponse(e, info);
                if (result != null){
                    result.onResult(e.getCode(), e.getInfo());
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null){
                    result.onResult(error.getCode(), error.getInfo());
                }
            }
        });
    }

    @Override
    public void getActVotePeopleFromWeb(final String activityId, final String optionId, final INoteMgr.actVotePeopleResult result){
        HttpMgrV10.postString("http://school.example/client/vote/option/users", new RequestCommon<List<ActVotePeople>>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("activityId", activityId);
                // Sends both ids, and the parsed ActVotePeople array goes to the callback without
                // being cached.
                params.put("optionId", optionId);
            }

            @Override
            public List<ActVotePeople> hanleResponse(ErrInfo e, String response) {
                return JSON.parseArray(response, ActVotePeople.class);
            }

            @Override
            public void onResponse(ErrInfo e, List<ActVotePeople> votePeopleList) {
                super.onResponse(e, votePeopleList);
                if (result != null){
                    result.onResult(e.getCode(), e.getInfo(), votePeopleList);
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null){
                    result.onResult(error.getCode(), error.getInfo(), null);
                }
            }
        });
    }

    @Override
    public void getActShowInfoFromWeb(final String activityId, final INoteMgr.actShowInfoResult result){
        HttpMgrV10.postString("http://school.example/client/show/info", new RequestCommon<ActShowInfo>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("activityId", activityId);
            }

            @Override
            public ActShowInfo hanleResponse(ErrInfo e, String response) {
                // Show details are parsed and passed on without touching the database.
                return JSON.parseObject(response, ActShowInfo.class);
            }

            @Override
            public void onResponse(ErrInfo e, ActShowInfo actShowInfo) {
                super.onResponse(e, actShowInfo);
                if (result != null){
                    result.onResult(e.getCode(), e.getInfo(), actShowInfo);
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null){
                    result.onResult(error.getCode(), error.getInfo(), null);
                }
            }
        });
    }

    @Override
    public void getActShowReplyListFromWeb(final String activityId, final ActShowReplyInfo lastReplyInfo, final int order, final int page, final String tipLabel, final INoteMgr.actShowReplyListResult result){
        HttpMgrV10.postString("http://school.example/client/show/list", new RequestCommon<List<ActShowReplyInfo>>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("activityId", activityId);
                params.put("order", "" + order);
                params.put("pager.currentPage", String.valueOf(page));
                params.put("pager.pageSize", String.valueOf(10));
                // Pages after the first send the showId and floor of the last reply already held
                // as a cursor, alongside the page number. Page 1, or a null lastReplyInfo, sends
                // only the page number and size.
                if (page != 1 && lastReplyInfo != null){
                    params.put("pager.id", "" + lastReplyInfo.getShowId());
                    params.put("pager.floor", "" + lastReplyInfo.getFloor());
                }
            }

            @Override
            public List<ActShowReplyInfo> hanleResponse(ErrInfo e, String response) {
                PreferenceUtils.putInt(tipLabel, TimeUtils.getCurrentTimeInSeconds());
                String data = PagerUtil.parse(response, "http://school.example/client/show/list");
                List<ActShowReplyInfo> ret = JSON.parseArray(data, ActShowReplyInfo.class);
                // A first page clears every stored reply for all activities, along with the
                // ImageAttachInfo rows whose type is 1, before the new page is saved.
                if (page == 1) {
                    deleteAll(ActShowReplyInfo.class);
                    WhereBuilder whereBuilder = WhereBuilder.b("type", "=", 1);
                    delete(ImageAttachInfo.class, whereBuilder);
                }
                saveOrUpdateAll(ret);
                // The callback gets every stored reply of the activity, not only this page. For
                // example, after page 2 it holds up to 20 replies, sorted by the requested order.
                return getActShowReplyListFromLocal(activityId, order);
            }

            @Override
            public void onResponse(ErrInfo e, List<ActShowReplyInfo> actShowReplyInfos) {
                super.onResponse(e, actShowReplyInfos);
                if (result != null){
                    result.onResult(e.getCode(), e.getInfo(), actShowReplyInfos);
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null){
                    // On failure the stored replies are left as they were, and the callback gets
                    // null.
                    result.onResult(error.getCode(), error.getInfo(), null);
                }
            }
        });

    }

    @Override
    public List<ActShowReplyInfo> getActShowReplyListFromLocal(String activityId, int order){
        // The second orderBy argument is the descending flag: order 1 gives floors in ascending
        // order and anything else gives them descending.
        List<ActShowReplyInfo> replyList = findAll(Selector.from(ActShowReplyInfo.class).where("activity_id", "=", activityId).orderBy("floor", order != 1 ? true:false));
        return replyList;
    }

}
