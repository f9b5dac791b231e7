/*
 * Declares the single operation for requesting a live room's user information asynchronously.
 */
package com.up366.logic.live;

import com.up366.logic.common.logic.callback.CommonCallBack;

public interface ILiveRoomMgr {
    /*获取观看直播信息*/
    public void getLiveRoomUserInfo(String roomId, String uid, String accessToken, CommonCallBack callBack);
}
