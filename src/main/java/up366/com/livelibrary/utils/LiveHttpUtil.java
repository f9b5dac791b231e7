package up366.com.livelibrary.utils;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;

import java.util.Map;

/**
 * The classroom's own server calls.
 */
public class LiveHttpUtil {

    public interface MuteStateCallback {
        void onResult(Boolean isMuted);
    }

    /**
     * Asks the room's user info for the mute state: muted when the whole room is muted
     * (room_speak "1") or this user is (speak "1"), the same fields the mute commands carry. A
     * failed request leaves the state as it was and calls nothing.
     */
    public static void getRoomMuteState(String userId, String roomId, MuteStateCallback callback) {
        HttpUtilsUp.post(new RequestParams<Boolean>("http://live.service.example/client/liveclass/room/user/info") {
            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                params.put("roomId", roomId);
                params.put("uid", userId);
            }

            @Override
            public Boolean handleResponse(Response resp, String result) {
                JSONObject info = JSONObject.parseObject(result);
                return info != null && ("1".equals(info.getString("room_speak")) || "1".equals(info.getString("speak")));
            }

            @Override
            public void onResponse(Response resp, Boolean isMuted) {
                if (!resp.isError() && isMuted != null) {
                    callback.onResult(isMuted);
                }
            }
        });
    }
}
