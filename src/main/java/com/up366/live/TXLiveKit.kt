/*
 * Starts and stops the Tencent IM SDK for the live module, then loads emotion data; the app id
 * sent to initSDK is whatever Constant.SDKAPPID holds when init runs.
 */
package com.up366.live

import android.content.Context

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.up366.live.utils.Constant
import com.up366.live.utils.LiveEmotionUtil

object TXLiveKit {

    /**
     * 初始化 TXLiveKit
     *
     * @param context Context
     */
    @JvmStatic
    internal fun init(context: Context,listener: V2TIMSDKListener) {

        // 1.1 设置初始化config
        val config = V2TIMSDKConfig()
        config.logLevel = 6
        V2TIMManager.getInstance().initSDK(context, Constant.SDKAPPID, config,listener)

        LiveEmotionUtil.initEmotion(context)
    }

    @JvmStatic
    internal fun unInit() {
        V2TIMManager.getInstance().unInitSDK()
    }

    @JvmStatic
    fun initTxLiveSdk(appId:Int){
        // Call this before init, because init reads this value at the moment it is called.
        Constant.SDKAPPID = appId
    }
}
