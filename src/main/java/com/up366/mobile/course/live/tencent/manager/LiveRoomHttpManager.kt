/*
 * Wraps four live-class HTTP endpoints as POST requests sent through HttpUtilsUp. Each method
 * builds an anonymous RequestParams that fills the form parameters in initParams and, where it
 * overrides handleResponse, parses the response text with fastjson into a typed bean. It then
 * hands resp and the result unchanged to the caller's ICallbackResponse from onResponse. The
 * object keeps no state between calls, so any ordering of requests is left to the callers.
 */
package com.up366.mobile.course.live.tencent.manager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.up366.common.callback.ICallbackResponse
import com.up366.common.http.HttpUtilsUp
import com.up366.common.http.RequestParams
import com.up366.common.http.Response
import com.up366.mobile.course.live.tencent.RoomAndUsersStatus
import com.up366.mobile.course.live.tencent.TxLiveInfo
import com.up366.mobile.course.live.tencent.TxLiveUserBean

object LiveRoomHttpManager {

    /**
     * Reports that the user is joining live class liveId, always sending role "2", and parses the
     * whole response body as one TxLiveInfo.
     */
    fun enterRoomNotify(liveId: Int, callback: ICallbackResponse<TxLiveInfo>) {
        HttpUtilsUp.post(object : RequestParams<TxLiveInfo>("http://api-host.example/client/v2/liveclass/attendclass") {
            override fun initParams(params: MutableMap<String, Any>) {
                params.put("lcId", liveId)
                params.put("role", "2")
            }

            override fun handleResponse(resp: Response?, result: String?): TxLiveInfo {
                return JSON.parseObject(result, TxLiveInfo::class.java)
            }

            override fun onResponse(resp: Response?, result: TxLiveInfo?) {
                callback.onResult(resp, result)
            }
        })
    }

    fun getRoomOnlineUsers(lcId: String, callback: ICallbackResponse<List<TxLiveUserBean>>) {
        HttpUtilsUp.post(object : RequestParams<List<TxLiveUserBean>>("http://api-host.example/client/liveclass/online/member/list") {
            override fun initParams(params: MutableMap<String, Any>?) {
                params?.put("lcId", lcId)
            }

            override fun handleResponse(resp: Response?, result: String?): List<TxLiveUserBean> {
                // parseArray maps a JSON array body to TxLiveUserBean items, and onResponse passes
                // that list to the callback as it is.
                val list = JSON.parseArray(result, TxLiveUserBean::class.java)
                return list
            }

            override fun onResponse(resp: Response?, result: List<TxLiveUserBean>?) {
                callback.onResult(resp, result)
            }
        })
    }

    /**
     * 获取房间及用户状态
     */
    fun getRoomAndUsersStatus(roomId: String, callback: ICallbackResponse<RoomAndUsersStatus>) {
        HttpUtilsUp.post(object : RequestParams<RoomAndUsersStatus>("http://api-host.example/client/v2/liveclass/room/user-list") {
            override fun initParams(params: MutableMap<String, Any>?) {
                // The base class fills the map first, and roomId is added after it.
                super.initParams(params)
                params?.put("roomId", roomId)
            }

            override fun handleResponse(resp: Response, result: String): RoomAndUsersStatus {
                return JSON.parseObject(result, RoomAndUsersStatus::class.java)
            }

            override fun onResponse(resp: Response, result: RoomAndUsersStatus) {
                callback.onResult(resp, result)
            }
        })
    }

    /**
     * Sends a single-field update for the room user. The field is wrapped in a JSON object and
     * sent as the string parameter jsonStr alongside roomId; for example, changeKey "a" with
     * newValue 1 gives jsonStr {"a":1}.
     */
    fun changeUserStatus(
        roomId: String,
        changeKey: String,
        newValue: Int,
        callback: ICallbackResponse<String>
    ) {
        val objectParams = JSONObject()
        objectParams.put(changeKey, newValue)

        HttpUtilsUp.post(object : RequestParams<String>("http://api-host.example/client/v2/liveclass/room/user/update") {
            override fun initParams(params: MutableMap<String, Any>?) {
                super.initParams(params)
                params?.put("roomId", roomId)
                params?.put("jsonStr", objectParams.toJSONString())
            }

            // handleResponse is not overridden here, so the String result is whatever
            // RequestParams itself produces.
            override fun onResponse(resp: Response?, result: String?) {
                callback.onResult(resp, result)
            }
        })
    }
}
