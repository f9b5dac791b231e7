/*
 * ActivityMgr talks to the course activity server for activity lists, vote data and "show"
 * replies, and keeps the paged lists in the local database through the BaseMgr helpers. Most
 * methods build one HttpMgrV10 request from an anonymous RequestCommon: initParams fills the form
 * fields, hanleResponse parses the JSON body and may save it, and onResponse or onErrorResponse
 * hand the code and info onward. The activity list and the close and delete calls report back by
 * posting EventBus events. The vote and show calls report through the caller's callback interface,
 * and they skip it when it is null. Paged loads clear the cached rows on page 1 and pass the last
 * item as a cursor on later pages, and they mark a short page with ErrInfo.DATA_OVER.
 */
package com.up366.logic.course.logic.detail.active;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.logic.common.event_bus.ActListUpdateEvent;
import com.up366.logic.common.event_bus.CourseActSetDeleteEvent;
import com.up366.logic.common.event_bus.CourseActSetOverEvent;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.utils.PagerUtil;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.course.db.CourseAct;
import com.up366.logic.course.db.show.ActShowInfo;
import com.up366.logic.course.db.show.ActShowReplyInfo;
import com.up366.logic.course.db.vote.ActVoteInfo;
import com.up366.logic.course.db.vote.ActVotePeople;
import com.up366.logic.course.db.vote.ActVoteResult;
import com.up366.logic.mine.logic.personalinfo.UserInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 课程活动交互类
 */
public class ActivityMgr extends BaseMgr implements IActivityMgr {
    private ILogMgr logMgr = ContextMgr.getService(ILogMgr.class);

    public ActivityMgr(MgrFactory mgrFactory) {
        super(mgrFactory);
    }

    @Override
    public void getActListFromWeb(final int courseId, final CourseAct actInfo, final int status,final int page, final String tipLabel) {
        // Students and teachers get different list endpoints, chosen by UserInfo.isTeacher() at
        // call time; the student endpoint is the default.
        String url = "http://school.example/client/activity/list-of-studentv10";
        if(UserInfo.isTeacher())
            url = "http://school.example/client/activity/list-of-teacherv10";

        HttpMgrV10.postString(url, new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("courseId", String.valueOf(courseId));
                params.put("activityStatus", String.valueOf(status));
                params.put("pager.currentPage", String.valueOf(page));
                params.put("pager.pageSize", String.valueOf(10));
                // The cursor is sent for any page other than 1, and only when an anchor activity
                // is given. A null or empty activity ID is sent as an empty string, not left out.
                if (!(page == 1 || actInfo == null)) {
                    params.put("pager.id", StringUtils.isEmptyOrNull(actInfo.getActivityId()) ? "" : actInfo.getActivityId());
                }
            }

            @Override
            public String hanleResponse(ErrInfo err, String response) {
                // Stores the current time in seconds under the caller's tipLabel key. This happens
                // only when a response reaches hanleResponse, not on error.
                PreferenceUtils.putInt(tipLabel, TimeUtils.getCurrentTimeInSeconds());
                String data = PagerUtil.parse(response,"http://school.example/client/activity/list-of-studentv10");
                List<CourseAct> courseActs = JSON.parseArray(data, CourseAct.class);
                // On page 1, cached rows with this activity_status are removed before saving, so
                // activities the server no longer returns do not stay in the database. Later pages
                // only add or update rows.
                if(page == 1)
                    delete(CourseAct.class, WhereBuilder.b("activity_status", "=", status));
                saveOrUpdateAll(courseActs);
                // 100: no more pages
                if(courseActs == null || courseActs.size() < 10) err.setCode(ErrInfo.DATA_OVER);
                // Listeners get the result through this event rather than through the return
                // value; they read the new rows back with getActListFormDB. Because of the check
                // above, a page of 7 items carries DATA_OVER, while a full page of 10 keeps the
                // server's code.
                EventBusUtils.post(new ActListUpdateEvent(err.getCode(), err.getInfo(), status));

                // Returns null because the data has already been saved to the database and
                // signalled by the event.
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                // Failures post the same event type with the error code, so a list screen waiting
                // on this status receives an event on success and on error.
                EventBusUtils.post(new ActListUpdateEvent(error.getCode(), error.getInfo(), status));
            }
        });
    }

    @Override
    public List<CourseAct> getActListFormDB(int courseId, int dataType) {
        Class<CourseAct> c = CourseAct.class;
        String sql = "SELECT * from course_activity where course_id = " + courseId + " and activity_status = " + dataType + " order by create_time desc";
        List<CourseAct> actList = execute(c, sql);
        if (actList == null) {
            actList = Collections.emptyList();
        }
        return actList;
    }

    @Override
    @Deprecated
    public List<CourseAct> getCurrentActListFormDB(int courseId) {
        Class<CourseAct> c = CourseAct.class;
        String sql = "SELECT * from course_activity where course_id = " + courseId + " and activity_status = 2 " +" order by create_time desc";
        List<CourseAct> actList = execute(c, sql);
        if (actList == null) {
            actList = Collections.emptyList();
        }
        return actList;
    }

    @Override
    @Deprecated
    public List<CourseAct> getFinishedActListFormDB(int courseId) {
        Class<CourseAct> c = CourseAct.class;
        String sql = "SELECT * from course_activity where course_id = " + courseId + " and activity_status = 1 " +" order by create_time desc";
        List<CourseAct> actList = execute(c, sql);
        if (actList == null) {
            actList = Collections.emptyList();
        }
        return actList;
    }


    @Override
    public void setActOver(final CourseAct act) {
        HttpMgrV10.getString("http://school.example/client/activity/close", new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("activityId", act.getActivityId());
            }

            @Override
            public String hanleResponse(ErrInfo err, String response) {
                EventBusUtils.post(new CourseActSetOverEvent(err.getCode(), err.getInfo()));
                return response;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                EventBusUtils.post(new CourseActSetOverEvent(error.getCode(), error.getInfo()));
            }

        });
    }

    @Override
    public void setActDelete(final CourseAct act) {
        HttpMgrV10.getString("http://school.example/client/activity/del", new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("activityId", act.getActivityId());
            }

            @Override
            public String hanleResponse(ErrInfo err, String response) {
                EventBusUtils.post(new CourseActSetDeleteEvent(err.getCode(), err.getInfo()));
                return response;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                EventBusUtils.post(new CourseActSetDeleteEvent(error.getCode(), error.getInfo()));
            }

        });
    }

    @Override
    public void getActVoteInfoFromWeb(final String activityId, final String tipLabel, final actVoteInfoResult result) {
        HttpMgrV10.postString("http://school.example/client/vote/info", new RequestCommon<ActVoteInfo>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("activityId", activityId);
            }

            @Override
            public ActVoteInfo hanleResponse(ErrInfo err, String response) {
                PreferenceUtils.putInt(tipLabel, TimeUtils.getCurrentTimeInSeconds());
                ActVoteInfo actVoteInfo = JSON.parseObject(response, ActVoteInfo.class);
                return actVoteInfo;
            }

            @Override
            public void onResponse(ErrInfo err, ActVoteInfo response) {
                super.onResponse(err, response);
                if (result != null)
                    result.onResult(err.getCode(), err.getInfo(), response);
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null)
                    result.onResult(error.getCode(), error.getInfo(), null);
            }
        });
    }

    @Override
    public void getActVoteResultFromWeb(final String activityId, final actVoteResult result) {
        HttpMgrV10.postString("http://school.example/client/vote/result", new RequestCommon<List<ActVoteResult>>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("activityId", activityId);
            }

            @Override
            public List<ActVoteResult> hanleResponse(ErrInfo err, String response) {
                List<ActVoteResult> actVoteResults = JSON.parseArray(response, ActVoteResult.class);
                return actVoteResults;
            }

            @Override
            public void onResponse(ErrInfo err, List<ActVoteResult> response) {
                super.onResponse(err, response);
                if (result != null)
                    result.onResult(err.getCode(), err.getInfo(), response);
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null)
                    result.onResult(error.getCode(), error.getInfo(), null);
            }
        });
    }


    @Override
    public void submitActVoteResultToWeb(final String activityId, final List<String> optionIds, final actVoteVoteResult result) {
        HttpMgrV10.postStringNoRetry("http://school.example/client/vote/student/vote", new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("activityId", activityId);
                // Joins the IDs with commas and then cuts off the trailing comma: ["a","b"] gives
                // "a,b," and then "a,b". The list must therefore hold at least one ID.
                String options = "";
                for (String id : optionIds)
                    options += id + ",";
                options = options.substring(0, options.length() - 1);
                params.put("optionIdList", options);
            }

            @Override
            public String hanleResponse(ErrInfo err, String response) {
                // The body is ignored; the callback receives only the code and info.
                return "";
            }

            @Override
            public void onResponse(ErrInfo err, String response) {
                super.onResponse(err, response);
                if (result != null)
                    result.onResult(err.getCode(), err.getInfo());
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null)
                    result.onResult(error.getCode(), error.getInfo());
            }
        });
    }

    @Override
    public void getActVotePeopleFromWeb(final String activityId, final String optionId, final actVotePeopleResult result) {
        HttpMgrV10.postString("http://school.example/client/vote/option/users", new RequestCommon<List<ActVotePeople>>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("activityId", activityId);
                params.put("optionId", optionId);
            }

            @Override
            public List<ActVotePeople> hanleResponse(ErrInfo err, String response) {
                List<ActVotePeople> actVoteResults = JSON.parseArray(response, ActVotePeople.class);
                return actVoteResults;
            }

            @Override
            public void onResponse(ErrInfo err, List<ActVotePeople> response) {
                super.onResponse(err, response);
                if (result != null)
                    result.onResult(err.getCode(), err.getInfo(), response);
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null)
                    result.onResult(error.getCode(), error.getInfo(), null);
            }
        });
    }


    @Override
    public void getActShowInfoFromWeb(final String activityId, final actShowInfoResult result) {
        HttpMgrV10.postString("http://school.example/client/show/info", new RequestCommon<ActShowInfo>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("activityId", activityId);
            }

            @Override
            public ActShowInfo hanleResponse(ErrInfo err, String response) {
                ActShowInfo actShowInfo = JSON.parseObject(response, ActShowInfo.class);
                return actShowInfo;
            }

            @Override
            public void onResponse(ErrInfo err, ActShowInfo response) {
                super.onResponse(err, response);
                if (result != null)
                    result.onResult(err.getCode(), err.getInfo(), response);
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null)
                    result.onResult(error.getCode(), error.getInfo(), null);
            }
        });
    }

    @Override
    public void getActShowReplyListFromWeb(final String activityId, final ActShowReplyInfo lastReplyInfo, final int order, final int page, final String tipLabel, final actShowReplyListResult result) {
        HttpMgrV10.postString("http://school.example/client/show/list", new RequestCommon<List<ActShowReplyInfo>>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("activityId", activityId);
                params.put("order", "" + order);
                params.put("pager.currentPage", String.valueOf(page));
                params.put("pager.pageSize", String.valueOf(10));
                // For pages after the first, the last reply's showId and floor act as the cursor,
                // so the server can continue after that reply.
                if (!(page == 1 || lastReplyInfo == null)) {
                    params.put("pager.id", lastReplyInfo.getShowId() + "");
                    params.put("pager.floor", lastReplyInfo.getFloor() + "");
                }
            }

            @Override
            public List<ActShowReplyInfo> hanleResponse(ErrInfo err, String response) {
                PreferenceUtils.putInt(tipLabel, TimeUtils.getCurrentTimeInSeconds());
                String data = PagerUtil.parse(response,"http://school.example/client/show/list");
                List<ActShowReplyInfo> actShowReplyInfos = JSON.parseArray(data, ActShowReplyInfo.class);
                // On page 1 every cached ActShowReplyInfo row is cleared, whatever its activity,
                // before the fresh page is saved.
                if(page == 1) deleteAll(ActShowReplyInfo.class);
                saveOrUpdateAll(actShowReplyInfos);
                // 100: no more pages
                if(actShowReplyInfos == null || actShowReplyInfos.size() != 10) err.setCode(ErrInfo.DATA_OVER);
                // Unlike the activity list, this check uses != 10, so only an exactly full page
                // keeps the server's code. The returned list is read back from the database,
                // filtered by activity and sorted by floor in the requested order, and it becomes
                // the response given to onResponse.
                return getActShowReplyListFromLocal(activityId, order);
            }

            @Override
            public void onResponse(ErrInfo err, List<ActShowReplyInfo> response) {
                super.onResponse(err, response);
                if (result != null)
                    result.onResult(err.getCode(), err.getInfo(), response);
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null)
                    result.onResult(error.getCode(), error.getInfo(), null);
            }
        });
    }

    @Override
    public List<ActShowReplyInfo> getActShowReplyListFromLocal(String activityId, int order) {
        // Order 1 sorts by floor ascending; any other value sorts descending, because the Selector
        // flag means descending. An empty list is returned instead of null.
        List<ActShowReplyInfo> replyList = findAll(Selector.from(ActShowReplyInfo.class).where("activity_id", "=", activityId).orderBy("floor", order != 1));
        if (replyList == null) {
            replyList = Collections.<ActShowReplyInfo>emptyList();
        }
        return replyList;
    }

    @Override
    public void updateLikedShowReplyCountToWeb(final ActShowReplyInfo showReplyInfo, final actShowReplyLikeResult likeResult) {
        HttpMgrV10.postString("http://school.example/client/show/like", new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("showId", showReplyInfo.getShowId());
            }

            @Override
            public String hanleResponse(ErrInfo err, String response) {
                // Flips hasLiked between 0 and 1, where any non-zero value becomes 0. It then
                // moves likeNum to match the new state: with hasLiked 0 and likeNum 5 it becomes
                // hasLiked 1 and likeNum 6, and calling it again gives 0 and 5.
                showReplyInfo.setHasLiked(showReplyInfo.getHasLiked() == 0 ? 1 : 0);
                showReplyInfo.setLikeNum(showReplyInfo.getHasLiked() == 1 ? showReplyInfo.getLikeNum() + 1 : showReplyInfo.getLikeNum() - 1);
                // Saves the changed like state so replies read later from
                // getActShowReplyListFromLocal show it.
                update(showReplyInfo);
                return null;
            }

            // No error handler is overridden in this request, so likeResult is called only from
            // here, with the updated object.
            @Override
            public void onResponse(ErrInfo err, String response) {
                super.onResponse(err, response);
                if (likeResult != null)
                    likeResult.onResult(err.getCode(), showReplyInfo);
            }
        });
    }

}
