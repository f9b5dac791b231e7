/*
 * Drives one TRTC audio/video session through the shared TRTCCloud singleton, which it obtains on
 * construction. enterRoom installs the caller's listener, joins the room, then applies fixed
 * beauty and video encoder settings. The other methods start and stop the local camera and
 * microphone and the remote video views. Every method works through the single nullable mTRTCCloud
 * field. exitRoom clears that field and destroys the shared instance; after that the other methods
 * only log an error until reInit fetches a new instance.
 */
package com.up366.live.manager

import android.content.Context
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.up366.common.log.Logger
import com.up366.live.utils.Constant

class LiveRoomManager(val context: Context) {
    private val TAG = "LiveRoomManager";
    /**
     * Set in init and reInit, cleared by exitRoom; public and mutable, so outside code can also
     * replace it.
     */
    var mTRTCCloud: TRTCCloud? = null

    init {
        mTRTCCloud = TRTCCloud.sharedInstance(context)
    }

    /**
     * Needed after exitRoom has nulled the field and destroyed the shared instance; while an
     * instance is held this does nothing.
     */
    fun reInit() {
        if (mTRTCCloud == null) {
            mTRTCCloud = TRTCCloud.sharedInstance(context)
        }
    }

    /*
     * 进房
     */
    fun enterRoom(userId: String, roomId: String, userSig: String, listener: TRTCCloudListener) {
        if (mTRTCCloud != null) {
            //设置回调
            mTRTCCloud?.setListener(listener)
            val param: TRTCCloudDef.TRTCParams = TRTCCloudDef.TRTCParams()
            param.sdkAppId = Constant.SDKAPPID
            param.userId = userId
            // roomId must be a decimal integer string, e.g. "1234" becomes 1234; anything else
            // makes toInt throw NumberFormatException.
            param.roomId = roomId.toInt()
            param.userSig = userSig
            // 应用场景
            mTRTCCloud?.enterRoom(param, 0)
            // Beauty and encoder settings are applied right after the enter request, so every room
            // entry resets them to these fixed values.
            mTRTCCloud?.beautyManager?.setBeautyStyle(1)
            mTRTCCloud?.beautyManager?.setBeautyLevel(5f)
            mTRTCCloud?.beautyManager?.setWhitenessLevel(1f)
            val encParam: TRTCCloudDef.TRTCVideoEncParam = TRTCCloudDef.TRTCVideoEncParam()
            // 视频分辨率
            encParam.videoResolution = 104
            // 视频帧率
            encParam.videoFps = 15
            // 视频码率
            encParam.videoBitrate = 250
            // 画面方向
            encParam.videoResolutionMode = 0
            // 是否允许调整分辨率
            encParam.enableAdjustRes = true
            mTRTCCloud?.setVideoEncoderParam(encParam)
        }

        // Logged so a missing instance, e.g. after exitRoom without reInit, leaves a trace instead
        // of the safe calls above silently doing nothing.
        if (mTRTCCloud == null) {
            Logger.error(TAG + "  enterRoom mTRTCCloud null")
        }
    }

    /*
     * 开启麦克风 以及展示本地画面
     */
    fun startLocalPreview(isFrontCamera: Boolean, videoView: TXCloudVideoView) {

        // 音质
        mTRTCCloud?.startLocalAudio(2)
        // The same view passed here shows the local camera; isFrontCamera picks which camera
        // starts.
        mTRTCCloud?.startLocalPreview(isFrontCamera, videoView)

        if (mTRTCCloud == null) {
            Logger.error(TAG + " startLocalPreview mTRTCCloud null")
        }
    }

    /*
     * 关闭麦克风以及界面
     */

    fun stopLocalPreview() {
        mTRTCCloud?.stopLocalAudio()
        mTRTCCloud?.stopLocalPreview()

        if (mTRTCCloud == null) {
            Logger.error(TAG + "  stopLocalPreview mTRTCCloud null")
        }
    }

    fun switchCamera() {
        // Reads the current facing and requests the opposite one, so repeated calls alternate
        // between front and back cameras.
        mTRTCCloud?.deviceManager?.switchCamera(!mTRTCCloud?.deviceManager!!.isFrontCamera)

        if (mTRTCCloud == null) {
            Logger.error(TAG + " switchCamera  mTRTCCloud null")
        }
    }

    /*
     * 开启远端子流画面
     */
    fun startRemoteSubStreamView(remoteId: String, videoView: TXCloudVideoView) {
        val param: TRTCCloudDef.TRTCRenderParams = TRTCCloudDef.TRTCRenderParams()
        //渲染模式
        param.fillMode = 1
        // Render params are set for this user's sub stream before its view starts, so the first
        // frames already use the chosen fill mode.
        mTRTCCloud?.setRemoteRenderParams(
            remoteId,
            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB,
            param
        )
        mTRTCCloud?.startRemoteView(remoteId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, videoView)

        if (mTRTCCloud == null) {
            Logger.error(TAG + "  startRemoteSubStreamView mTRTCCloud null")
        }
    }

    /*
     * 开启远端小流画面
     */
    fun startRemoteView(remoteId: String, videoView: TXCloudVideoView) {
        val param: TRTCCloudDef.TRTCRenderParams = TRTCCloudDef.TRTCRenderParams()
        //渲染模式
        param.fillMode = 1
        // The small stream is the remote user's lower-quality video; params and view both target
        // it, not the main stream.
        mTRTCCloud?.setRemoteRenderParams(remoteId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL, param)

        mTRTCCloud?.startRemoteView(remoteId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL, videoView)
        if (mTRTCCloud == null) {
            Logger.error(TAG + "  startRemoteView mTRTCCloud null")
        }
    }


    /*
     * 关闭远端画面
     */
    fun stopRemoteView(remoteId: String) {
        // Called without a stream type, unlike stopRemoteSubStreamView, which stops only the sub
        // stream.
        mTRTCCloud?.stopRemoteView(remoteId)

        if (mTRTCCloud == null) {
            Logger.error(TAG + "   stopRemote mTRTCCloud null")
        }
    }


    /*
     * 关闭远端子流画面
     */
    fun stopRemoteSubStreamView(remoteId: String) {
        mTRTCCloud?.stopRemoteView(remoteId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB)

        if (mTRTCCloud == null) {
            Logger.error(TAG + "   stopRemoteSubStreamView mTRTCCloud null")
        }
    }

    /*
     * 退房 以及关闭界面和麦克风
     */
    fun exitRoom() {
        // Local capture stops first, then the room is left and the listener detached before the
        // instance is dropped and destroyed. A second call finds the field null and returns
        // without logging.
        if (mTRTCCloud != null) {
            mTRTCCloud!!.stopLocalAudio()
            mTRTCCloud!!.stopLocalPreview()
            mTRTCCloud!!.exitRoom()
            mTRTCCloud!!.setListener(null)
            mTRTCCloud = null
            TRTCCloud.destroySharedInstance()
        }
    }

}
