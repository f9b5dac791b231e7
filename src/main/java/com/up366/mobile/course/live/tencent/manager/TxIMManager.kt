/*
 * Wraps the Tencent IM V2 SDK for the live room. login sets up the SDK with a listener and only
 * sends the user's login once the connection succeeds. logout signs out and then tears the SDK
 * down. fetchOldGroupMessage pages through a group's history until it finds chat messages. The
 * V2TIMCallback passed to login stays bound to the SDK listener, so after login succeeds it can
 * still receive onError for a failed connection or a kick from another device. Errors sent to that
 * callback use TxLiveConstant codes and are logged through logAndReport.
 */
package com.up366.mobile.course.live.tencent.manager

import android.content.Context
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.up366.common.log.Logger
import com.up366.mobile.BuildConfig
import com.up366.mobile.course.live.tencent.utils.TxIMUtils
import com.up366.mobile.course.live.tencent.utils.TxLiveConstant

object TxIMManager {
    const val TAG = "TxIMManager"

    // SDKAppID of the Tencent IM application
    private const val IM_SDK_APP_ID = 0

    /**
     * logout and fetchOldGroupMessage work on the same V2TIMManager singleton that this
     * initialises. The SDK log level is INFO in debug builds and off otherwise.
     */
    fun login(context: Context,  userId: String, userSig: String, callback: V2TIMCallback) {
        V2TIMSDKConfig().let {
            it.logLevel =
                if (BuildConfig.DEBUG) V2TIMSDKConfig.V2TIM_LOG_INFO else V2TIMSDKConfig.V2TIM_LOG_NONE
            V2TIMManager.getInstance()
                .initSDK(context, IM_SDK_APP_ID, it, object : V2TIMSDKListener() {
                    override fun onConnectSuccess() {
                        super.onConnectSuccess()
                        TxLiveConstant.logAndReport("TxIMManager SdkListener onConnectSuccess loginStatus=${V2TIMManager.getInstance().loginStatus}")
                        // Login starts only when the SDK reports the logged-out status. A connect
                        // that arrives while the user is already logged in neither logs in again
                        // nor calls the callback.
                        if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGOUT) {
                            V2TIMManager.getInstance().login(userId, userSig, object : V2TIMCallback {
                                override fun onError(code: Int, desc: String?) {
                                    Logger.info("TxIMManager login error code=$code error=$desc")
                                    // The SDK code and text are only written to the log; the
                                    // caller always receives ERROR_IM_LOGIN (-3) with a fixed
                                    // message.
                                    callback.onError(TxLiveConstant.ERROR_IM_LOGIN, "聊天系统登录失败请重新进入")
                                }
                                override fun onSuccess() {
                                    callback.onSuccess()
                                }
                            })
                        }
                    }

                    override fun onConnectFailed(code: Int, error: String?) {
                        super.onConnectFailed(code, error)
                        TxLiveConstant.logAndReport("TxIMManager SdkListener onConnectFailed code=$code error=$error", TxLiveConstant.LOG_PAGE_IM_LOGIN_ERROR)
                        // A failed connection reaches the caller as ERROR_INIT_IM (-2) and is
                        // reported under the IM login error page.
                        callback.onError(TxLiveConstant.ERROR_INIT_IM, "似乎与网络断开请检查网络")
                    }

                    override fun onKickedOffline() {
                        super.onKickedOffline()
                        TxLiveConstant.logAndReport("TxIMManager  SdkListener onKickedOffline", TxLiveConstant.LOG_PAGE_IM_LOGIN_ERROR)
                        // This can arrive after login has succeeded, so the same callback may see
                        // onSuccess and later onError with ERROR_IM_KICKED_OFFLINE (-4).
                        callback.onError(TxLiveConstant.ERROR_IM_KICKED_OFFLINE,"检测到您的账号在异地登录")
                    }
                })
        }
    }

    fun logout(callback: V2TIMCallback?) {
        // unInitSDK runs once logout completes, whichever way it ends. The caller's callback may
        // be null.
        V2TIMManager.getInstance().logout(object : V2TIMCallback {
            override fun onSuccess() {
                V2TIMManager.getInstance().unInitSDK()
                callback?.onSuccess()
            }

            override fun onError(code: Int, desc: String?) {
                V2TIMManager.getInstance().unInitSDK()
                callback?.onSuccess()
            }

        })
    }

    /**
     * Returns the SDK's raw login status, the same value login compares with V2TIM_STATUS_LOGOUT.
     */
    fun loginState() = V2TIMManager.getInstance().loginStatus

    /**
     * Each request asks for a page of up to 30 messages relative to lastMsg. The 30 counts all
     * messages before filtering, so one page can yield fewer chat messages.
     */
    fun fetchOldGroupMessage(
        groupId: String,
        lastMsg: V2TIMMessage?,
        callback: V2TIMValueCallback<MutableList<V2TIMMessage>>
    ) {
        V2TIMManager.getMessageManager()
            .getGroupHistoryMessageList(
                groupId,
                30,
                lastMsg,
                object : V2TIMValueCallback<MutableList<V2TIMMessage>> {
                    override fun onSuccess(v2TIMMessages: MutableList<V2TIMMessage>?) {
                        v2TIMMessages?.let {
                            if (it.isEmpty()) {
                                callback.onSuccess(ArrayList())
                                return
                            }
                            // The cursor for the next page is the last raw message, taken before
                            // filtering, so non-chat messages are stepped over too.
                            val pageLastMsg = it.last()
                            val historyMsgs = TxIMUtils.filterChatMessage(it)
                            if (historyMsgs.isEmpty()) {
                                // A page with no chat messages triggers another fetch from its
                                // last message. Fetching stops only at an empty or null page, an
                                // error, or a page that holds chat. For example, a page of 30
                                // command messages followed by a page with 3 chats makes two
                                // requests and returns those 3.
                                fetchOldGroupMessage(groupId, pageLastMsg, callback)
                                return
                            }
                            // Reversal happens on the new list built by filterChatMessage, so the
                            // list the SDK returned is left as it was.
                            historyMsgs.reverse()
                            callback.onSuccess(historyMsgs)
                        } ?: kotlin.run { callback.onSuccess(ArrayList()) }
                    }

                    override fun onError(code: Int, desc: String?) {
                        callback.onError(code, desc)
                    }

                })
    }

}
