// Stand-in for the Buka media engine (com.minerel): the engine's Java face. Its native library can't be had here, so
// no stream opens: every start and stop returns the error code -1, and levels read 0.
package com.minerel;

import android.content.Context;

import org.webrtc.EglBase;

public class bkrtc_impl {
    private static final int ERROR = -1;
    private static final bkrtc_impl INSTANCE = new bkrtc_impl();
    private final EglBase egl = new EglBase();

    public static bkrtc_impl GetInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
    }

    public int AveCreate(boolean enableLog, boolean enableAec, int logLevel) {
        return ERROR;
    }

    public void AveSetUserId(String uid) {
    }

    public EglBase Egl() {
        return egl;
    }

    public StreamStatus AveStartPublishStream(int mediaType, long vid, long aid, int sdk, int videoCodec, int audioCodec, int bitrate,
                                              int width, int height, int fec, int useX264, String msg, String ip, int port) {
        StreamStatus status = new StreamStatus();
        status.return_value = ERROR;
        return status;
    }

    public StreamStatus AveStartPlayStream(int mediaType, long vid, long aid, long remoteVid, long remoteAid, int fec, int videoCodec,
                                           int maxBitrate, int width, int height, int audioCodec, String msg, String ip, int port) {
        StreamStatus status = new StreamStatus();
        status.return_value = ERROR;
        return status;
    }

    public int AveStopPublishStream(int streamId, int mediaType, long vid, long aid) {
        return ERROR;
    }

    public int AveStopPlayStream(int streamId, int mediaType, long vid, long aid) {
        return ERROR;
    }

    public int AveRePublish(int mediaType, long vid, long aid, String msg, String ip, int port) {
        return ERROR;
    }

    public int AveRePlay(int mediaType, long vid, long aid, String msg, String ip, int port) {
        return ERROR;
    }

    public int AveSetVideoSendCodec(int streamId, int codec, VideoCodecInst inst) {
        return ERROR;
    }

    public int AveSetVideoReceiveCodec(int streamId, int codec, VideoCodecInst inst) {
        return ERROR;
    }

    public int AveSetAudioSendCodec(int streamId, int codec) {
        return ERROR;
    }

    public int AveStartVideoCapture(int streamId, int cameraId, Object surface) {
        return ERROR;
    }

    public int AveStopVideoCapture(int streamId, int cameraId) {
        return ERROR;
    }

    public int AveOnVideoCaptureFrame(int streamId, byte[] data, int width, int height, int format, int rotation) {
        return ERROR;
    }

    public int AveStartRendererVideo(int streamId, long renderer) {
        return ERROR;
    }

    public int AveStopRendererVideo(int streamId, long renderer) {
        return ERROR;
    }

    public int AveStartAudioSend(int streamId) {
        return ERROR;
    }

    public int AveStopAudioSend(int streamId) {
        return ERROR;
    }

    public int AveStartAudioReceive(int streamId) {
        return ERROR;
    }

    public int AveStopAudioReceive(int streamId) {
        return ERROR;
    }

    public int AveStartAudioPlayout(int streamId) {
        return ERROR;
    }

    public int AveStopAudioPlayout(int streamId) {
        return ERROR;
    }

    public int AveSetInputMute(int streamId, boolean mute) {
        return ERROR;
    }

    public int AveSetMicVolume(int volume) {
        return ERROR;
    }

    public int AveSetSpeakerVolume(int volume) {
        return ERROR;
    }

    public int AveGetSpeechInputLevel() {
        return 0;
    }

    public int AveGetSpeechOutputLevel(int streamId) {
        return 0;
    }
}
