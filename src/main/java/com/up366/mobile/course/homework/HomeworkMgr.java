/*
 * Posts homework requests to the paper service and returns the parsed results through the caller's
 * callback. Each method builds an anonymous RequestParams. Its initParams fills the POST body,
 * handleResponse turns the body text into a model via ResponseUtil, and onResponse hands the
 * response and the model to the callback.
 */
package com.up366.mobile.course.homework;

import com.up366.common.callback.ICallbackResponse;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.greendao.DaoSession;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.Manager;
import com.up366.mobile.common.utils.ResponseUtil;
import com.up366.mobile.course.homework.model.AnswerDataOfTest;
import com.up366.mobile.course.homework.model.PaperDownInfo;

import java.util.Map;

public class HomeworkMgr {
    private final Manager manager;
    private final DaoSession db;

    public HomeworkMgr(Manager manager){
        this.manager = manager;
        this.db = manager.db();
    }

    /**
     * Fetches the download info for a paper; super.onResponse runs before the callback, so any
     * base handling happens first.
     */
    public void getDownInfoByPaperId(String paperId, final ICallbackResponse<PaperDownInfo> callBack) {
        HttpUtilsUp.post(new RequestParams<PaperDownInfo>("https://xot-api.service.example/client/paper/zipinfo") {

            @Override
            public void initParams(Map<String, Object> params) {
                params.put("paperId", paperId);
            }

            @Override
            public PaperDownInfo handleResponse(Response resp, String result) {
                return ResponseUtil.parseObject(result, PaperDownInfo.class);
            }

            @Override
            public void onResponse(Response resp, PaperDownInfo result) {
                super.onResponse(resp, result);
                callBack.onResult(resp, result);
            }
        });
    }

    /**
     * Loads the marked answers of one test record. The record id is sent under the key testId
     * together with the current user id from Auth.UID(), and the callback is invoked without the
     * base onResponse.
     */
    public void fetchUserAnswer(String recordId, ICallbackResponse<AnswerDataOfTest> callback) {
        HttpUtilsUp.post(new RequestParams<AnswerDataOfTest>("https://xot-api.service.example/client/onlinemarking/alldata") {

            @Override
            public void initParams(Map<String, Object> params) {
                params.put("testId", recordId);
                params.put("uid", Auth.UID());
            }

            @Override
            public AnswerDataOfTest handleResponse(Response resp, String result) {
                return ResponseUtil.parseObject(result, AnswerDataOfTest.class);
            }

            @Override
            public void onResponse(Response resp, AnswerDataOfTest result) {
                callback.onResult(resp, result);
            }
        });
    }
}
