/*
 * Fetches a student's course list and leaves a course through two HTTP requests sent with
 * HttpMgrV10, reporting each outcome to a CommonCallBack supplied by the caller. Each method
 * builds an anonymous RequestCommon. Its initParams supplies the query parameters and its
 * hanleResponse turns the raw body into the result type. Its onResponse or onErrorResponse then
 * forwards the ErrInfo code and message, plus any result, to the callback.
 */
package com.up366.logic.mine.logic.clsManager;

import com.alibaba.fastjson.JSON;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.utils.PagerUtil;
import com.up366.logic.mine.logic.clsManager.model.ClsManagerData;

import java.util.List;
import java.util.Map;

public class ClsManagerMgr extends BaseMgr implements IclsManagerMgr {

    private ILogMgr logMgr = ContextMgr.getService(ILogMgr.class);

    public ClsManagerMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void getStudentCourseListForClassManager(int status, final CommonCallBack<List<ClsManagerData>> callBack) {
        HttpMgrV10.getString("http://school.example/client/course/list-of-student", new RequestCommon<List<ClsManagerData>>() {

            @Override
            public void initParams(Map<String, String> params) {
                // Calling super first keeps whatever parameters the base request adds, and status
                // is put on top of them.
                super.initParams(params);
                params.put("status", String.valueOf(status));
            }

            @Override
            public List<ClsManagerData> hanleResponse(ErrInfo e, String response) {

                // PagerUtil.parse receives the same URL as the request and returns the data
                // portion of the body, which is then read as a JSON array.
                String data = PagerUtil.parse(response, "http://school.example/client/course/list-of-student");
                return JSON.parseArray(data, ClsManagerData.class);
            }

            @Override
            public void onResponse(ErrInfo e, List<ClsManagerData> response) {
                // On success the callback gets the parsed list together with the server's code and
                // message.
                callBack.onResult(e.getCode(), e.getInfo(), response);
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                // On error the list argument is null, so callbacks must check for null before
                // using the result.
                callBack.onResult(e.getCode(), e.getInfo(), null);
            }
        });
    }

    @Override
    public void quitCourse(final int courseId, final CommonCallBack<String> callBack) {
        HttpMgrV10.getString("http://school.example/client/course/exit", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("courseId", String.valueOf(courseId));
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                // Returning null means onResponse never sees a body, which is fine because it does
                // not read one.
                return null;
            }

            @Override
            public void onResponse(ErrInfo e, String response) {
                callBack.onResult(e.getCode(), e.getInfo());
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                // Success and error end the same way, so the caller tells them apart only by the
                // code.
                callBack.onResult(e.getCode(), e.getInfo());
            }
        });
    }

}
