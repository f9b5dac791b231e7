package com.up366.logic.course.logic.detail.active;

import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.course.db.CourseAct;
import com.up366.logic.course.db.show.ActShowInfo;
import com.up366.logic.course.db.show.ActShowReplyInfo;
import com.up366.logic.course.db.vote.ActVoteInfo;
import com.up366.logic.course.db.vote.ActVotePeople;
import com.up366.logic.course.db.vote.ActVoteResult;

import java.util.List;

/**
 * 课程活动抽象接口
 */
public interface IActivityMgr extends IBaseMgr {

    /**
     * 从网络获取课程-活动列表
     * @param courseId
     * @param activityStatus
     * @param tipLabel
     */
    void getActListFromWeb(int courseId, CourseAct actInfo, int activityStatus,int page,String tipLabel);


    /**
     * 读取课程-活动列表
     * @param courseId
     * @param dataType
     * @return
     */
    List<CourseAct> getActListFormDB(int courseId, int dataType);

    /**
     * Same as getActListFormDB(courseId, 2).
     */
    List<CourseAct> getCurrentActListFormDB(int courseId);

    /**
     * Same as getActListFormDB(courseId, 1).
     */
    List<CourseAct> getFinishedActListFormDB(int courseId);

    /**
     * 设置活动（投票、晒作品）结束
     * @param act
     */
    void setActOver(final CourseAct act);

    /**
     * 设置活动（投票、晒作品）删除
     * @param act
     */
    void setActDelete(final CourseAct act);

    /**
     * 从网络端获取投票活动信息
     * @param activityId
     * @param tipLabel
     * @param result
     */
    void getActVoteInfoFromWeb(final String activityId, final String tipLabel, actVoteInfoResult result);

    /**
     * ActivityMgr calls this once per request. actVoteInfo is null when the request failed.
     */
    interface actVoteInfoResult {
        void onResult(int code, String info, ActVoteInfo actVoteInfo);
    }

    /**
     * 从网络端获取投票活动结果
     * @param activityId
     * @param result
     */
    void getActVoteResultFromWeb(final String activityId, actVoteResult result);

    /**
     * voteResults is null when the request failed.
     */
    interface actVoteResult {
        void onResult(int code, String info, List<ActVoteResult> voteResults);
    }


    /**
     * （发送）提交投票结果到网络端
     * @param activityId
     * @param optionIds
     * @param result
     */
    void submitActVoteResultToWeb(final String activityId, List<String> optionIds, actVoteVoteResult result);

    /**
     * Only a code and info text come back. The submit response carries no body to the caller.
     */
    interface actVoteVoteResult {
        void onResult(int code, String info);
    }

    /**
     * 从网络端获取具体某个投票的投票人信息
     * @param activityId
     * @param optionId
     * @param result
     */
    void getActVotePeopleFromWeb(final String activityId, final String optionId, actVotePeopleResult result);

    /**
     * votePeopleList is null when the request failed.
     */
    interface actVotePeopleResult {
        void onResult(int code, String info, List<ActVotePeople> votePeopleList);
    }

    /**
     * 获取晒作品-学生提交的作品列表
     * @param activityId
     * @param order 回复排序
     * @param result
     */
    void getActShowReplyListFromWeb(final String activityId, final ActShowReplyInfo lastReplyInfo, final int order, final int page, final String tipLabel, actShowReplyListResult result);

    /**
     * replyInfo is the full locally cached list for the activity, not one page. It is null when
     * the request failed.
     */
    interface actShowReplyListResult {
        void onResult(int code, String info, List<ActShowReplyInfo> replyInfo);
    }

    /**(从本地数据库中读取回复信息列表)
     * @param activityId
     * @param order 回复排序：1==按楼层正序，其他==按楼层倒序
     */
    List<ActShowReplyInfo> getActShowReplyListFromLocal(String activityId, int order);

    /**
     * 获取晒作品-活动具体信息
     * @param activityId
     * @param result
     */
    void getActShowInfoFromWeb(final String activityId, actShowInfoResult result);

    /**
     * ShowInfo is null when the request failed.
     */
    interface actShowInfoResult {
        void onResult(int code, String info, ActShowInfo ShowInfo);
    }

    /**
     * 更新获取晒作品的回复喜欢数到网络端
     * @param showReplyInfo
     * @param likeResult
     */
    void updateLikedShowReplyCountToWeb(final ActShowReplyInfo showReplyInfo, actShowReplyLikeResult likeResult);

    /**
     * There is no info text. showReplyInfo is the same object that was passed in, already updated
     * with the new like state and count.
     */
    interface actShowReplyLikeResult {
        void onResult(int code, ActShowReplyInfo showReplyInfo);
    }


}
