/*
 * Sends HTTP POSTs to the live-class backend through HttpUtilsUp. Each request is an anonymous
 * RequestParams subclass that fills the form parameters, converts the response body and handles
 * the result.
 */
package com.up366.live.manager

import com.alibaba.fastjson.JSON
import com.up366.common.callback.ICallbackResponse
import com.up366.common.http.HttpUtilsUp
import com.up366.common.http.RequestParams
import com.up366.common.http.Response
import com.up366.live.bean.TxLiveInfo

object HttpManager {
    private const val LIVE_ROOM_INFO_URL = "https://live-api.example/client/liveclass/attendclass"
    private const val ROOM_ONLINE_USER_LIST_URL = "https://live-api.example/client/liveclass/online/member/list"

    fun enterRoomNotify(liveId:Int, callback: ICallbackResponse<TxLiveInfo>) {
        HttpUtilsUp.post(object : RequestParams<TxLiveInfo>(LIVE_ROOM_INFO_URL) {
            override fun initParams(params: MutableMap<String, Any>) {
                // The live class id goes out under the key lcId, alongside a fixed role value of
                // "2".
                params["lcId"] = liveId
                //角色类型
                params["role"] = "2"
            }

            // fastjson maps the raw body onto TxLiveInfo, so onResponse and the caller's callback
            // get the parsed object rather than the string.
            override fun handleResponse(resp: Response?, result: String?): TxLiveInfo {
                return JSON.parseObject(result, TxLiveInfo::class.java)
            }

            override fun onResponse(resp: Response?, result: TxLiveInfo?) {
                callback.onResult(resp, result)
            }
        })
    }

    /**
     *获取房间内用户列表
     */
    fun getRoomOnlienUsers(liveId:String){
        HttpUtilsUp.post(object : RequestParams<String>(ROOM_ONLINE_USER_LIST_URL){
        })
    }


}
