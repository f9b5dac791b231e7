/*
 * Declares the contract for course notes and class activities (votes and shows). The FromWeb and
 * ToWeb methods start asynchronous server requests and return at once. Note results come back as
 * EventBus events, and vote and show results come through the nested callback interfaces, which
 * carry the server code and info plus a payload. The FormDB and FromLocal methods read the local
 * database synchronously and see whatever the last web call stored.
 */
package com.up366.logic.course.logic.detail.note;

import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.course.db.CourseAct;
import com.up366.logic.course.db.NoteInfo;
import com.up366.logic.course.db.show.ActShowInfo;
import com.up366.logic.course.db.show.ActShowReplyInfo;
import com.up366.logic.course.db.vote.ActVotePeople;
import com.up366.logic.course.db.vote.ActVoteResult;

import java.util.List;

public interface INoteMgr extends IBaseMgr {

    /**
     * 提交笔记到服务器
     *
     * @param courseId
     * @param bookId
     * @param chapterId
     * @param pageId
     */
    void submitMyNoteToWeb(String courseId, String bookId, String chapterId, String pageId, String noteId, String title, String content, int type);


    /**
     * 从远程服务器同步笔记
     *
     * @param courseId
     * @param bookId
     * @param chapterId
     * @param pageId
     * @param notePageInfo
     * @param page
     */
    void getNoteListFromWeb(String courseId, String bookId, String chapterId, String pageId, NoteInfo notePageInfo, int page, String tipLabel);

    /**
     * 从服务器删除笔记
     *
     * @param noteId
     */
    void deleteNoteToWeb(String noteId);

    /**
     * 从本地获取笔记
     *
     * @param courseId
     * @param bookId
     * @param chapterId
     * @return
     */
    List<NoteInfo> getNoteListFormDB(String courseId, String bookId, String chapterId);

    /**
     * 从数据库获取已结束的活动列表
     *
     * @param courseId
     * @return
     */
    List<CourseAct> getFinishedActListFormDB(int courseId);
    // get note info
    interface NoteInfoResult{
        /**
         * Receives the parsed note on success. In NoteMgr the error path passes null here, as it
         * does for the other payload callbacks below.
         */
        void onResult(int code, String info, NoteInfo noteInfo);
    }
    void getNoteInfoFromWeb(String noteId, INoteMgr.NoteInfoResult result);

    // act vote
    interface actVoteResult{
        void onResult(int code, String info, List<ActVoteResult> voteResults);
    }
    void getActVoteResultFromWeb(String activityId, INoteMgr.actVoteResult result);

    interface actVoteVoteResult{
        void onResult(int code, String info);
    }
    /**
     * optionIds is sent as one comma-joined string and must hold at least one id.
     */
    void submitActVoteResultToWeb(String activityId, List<String> optionIds, INoteMgr.actVoteVoteResult result);

    interface actVotePeopleResult{
        void onResult(int code, String info, List<ActVotePeople> peopleList);
    }
    void getActVotePeopleFromWeb(String activityId, String optionId, INoteMgr.actVotePeopleResult result);

    // act show
    interface actShowInfoResult{
        void onResult(int code, String info, ActShowInfo showInfo);
    }
    void getActShowInfoFromWeb(String activityId, INoteMgr.actShowInfoResult result);

    interface actShowReplyListResult{
        void onResult(int code, String info, List<ActShowReplyInfo> replyList);
    }
    /**
     * For pages after the first, lastReplyInfo supplies the paging cursor, and order chooses how
     * the returned list is sorted by floor.
     */
    void getActShowReplyListFromWeb(String activityId, ActShowReplyInfo lastReplyInfo, int order, int page, String tipLabel, INoteMgr.actShowReplyListResult result);

    interface actShowReplyLikeResult{
        void onResult(int code, ActShowReplyInfo replyInfo);
    }

    interface actMyShowReplyResult{
        void onResult(int code);
    }

    /**
     * Reads only what earlier web calls stored; order 1 sorts by floor ascending and any other
     * value sorts descending.
     */
    List<ActShowReplyInfo> getActShowReplyListFromLocal(String activityId, int order);
}
