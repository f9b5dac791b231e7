/*
 * Drives one TRTC session for the live room. enterRoom obtains the shared TRTCCloud, attaches the
 * listener and joins as a video call. It also applies beauty and encoder settings and starts with
 * local audio and video muted. The remaining methods forward to mTRTCCloud through ?., so before
 * enterRoom or after exitRoom they do nothing, and some of them log an error. exitRoom stops local
 * media, leaves the room, clears the listener, drops the reference and destroys the shared
 * instance, so the next enterRoom starts from a new one.
 */
package com.up366.mobile.course.live.tencent.manager

import android.content.Context
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.up366.common.log.Logger

class LiveRoomManager(val context: Context) {
    /**
     * Null until enterRoom runs and again after exitRoom, and every call in this class checks it.
     */
    var mTRTCCloud: TRTCCloud? = null
    private val TAG = "LiveRoomManager"
    fun enterRoom(userId: String, roomId: String, userSig: String, listener: TRTCCloudListener) {
        // A repeated enterRoom keeps the existing instance and only replaces its listener.
        mTRTCCloud = if (mTRTCCloud == null) {
            TRTCCloud.sharedInstance(context)
        } else
            mTRTCCloud
        mTRTCCloud?.run {
            setListener(listener)
        }
        val trtcParams = TRTCCloudDef.TRTCParams()
        trtcParams.sdkAppId = 0 // TRTC SDKAppID placeholder
        trtcParams.userId = userId
        // roomId must be a decimal integer string, otherwise toInt throws NumberFormatException
        // after the listener has already been set but before the room is entered.
        trtcParams.roomId = roomId.toInt()
        trtcParams.userSig = userSig
        mTRTCCloud?.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
        //美颜
        mTRTCCloud?.beautyManager?.let {
            it.setBeautyStyle(1)//效果类型 0:光滑 1:自然 2:朦胧
            it.setBeautyLevel(5.0f)// 美颜级别   0~ 9
            it.setWhitenessLevel(1.0f) //美白级别   0~ 9
        }
        val encParam = TRTCCloudDef.TRTCVideoEncParam()
        encParam.videoResolution = 104// 画面分辨率
        encParam.videoFps = 15    //帧率
        encParam.videoBitrate = 250 //码率
        encParam.videoResolutionMode = 0 //横竖屏模式
        encParam.enableAdjustRes = false
        mTRTCCloud?.setVideoEncoderParam(encParam)

        // The user joins with microphone and camera muted, and callers unmute them later through
        // muteLocalAudio and muteLocalVideo.
        mTRTCCloud?.muteLocalAudio(true)
        mTRTCCloud?.muteLocalVideo(true)
    }

    // mute local video
    fun muteLocalVideo(mute: Boolean) {
        mTRTCCloud?.muteLocalVideo(mute)
    }

    fun muteLocalAudio(mute: Boolean) {
        mTRTCCloud?.muteLocalAudio(mute)
    }

    fun startLocalPreview(isFrontCamera: Boolean, videoView: TXCloudVideoView) {
        mTRTCCloud?.startLocalPreview(isFrontCamera, videoView)
        // This check runs after the call, so it only logs the skipped preview and does not prevent
        // anything.
        if (mTRTCCloud == null) {
            Logger.error("${TAG} startLocalPreview mTRTCCloud null")
        }
    }

    // close local video
    fun stopLocalPreview() {
        mTRTCCloud?.stopLocalPreview()
        if (mTRTCCloud == null) {
            Logger.error("${TAG}  stopLocalPreview mTRTCCloud null")
        }
    }

    fun startLocalAudio() {
        mTRTCCloud?.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT)
    }

    // close local audio
    fun stopLocalAudio() {
        mTRTCCloud?.stopLocalAudio()
    }

    //camera
    fun switchCamera() {
        mTRTCCloud?.deviceManager?.run {
            // Switches to whichever camera is not active now, reading isFrontCamera again through
            // mTRTCCloud.
            switchCamera(!(mTRTCCloud?.deviceManager!!.isFrontCamera))
        }
        if (mTRTCCloud == null) {
            Logger.error("${TAG} switchCamera  mTRTCCloud null")
        }
    }

    // render remote sub stream
    fun startRemoteSubStreamView(remoteId: String, videoView: TXCloudVideoView) {
        // Render params for the sub stream are set before rendering starts, and FIT scales the
        // frame so it shows whole inside videoView.
        val params = TRTCCloudDef.TRTCRenderParams()
        params.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT
        mTRTCCloud?.setRemoteRenderParams(
            remoteId,
            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB,
            params
        )
        mTRTCCloud?.startRemoteView(
            remoteId,
            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB,
            videoView
        )
        if (mTRTCCloud == null) {
            Logger.error("${TAG}  startRemoteSubStreamView mTRTCCloud null")
        }
    }

    /**
     * Same steps as startRemoteSubStreamView, but for the remote user's small video stream type.
     */
    fun startRemoteView(remoteId: String, videoView: TXCloudVideoView) {
        val params = TRTCCloudDef.TRTCRenderParams()
        params.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT
        mTRTCCloud?.setRemoteRenderParams(
            remoteId,
            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL,
            params
        )
        mTRTCCloud?.startRemoteView(
            remoteId,
            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL,
            videoView
        )
        if (mTRTCCloud == null) {
            Logger.error("${TAG}  startRemoteView mTRTCCloud null")
        }
    }

    // mute remote video
    fun muteRemoteVideoStream(userId: String, mute: Boolean) {
        mTRTCCloud?.muteRemoteVideoStream(userId, mute)
    }

    // mute all remote video
    fun muteAllRemoteVideoStreams(mute: Boolean) {
        mTRTCCloud?.muteAllRemoteVideoStreams(mute)
    }

    // mute sound
    fun muteRemoteAudioStream(userId: String, mute: Boolean) {
        mTRTCCloud?.muteRemoteAudio(userId, mute)
    }

    // mute sound
    fun muteAllRemoteAudioStreams(mute: Boolean) {
        mTRTCCloud?.muteAllRemoteAudio(mute)
    }

    // stop Remote
    fun stopRemoteView(remoteId: String) {
        // Uses the single-argument stopRemoteView, while stopRemoteSubStreamView names the sub
        // stream type explicitly.
        mTRTCCloud?.stopRemoteView(remoteId)
        if (mTRTCCloud == null) {
            Logger.error("${TAG}   stopRemote mTRTCCloud null")
        }
    }

    // stop Remote
    fun stopRemoteSubStreamView(remoteId: String) {
        mTRTCCloud?.stopRemoteView(remoteId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB)
        if (mTRTCCloud == null) {
            Logger.error("${TAG}   stopRemoteSubStreamView mTRTCCloud null")
        }
    }

    fun exitRoom() {
        // Inside run the receiver is the TRTCCloud, so stopLocalAudio, stopLocalPreview and
        // exitRoom here call the SDK's methods, not this class's. mTRTCCloud is cleared before
        // destroySharedInstance while the receiver still points at the old instance.
        mTRTCCloud?.run {
            stopLocalAudio()
            stopLocalPreview()
            exitRoom()
            setListener(null)
            mTRTCCloud = null
            TRTCCloud.destroySharedInstance()
        }
    }
}
