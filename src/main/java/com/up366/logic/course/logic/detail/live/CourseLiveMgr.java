/*
 * Keeps the local live-class record for a course in step with the server. loadCourseLiveList
 * fetches the record asynchronously, replaces whatever rows were stored for that course and then
 * posts LivesUpdateEvent. getLivesFromDB reads those rows back synchronously, so subscribers to
 * the event are expected to call it once the event arrives.
 */
package com.up366.logic.course.logic.detail.live;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.logic.common.event_bus.LivesUpdateEvent;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.course.db.CourseLive;

import java.util.List;
import java.util.Map;

public class CourseLiveMgr extends BaseMgr implements ICourseLiveMgr {
    public CourseLiveMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void loadCourseLiveList(final String courseId) {
        String url = "http://school.example/client/liveclass/one-of-student";
        HttpMgrV10.getString(url, new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("courseId", courseId);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                Logger.debug(" get list of live " + response);
                // 先清除该课程的本地直播记录，响应中有 addTime 时再保存
                delete(CourseLive.class, WhereBuilder.b("course_id", "=", courseId));
                // The old rows are already removed before this check, so a response without an
                // addTime key leaves the course with no stored live. At most one record is saved
                // per call.
                if (JSON.parseObject(response).containsKey("addTime")) {
                    UrlCourseLive live = JSON.parseObject(response, UrlCourseLive.class);
                    CourseLive courseLive = live.getCourseLive();
                    saveOrUpdate(courseLive);
                }
                // Posted whether or not a live was saved, so listeners also learn when the record
                // was removed.
                EventBusUtils.post(new LivesUpdateEvent());
                return null;
            }
        });
    }

    @Override
    public List<CourseLive> getLivesFromDB(String courseId) {
        return findAll(Selector.from(CourseLive.class).where("course_id", "=", courseId));
    }

}
