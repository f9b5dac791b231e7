/*
 * Fetches a live room's user information over HTTP and passes the reply text to a callback. The
 * anonymous request object adds the query parameters, then its response handler parses and
 * forwards the body.
 */
package com.up366.logic.live;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;

import java.util.Map;

public class LiveRoomMgr extends BaseMgr implements ILiveRoomMgr {

    public LiveRoomMgr(MgrFactory mf) {
        super(mf);
    }

    /*获取直播间用户信息接口*/
    @Override
    public void getLiveRoomUserInfo(final String roomId, final String uid, final String accessToken, final CommonCallBack callBack) {
        // Returns at once; the callback fires later from hanleResponse, not from onResponse.
        HttpMgrV10.getString("http://live.service.example/client/liveclass/room/user/info", new RequestCommon<Object>() {

            @Override
            public void initParams(Map<String, String> stringStringHashMap) {
                super.initParams(stringStringHashMap);
                // These are put after the base defaults, so they replace any same-named key.
                stringStringHashMap.put("roomId", roomId);
                stringStringHashMap.put("accessToken", accessToken);
                stringStringHashMap.put("uid", uid);
            }

            @Override
            public Object hanleResponse(ErrInfo errInfo, String s) throws Exception {
                // Malformed JSON makes parseObject throw before the callback is reached.
                JSONObject json = JSONObject.parseObject(s);
                callBack.onResult(json.toString());
                return null;
            }

            @Override
            public void onResponse(ErrInfo error, Object result) {
                super.onResponse(error, result);
            }
        });
    }
}
