/*
 * Logs into the Tencent IM SDK with a user id and signature. It logs the outcome, then passes the
 * SDK's error code and message, or its success, to the caller's callback unchanged.
 */
package com.up366.live.manager

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.up366.common.log.Logger

object UserManager {
    private val TAG = "UserManager"
    @JvmStatic
    fun login(userId: String, userSig: String, callback: V2TIMCallback) {
        V2TIMManager.getInstance()
            .login(userId, userSig, object : V2TIMCallback {
                override fun onError(code: Int, msg: String?) {
                    Logger.error(TAG + " login onError code=" + code + " msg=" + msg)
                    callback.onError(code,msg)
                }
                override fun onSuccess() {
                    Logger.info(TAG + " login onSuccess")
                    callback.onSuccess()
                }
            })
    }
}
