/*
 * Wraps the live-class service. Each method posts one request through HttpUtilsUp using an
 * anonymous RequestParams and, where a callback is given, forwards the response and the parsed
 * result to it. The list request also updates the shared course page counts, and formatTimer turns
 * a duration into an hh:mm:ss string.
 */
package com.up366.mobile.course.live;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.StringUtils;
import com.up366.common.callback.ICallbackResponse;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.mobile.common.logic.Manager;
import com.up366.mobile.common.utils.ResponseUtil;
import com.up366.mobile.course.task.model.CoursePageCountHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveMgr {
    public LiveMgr(Manager manager) {
        this.manager = manager;
    }

    private final Manager manager;

    /**
     * 获取直播课程列表
     * @param liveStatus 直播状态 1:日程直播课 2:历史直播课
     */
    public void fetchLiveListFromWeb(final int liveStatus,final ICallbackResponse<List<LiveInfo>> callback) {

        HttpUtilsUp.post(new RequestParams<List<LiveInfo>>("https://live-api.service.example/client/v2/liveclass/list-of-student") {
            @Override
            public void initParams(Map<String, Object> params) {

                // The status sent is the same 1 or 2 that the list screen uses as its show mode.
                params.put("status", liveStatus);

            }

            @Override
            public List<LiveInfo> handleResponse(Response resp, String result) {
                List<LiveInfo> liveList = ResponseUtil.parseArray(resp.getResponse(), LiveInfo.class);
                // Only the scheduled list (status 1) updates the shared page counts, setting both
                // the current and the total live counts to the number of items returned; a history
                // fetch leaves them unchanged.
                if(liveStatus == 1) {
                    CoursePageCountHolder.update(h -> {
                        h.setCurrentLiveNum(liveList.size());
                        h.setLiveNum(liveList.size());
                    });
                }
                return liveList;
            }

            @Override
            public void onResponse(Response resp, List<LiveInfo> result) {
                callback.onResult(resp,result);
            }
        });
    }

    /**
     * 获取直播课程录像
     * @param liveid 直播ID
     */
    public void getLiveRecorderUrl(String liveid, final ICallbackResponse<ArrayList<LivePlayInfo>> callback){
        HttpUtilsUp.post(new RequestParams<ArrayList<LivePlayInfo>>("https://live-api.service.example/client/liveclass/getvideo") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("lcId",liveid);
            }

            @Override
            public ArrayList<LivePlayInfo> handleResponse(Response resp, String result) {
                // Builds one play entry per array element that has a non-empty fileUrl. The label
                // and index keep the element's position, so if only elements 0 and 2 have URLs,
                // the entries are 第1节 with index 0 and 第3节 with index 2.
                ArrayList<LivePlayInfo> videoList = new ArrayList<LivePlayInfo>();
                String d_result = resp.getResponse();
                JSONArray jsonArray = JSONObject.parseArray(d_result);
                for(int i = 0; i < jsonArray.size(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String videoUrl = jsonObject.getString("fileUrl");
                    if(!StringUtils.isEmptyOrNull(videoUrl)) {
                        LivePlayInfo livePlayInfo = new LivePlayInfo("第"+ (i+1) +"节", videoUrl, i);
                        videoList.add(livePlayInfo);
                    }
                }
                return videoList;
            }

            @Override
            public void onResponse(Response resp, ArrayList<LivePlayInfo> result) {
                callback.onResult(resp,result);
            }
        });
    }

    /**
     * 获取直播拉流地址和直播状态
     * @param liveid 直播id
     */
    public void getLivePullStreamUrlAndState(String liveid, final ICallbackResponse<String> callback)
    {
        // No handleResponse is overridden here, so the result string comes from the base
        // RequestParams handling.
        HttpUtilsUp.post(new RequestParams<String>("https://live-api.service.example/client/liveclass/pullurl") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("lcId",liveid);
                // Here lcId is added before the base initParams runs, whereas the teacher request
                // below adds uid after it.
                super.initParams(params);
            }
            @Override
            public void onResponse(Response resp, String result) {
                callback.onResult(resp,result);
            }
        });
    }

    /**
     * 获取直播老师信息
     */
    public void fetchLiveCourseTeacherInfo(String teacherId, final ICallbackResponse<LiveTeacherInfo> callback)
    {
        HttpUtilsUp.post(new RequestParams<LiveTeacherInfo>("https://live-api.service.example/client/liveclass/teacher/info") {
            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                params.put("uid", teacherId);
            }

            @Override
            public LiveTeacherInfo handleResponse(Response resp, String result) {
                // Unlike the other parsers, this uses fastjson directly on the result text instead
                // of ResponseUtil.
                return JSONObject.parseObject(result, LiveTeacherInfo.class);
            }

            @Override
            public void onResponse(Response resp, LiveTeacherInfo result) {
                callback.onResult(resp,result);
            }
        });
    }

    /**
     * 格式化时间
     */
    public String formatTimer(long missionSeconds) {
        StringBuilder timer = new StringBuilder();
        // The divisors work in milliseconds: 3,723,000 gives 1 h, 2 min and 3 s, printed as
        // 01:02:03. Hours are taken modulo one day, so 25 hours prints as 01, and each part under
        // 10 gets a leading zero.
        long hours = missionSeconds % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        long minutes = missionSeconds % (60 * 60 * 1000) / (60 * 1000);
        long seconds = missionSeconds % (60 * 1000) / 1000;

        timer.append(hours >= 10 ? hours : ("0" + hours));
        timer.append(":");
        timer.append(minutes >= 10 ? minutes : ("0" + minutes));
        timer.append(":");
        timer.append(seconds >= 10 ? seconds : ("0" + seconds));

        return timer.toString();
    }

    /**
     * Posts a record update for the live id with no callback, so its reply is not handled by this
     * code.
     */
    public void liveHeartBeat(String lid){
        HttpUtilsUp.post(new RequestParams<String>("https://live-api.service.example/client/liveclass/video/record/update") {

            @Override
            public void initParams(Map<String, Object> params) {
                params.put("lcId", lid);
                super.initParams(params);
            }

        });
    }
}
