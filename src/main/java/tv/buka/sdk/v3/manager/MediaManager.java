/*
 * Publishes the local camera and microphone and plays remote streams through the object returned
 * by bkrtc_impl.GetInstance(), and keeps track of every stream it has opened. Before publishing or
 * playing, it fetches a list of media servers over HTTP and caches it, then asks the index service
 * for a pair of numeric ids, read as an audio id (aid) and a video id (vid). Publishing tries each
 * publish server in turn, starts the camera, sets the codecs and pushes a "stream" status whose
 * extend JSON carries a stream_info description. Playing reads that stream_info back from the
 * status list to learn the codec, size and bitrate, then tries each subscribe server. Open streams
 * are kept in maps keyed by "aid_vid", and the stop, mute, toggle and level methods look them up
 * there.
 */
package tv.buka.sdk.v3.manager;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.Surface;
import android.view.WindowManager;

import com.minerel.StreamStatus;
import com.minerel.VideoCodecInst;
import com.minerel.bkrtc_impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.BuKaCamera;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.config.AudioCodecType;
import tv.buka.sdk.config.Type;
import tv.buka.sdk.config.VideoCodecType;
import tv.buka.sdk.entity.Session;
import tv.buka.sdk.entity.Status;
import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.listener.NetWorkListener;
import tv.buka.sdk.listener.ReceiptListener;
import tv.buka.sdk.listener.manager.MediaManagerListener;
import tv.buka.sdk.listener.secret.SecretMediaManagerListener;
import tv.buka.sdk.manager.secret.BaseMediaManager;
import tv.buka.sdk.utils.HttpUtils;
import tv.buka.sdk.utils.JsonUtils;
import tv.buka.sdk.utils.ResponseUtils;
import tv.buka.sdk.utils.ToolUtils;
import tv.buka.sdk.v3.config.Url;

/**
 * Holds three maps, all keyed by getStreamKey, that only this class writes. publishMap and playMap
 * hold the native StreamStatus of each open stream. publishStatusMap holds the status JSON built
 * for each published stream so that it can be pushed again. None of the maps is synchronized; only
 * the loading of the server list takes this object's monitor.
 */
public class MediaManager extends BaseMediaManager implements MediaManagerListener, SecretMediaManagerListener {
    /**
     * An entry is added only after the status push in startPulish succeeds, under the newly marked
     * aid and vid. A publish whose push fails never shows up here. stopPulish removes the entry.
     */
    private Map<String, StreamStatus> publishMap = new HashMap<>();
    /**
     * startPlay fills this only after every requested native step returns 0. The key is the remote
     * aid and vid the caller passed, not the two local ids that were marked for the receiving
     * side.
     */
    private Map<String, StreamStatus> playMap = new HashMap<>();
    /**
     * The private addPublishStatus writes this before the push is answered, so an entry exists
     * while the push is pending. releasePublish and stopPulish remove it.
     */
    private Map<String, String> publishStatusMap = new HashMap<>();
    /**
     * Callers that arrive while a server-list request is in flight are wrapped and parked here.
     * They are notified, and the list is cleared, when that request ends. Guarded by this object's
     * monitor.
     */
    private List<ReceiptListener<MediaServerBean>> receiptListenerArr;
    /**
     * Set after the first server list parses successfully and never reset, so every later caller
     * reuses it without a new request.
     */
    private MediaServerBean mediaServerBean;
    /**
     * True only while a server-list request is outstanding. It is set and cleared under the
     * monitor, so a failed request lets the next caller try again.
     */
    private boolean isLoad;
    /**
     * Key inside a status's extend JSON under which the stream description is stored as a JSON
     * string. startPulish writes it; getStatusInfo and getStreamByStatus read it.
     */
    private final String KEY = "stream_info";

    /**
     * Set by setUserName and sent as user_name in each publish message; null is sent as an empty
     * string. mediaRoomName below is handled the same way for room_name.
     */
    private String mediaUserName;
    private String mediaRoomName;

    public MediaManager() {
        // Registers the native engine with the SDK context and creates it as soon as the manager
        // is built, so both calls have run before any publish or play call reaches GetInstance().
        bkrtc_impl.GetInstance().register(BukaSDKManager.getContext());
        bkrtc_impl.GetInstance().AveCreate(false, true, 3);
        isLoad = false;
        receiptListenerArr = new ArrayList<>();
    }

    /**
     * Package-private. Passes the id straight to the native engine; this class keeps no copy of
     * it.
     */
    void setUserId(String uid) {
        bkrtc_impl.GetInstance().AveSetUserId(uid);
    }

    @Override
    public boolean isPlay() {
        // True while at least one remote stream is in playMap; an empty map gives false.
        return playMap != null && playMap.size() > 0;
    }

    @Override
    public boolean isPlay(long aid, long vid) {
        // The key is built the same way as in startPlay, so only the remote aid and vid given to
        // startPlay match. For example, aid 5 and vid 0 look up "5_0".
        String streamKey = getStreamKey(aid, vid);
        return playMap.containsKey(streamKey);
    }

    @Override
    public boolean isPublish(long aid, long vid) {
        // Matches the ids handed back in the Stream from startPulish, because those marked ids
        // form the publishMap key.
        String streamKey = getStreamKey(aid, vid);
        return publishMap.containsKey(streamKey);
    }

    @Override
    public boolean isPublish() {
        // True while any published stream is in publishMap, whatever its ids.
        return publishMap != null && publishMap.size() > 0;
    }


    /**
     * 获取服务器
     */
    private void getMediaServer(final ReceiptListener<MediaServerBean> receiptListener) {
        // Fast path outside the lock: once the list is cached, the caller is answered at once on
        // its own thread, with no request.
        if (mediaServerBean != null) {
            receiptListener.onSuccess(mediaServerBean);
            return;
        }
        // Under the lock, only a caller that finds no request pending goes on to send one. Every
        // other caller is queued so that it gets the same result. The wrapper keeps the null check
        // on the caller's listener.
        synchronized (this) {
            if (isLoad) {
                receiptListenerArr.add(new ReceiptListener<MediaServerBean>() {
                    @Override
                    public void onSuccess(MediaServerBean mediaServerBean) {
                        if (receiptListener != null)
                            receiptListener.onSuccess(mediaServerBean);
                    }

                    @Override
                    public void onError() {
                        if (receiptListener != null)
                            receiptListener.onError();
                    }
                });
                return;
            }
            // Claims the request. From here until one of the callbacks clears the flag, new
            // callers queue instead of sending a request of their own.
            isLoad = true;
        }
        // The request body is a JSON object with one key, namespace, holding the configured
        // namespace or the default from getNamespace.
        JSONObject obj = new JSONObject();
        try {
            obj.put("namespace", getNamespace());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every exit below follows the same order under the lock: notify the first caller, then
        // each queued caller, then clear the queue and isLoad, so the next call starts clean.
        HttpUtils.startPostAsyncRequest(Url.getInstance().mediaServerSelect(), obj.toString(), 2, new NetWorkListener() {
            @Override
            public void requestDidFailed(int i) {
                // On a transport failure nothing is cached, so the next getMediaServer call sends
                // a fresh request.
                synchronized (MediaManager.this) {
                    if (receiptListener != null) {
                        receiptListener.onError();
                    }
                    for (ReceiptListener<MediaServerBean> receiptListener : receiptListenerArr) {
                        receiptListener.onError();
                    }
                    receiptListenerArr.clear();
                    isLoad = false;
                }
            }

            @Override
            public void requestDidSuccess(String s, int i) {
                // A reply that ResponseUtils does not accept as a success is handled like a
                // transport failure.
                if (!ResponseUtils.isSuccessStr(s)) {
                    synchronized (MediaManager.this) {
                        if (receiptListener != null) {
                            receiptListener.onError();
                        }
                        for (ReceiptListener<MediaServerBean> receiptListener : receiptListenerArr) {
                            receiptListener.onError();
                        }
                        receiptListenerArr.clear();
                        isLoad = false;
                    }
                    return;
                }
                JSONObject dataJSONObject = ResponseUtils.getDataJSONObject(s);
                try {
                    // The reply is read as data.server_map.rtppub and data.server_map.rtpsub, each
                    // an object that maps a host string to an int port. For example, {"host-a":
                    // 8000} becomes one entry with ip "host-a" and port 8000. A missing key or a
                    // non-int port throws JSONException, and every waiter then gets onError.
                    JSONObject rtppub = dataJSONObject.getJSONObject("server_map");
                    JSONObject pub = rtppub.getJSONObject("rtppub");
                    // Entries are listed in the JSONObject key iterator's order, and publish and
                    // play later try servers in that order.
                    Iterator keyArrRtppub = pub.keys();
                    List<MediaServerIpBean> mediaServerIpBeanArr = new ArrayList<>();
                    while (keyArrRtppub.hasNext()) {
                        MediaServerIpBean mediaServerIpBean = new MediaServerIpBean();
                        mediaServerIpBean.setIp((String) keyArrRtppub.next());
                        mediaServerIpBean.setPort(pub.getInt(mediaServerIpBean.getIp()));
                        mediaServerIpBeanArr.add(mediaServerIpBean);
                    }
                    JSONObject sub = rtppub.getJSONObject("rtpsub");
                    Iterator keyArrRtpsub = sub.keys();
                    List<MediaServerIpBean> subIpBeanArr = new ArrayList<>();
                    while (keyArrRtpsub.hasNext()) {
                        MediaServerIpBean mediaServerIpBean = new MediaServerIpBean();
                        mediaServerIpBean.setIp((String) keyArrRtpsub.next());
                        mediaServerIpBean.setPort(sub.getInt(mediaServerIpBean.getIp()));
                        subIpBeanArr.add(mediaServerIpBean);
                    }
                    // Cached before the waiters are notified, so callers arriving from now on take
                    // the fast path. The queue is still drained under the lock.
                    mediaServerBean = new MediaServerBean();
                    mediaServerBean.setPubIpList(mediaServerIpBeanArr);
                    mediaServerBean.setSubIpList(subIpBeanArr);
                    synchronized (MediaManager.this) {
                        if (receiptListener != null) {
                            receiptListener.onSuccess(mediaServerBean);
                        }
                        for (ReceiptListener<MediaServerBean> receiptListener : receiptListenerArr) {
                            receiptListener.onSuccess(mediaServerBean);
                        }
                        receiptListenerArr.clear();
                        isLoad = false;
                    }
                } catch (JSONException e) {
                    // A parse failure leaves the cache empty, so the next call retries the whole
                    // fetch.
                    synchronized (MediaManager.this) {
                        if (receiptListener != null) {
                            receiptListener.onError();
                        }
                        for (ReceiptListener<MediaServerBean> receiptListener : receiptListenerArr) {
                            receiptListener.onError();
                        }
                        receiptListenerArr.clear();
                        isLoad = false;
                    }
                }
            }
        });
    }

    /**
     * Asks the index service for num ids tagged "media". startPulish and startPlay both ask for 2
     * and read element 0 as the audio id and element 1 as the video id.
     */
    @Override
    public void markId(int num, String indexExtend, final ReceiptListener<List<Long>> receiptListener) {
        // Fails without sending a request when there is no connection or no session, because the
        // body needs the session token.
        if (!BukaSDKManager.getConnectManager().isConnect()) {
            if (receiptListener != null) {
                receiptListener.onError();
            }
            return;
        }
        Session sessionBean = BukaSDKManager.getConnectManager().getSession();
        if (sessionBean == null) {
            if (receiptListener != null) {
                receiptListener.onError();
            }
            return;
        }
        // Body fields are tag, num, index_extend and session_token. startPulish passes its
        // statusExtend as index_extend; startPlay passes an empty string.
        JSONObject obj = new JSONObject();
        try {
            obj.put("tag", "media");
            obj.put("num", num);
            obj.put("index_extend", indexExtend);
            obj.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.startPostAsyncRequest(Url.getInstance().onlyIndex(), obj.toString(), 1, new NetWorkListener() {
            @Override
            public void requestDidSuccess(String s, int i) {
                // The failure is logged, and onError is the caller's only signal.
                if (!ResponseUtils.isSuccessStr(s)) {
                    BukaSDK.errorLog("MediaManager:获取ID失败");
                    if (receiptListener != null)
                        receiptListener.onError();
                    return;
                }
                // The whole reply string is handed to JsonUtils.getBeanList, which turns it into
                // the list of ids for the caller.
                if (receiptListener != null)
                    receiptListener.onSuccess(JsonUtils.getBeanList(s, Long.class));
            }

            @Override
            public void requestDidFailed(int i) {
                BukaSDK.errorLog("MediaManager:获取ID失败");
                if (receiptListener != null)
                    receiptListener.onError();
            }
        });
    }

    /**
     * Shortest overload: camera 0, audio and video both on.
     */
    @Override
    public void startPulish(String statusExtend, ReceiptListener<Stream> receiptListener) {
        startPulish(0, true, true, statusExtend, receiptListener);
    }

    /**
     * Fills in content type 2, camera rotation 0, 320 by 180, bitrate 500 and 10 frames per
     * second.
     */
    @Override
    public void startPulish(int cameraId, boolean v, boolean a, String statusExtend, final ReceiptListener<Stream> receiptListener) {
        startPulish(2, cameraId, 0, v, a, statusExtend, 320, 180, 500, 10, receiptListener);
    }

    /**
     * Chain of three asynchronous steps: fetch the servers, mark two ids, then try each publish
     * server in order. Once a server's native publish returns 0, this call commits to that server.
     * Any later native step or status push that fails ends with onError; the next server is not
     * tried. If every server refuses, or the list is empty, onError comes after the loop.
     */
    @Override
    public void startPulish(final int contentType, final int cameraId, final int cameraRotation, final boolean v, final boolean a, final String statusExtend, final int width, final int height, final int bitrate, final int maxFramerate, final ReceiptListener<Stream> receiptListener) {
        getMediaServer(new ReceiptListener<MediaServerBean>() {
            @Override
            public void onSuccess(final MediaServerBean mediaServerBean) {
                markId(2, statusExtend, new ReceiptListener<List<Long>>() {
                    @Override
                    public void onSuccess(List<Long> mediaIdArr) {
                        // Encodes the tracks: 1 for audio only, 2 for video only, 3 for both. With
                        // both flags false it stays 0 and is passed to the engine as 0.
                        int mediaType = 0;
                        if (a && !v) {
                            mediaType = 1;
                        }
                        if (!a && v) {
                            mediaType = 2;
                        }
                        if (a && v) {
                            mediaType = 3;
                        }
                        // Element 0 is taken as the audio id and element 1 as the video id, the
                        // same order startPlay uses.
                        final long aid = mediaIdArr.get(0);
                        final long vid = mediaIdArr.get(1);

                        // pubIpList is read directly from the cached bean; the order comes from
                        // the rtppub key iterator.
                        for (final MediaServerIpBean mediaServerIpBean : mediaServerBean.pubIpList) {
                            // Logged before each attempt so the server tried and the parameters
                            // sent can be traced.
                            BukaSDK.errorLog("publish ip=" + mediaServerIpBean.getIp() + ", port=" + mediaServerIpBean.getPort() + "::mediaType:" + mediaType + ":::aid:" + aid + ":::vid:" + vid + ":::sdk:" + BukaSDKManager.getSdk() + "::vct:" + VideoCodecType.VideoCodecTypeH264.getCode() + ":::act:" + AudioCodecType.AudioCodecTypeOPUS.getCode() + ":::maxBitrate:" + bitrate + "::width:" + width + "::height:" + height + ":::usex264:" + 0 + ":::enableAudioFec:" + 1 + ":::msg:" + "msg");
                            // vid comes before aid in this argument list. The codec codes are the
                            // enums' engine codes, not the flags stored in stream_info.
                            final StreamStatus mStatusPublish = bkrtc_impl.GetInstance().AveStartPublishStream(mediaType, vid, aid, BukaSDKManager.getSdk(), VideoCodecType.VideoCodecTypeH264.getCode(), AudioCodecType.AudioCodecTypeOPUS.getCode(), bitrate, width, height, 1, 0, getPublishMsg(), mediaServerIpBean.getIp(), mediaServerIpBean.getPort());
                            // Stored on the status so that the stop paths can pass the same type
                            // back to the native stop call.
                            mStatusPublish.publish_video_type = mediaType;
                            // A nonzero return means this server refused. The half-opened native
                            // stream is stopped and the loop moves on to the next server.
                            if (mStatusPublish.return_value != 0) {
                                bkrtc_impl.GetInstance().AveStopPublishStream(mStatusPublish.publish_stream_id, mediaType, vid, aid);
                            } else {
                                // Local preview surface. On success it goes back to the caller
                                // inside the Stream, and stopPulish later hands it back through
                                // its listener.
                                final SurfaceViewRenderer localSurfaceViewRenderer = new SurfaceViewRenderer(BukaSDKManager.getContext());
                                mStatusPublish.svr = localSurfaceViewRenderer;
                                final BuKaCamera mCamera = new BuKaCamera(BukaSDKManager.getContext(), cameraId);
                                // The preview rotation combines the display rotation with the
                                // camera's mounting orientation; see getRotation.
                                int mRotation = MediaManager.this.getRotation(cameraId);
                                // A nonzero cameraRotation swaps the capture size. For example,
                                // 320 by 180 is captured as 180 by 320; with rotation 0 it stays
                                // 320 by 180.
                                mCamera.startCapture(localSurfaceViewRenderer.getHolder(), cameraRotation == 0 ? width : height, cameraRotation == 0 ? height : width, maxFramerate);
                                mCamera.setPreviewRotation(mRotation);
                                // Binds the camera's frames to the native publish stream id.
                                // switchCamera repeats this when it replaces the camera.
                                mCamera.SetStreamId(mStatusPublish.publish_stream_id);
                                mStatusPublish.bukaCamera = mCamera;
                                mStatusPublish.cameraId = cameraId;
                                // The codec limits come from bitrate: start and min are half of
                                // it, max and target equal it. For example, 500 gives start 250,
                                // min 250, max 500 and target 500; with integer division, 501
                                // would give 250 for start and min.
                                final VideoCodecInst mPublishVcodec = new VideoCodecInst();
                                mPublishVcodec.width = width;
                                mPublishVcodec.height = height;
                                mPublishVcodec.startBitrate = bitrate / 2;
                                mPublishVcodec.plName = "buka";
                                mPublishVcodec.maxBitrate = bitrate;
                                mPublishVcodec.minBitrate = bitrate / 2;
                                mPublishVcodec.targetBitrate = bitrate;
                                mPublishVcodec.maxFramerate = maxFramerate;
                                mPublishVcodec.useX264 = 1;
                                // The video codec and capture are set only when video was
                                // requested; an audio-only publish still opens the camera object
                                // above.
                                if (v) {
                                    int code = bkrtc_impl.GetInstance().AveSetVideoSendCodec(mStatusPublish.publish_stream_id, VideoCodecType.VideoCodecTypeH264.getCode(), mPublishVcodec);
                                    if (code != 0) {
                                        releasePublish(mStatusPublish, aid, vid);
                                        if (receiptListener != null)
                                            receiptListener.onError();
                                        return;
                                    }
                                    // The video steps run only when v is set, and the audio steps
                                    // only when a is set. Each nonzero native code ends the call
                                    // with onError, after the camera and native stream are closed.
                                    code = bkrtc_impl.GetInstance().AveStartVideoCapture(mStatusPublish.publish_stream_id, cameraId, null);
                                    if (code != 0) {
                                        releasePublish(mStatusPublish, aid, vid);
                                        if (receiptListener != null)
                                            receiptListener.onError();
                                        return;
                                    }
                                }
                                // The audio codec and audio send are started only when audio was
                                // requested. Each failure goes through releasePublish, like the
                                // video steps.
                                if (a) {
                                    int code = bkrtc_impl.GetInstance().AveSetAudioSendCodec(mStatusPublish.publish_stream_id, AudioCodecType.AudioCodecTypeOPUS.getCode());
                                    if (code != 0) {
                                        releasePublish(mStatusPublish, aid, vid);
                                        if (receiptListener != null)
                                            receiptListener.onError();
                                        return;
                                    }
                                    // The codec must be set before sending starts, which is the
                                    // order of these two calls.
                                    code = bkrtc_impl.GetInstance().AveStartAudioSend(mStatusPublish.publish_stream_id);
                                    if (code != 0) {
                                        releasePublish(mStatusPublish, aid, vid);
                                        if (receiptListener != null)
                                            receiptListener.onError();
                                        return;
                                    }
                                }

                                // Players read this description back: startPlay takes the width,
                                // height, max_bitrate, max_framerate, codec flags and video_type
                                // from it. min_bitrate and avg_bitrate are half the bitrate.
                                final StatusInfoBean infoBean = new StatusInfoBean();
                                infoBean.setWidth(width);
                                infoBean.setHeight(height);
                                infoBean.setMax_bitrate(bitrate);
                                infoBean.setMin_bitrate(bitrate / 2);
                                infoBean.setTarget_bitrate(bitrate);
                                infoBean.setMax_framerate(maxFramerate);
                                infoBean.setAvg_bitrate(bitrate / 2);
                                infoBean.setAid(aid);
                                infoBean.setVid(vid);
                                // The codec fields store the enum flag, not the engine code;
                                // startPlay maps the flag back with getTypeByFlag.
                                infoBean.setAudio_codec_code(AudioCodecType.AudioCodecTypeOPUS.getFlag());
                                infoBean.setServer_group(getNamespace());
                                infoBean.setIp(mediaServerIpBean.getIp());
                                infoBean.setVideo_codec_code(VideoCodecType.VideoCodecTypeH264.getFlag());
                                infoBean.setVideo_type(mediaType);
                                infoBean.setContent_type(contentType);
                                // statusExtend may be any JSON object text from the caller. If it
                                // does not parse, the caller's extra data is dropped and an empty
                                // object is used. Either way, stream_info is added or replaced.
                                JSONObject statusObj;
                                try {
                                    statusObj = new JSONObject(statusExtend);
                                } catch (JSONException e) {
                                    statusObj = new JSONObject();
                                }
                                try {
                                    // Stored as a string that holds JSON rather than as a nested
                                    // object, so readers parse twice: first the extend JSON, then
                                    // this string.
                                    statusObj.put(KEY, JsonUtils.toJson(infoBean).toString());
                                } catch (JSONException e) {
                                    if (receiptListener != null) {
                                        receiptListener.onError();
                                    }
                                    return;
                                }
                                // Pushes the status. Only a successful push registers the stream
                                // in publishMap and returns the Stream; a failed one tears down
                                // what was opened.
                                addPublishStatus(statusObj.toString(), new ReceiptListener<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        // The status id is kept so that stopPulish can delete this
                                        // exact status on the server.
                                        mStatusPublish.statusId = s;
                                        mStatusPublish.publish_aid = aid;
                                        mStatusPublish.publish_vid = vid;
                                        publishMap.put(getStreamKey(aid, vid), mStatusPublish);
                                        if (receiptListener != null) {
                                            receiptListener.onSuccess(new Stream(aid, vid, localSurfaceViewRenderer));
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        // If the push fails, the camera and native stream are
                                        // closed and the status JSON is dropped from
                                        // publishStatusMap.
                                        releasePublish(mStatusPublish, aid, vid);
                                        if (receiptListener != null) {
                                            receiptListener.onError();
                                        }
                                    }
                                });
                                // Leaves the server loop: once a server has accepted the native
                                // publish, no later server is tried, whatever the outcome above.
                                return;
                            }
                        }
                        // Reached only when no publish server accepted, including when the list is
                        // empty.
                        if (receiptListener != null)
                            receiptListener.onError();

                    }

                    @Override
                    public void onError() {
                        if (receiptListener != null)
                            receiptListener.onError();
                    }
                });
            }

            @Override
            public void onError() {
                if (receiptListener != null)
                    receiptListener.onError();
            }
        });
    }

    /**
     * Acts only when exactly one stream is published. With zero or with several, it returns
     * without calling the listener.
     */
    @Override
    public void stopPublish(final ReceiptListener<SurfaceViewRenderer> receiptListener) {
        if (publishMap.size() == 1) {
            final StreamStatus streamStatus = publishMap.values().iterator().next();
            stopPulish(streamStatus.publish_aid, streamStatus.publish_vid, receiptListener);
        }
    }

    /**
     * Drops both map entries, stops the camera, stops audio send and video capture, closes the
     * native stream, then deletes the status on the server. The native teardown runs before the
     * delete request; the listener's result reflects only that delete.
     */
    @Override
    public void stopPulish(long aid, final long vid, final ReceiptListener<SurfaceViewRenderer> receiptListener) {
        if (!isPublish(aid, vid)) {
            if (receiptListener != null)
                receiptListener.onError();
            return;
        }

        final StreamStatus streamStatus = publishMap.remove(getStreamKey(aid, vid));
        publishStatusMap.remove(getStreamKey(aid, vid));
        // Capture is stopped first so that no frame is pushed into the stream id after it closes.
        streamStatus.bukaCamera.stopCapture();
        bkrtc_impl.GetInstance().AveStopAudioSend(streamStatus.publish_stream_id);
        bkrtc_impl.GetInstance().AveStopVideoCapture(streamStatus.publish_stream_id, 0);
        // Uses the type recorded at publish time. Note vid before aid, as in the start call.
        bkrtc_impl.GetInstance().AveStopPublishStream(streamStatus.publish_stream_id, streamStatus.publish_video_type, vid, aid);

        // On success the preview surface is handed back so the caller can detach or release it.
        BukaSDKManager.getStatusManager().deleteStatus(streamStatus.statusId, new ReceiptListener<String>() {
            @Override
            public void onSuccess(String s) {
                if (receiptListener != null)
                    receiptListener.onSuccess(streamStatus.svr);
            }

            @Override
            public void onError() {
                if (receiptListener != null)
                    receiptListener.onError();
            }
        });
    }


    /**
     * A track is requested only for a nonzero id: vid 0 means no video and aid 0 means no audio.
     */
    @Override
    public void startPlay(long aid, long vid, ReceiptListener<SurfaceViewRenderer> receiptListener) {
        startPlay(aid, vid, vid != 0, aid != 0, receiptListener);
    }

    /**
     * Plays the remote stream with these ids. It reads the stream_info that was published for
     * them, trims the requested tracks to what the publisher sent, then connects through the first
     * subscribe server that accepts.
     */
    @Override
    public void startPlay(final Long aid, final Long vid, boolean v, boolean a, final ReceiptListener<SurfaceViewRenderer> receiptListener) {
        // Playing the same aid_vid twice is refused with onError and a logged error.
        if (isPlay(aid, vid)) {
            if (receiptListener != null) {
                receiptListener.onError();
            }
            BukaSDKManager.getLogManager().onSecretError("已经播放");
            return;
        }
        // Without a "stream" status whose stream_info has both ids equal, the stream cannot be
        // described, so playing fails.
        final StatusInfoBean statusInfoBean = getStatusInfo(aid, vid);
        if (statusInfoBean == null) {
            if (receiptListener != null) {
                receiptListener.onError();
            }
            BukaSDKManager.getLogManager().onSecretError("statusInfoBean为空");
            return;
        }

        // Narrows the request to what the publisher sent: type 2 carries no audio and type 1 no
        // video. For example, asking for both from a type 1 publisher leaves audio only.
        if (a && statusInfoBean.getVideo_type() == 2) {
            a = false;
        }
        if (v && statusInfoBean.getVideo_type() == 1) {
            v = false;
        }
        // Narrowing can leave nothing, for example when only video is asked of an audio-only
        // publisher.
        if (!v && !a) {
            if (receiptListener != null) {
                receiptListener.onError();
            }
            BukaSDKManager.getLogManager().onSecretError("无可播放的音视频");
            return;
        }
        // Effectively final copies, because the narrowed flags are read inside the callbacks
        // below.
        final boolean _v = v;
        final boolean _a = a;
        getMediaServer(new ReceiptListener<MediaServerBean>() {
            @Override
            public void onSuccess(final MediaServerBean mediaServerBean) {
                // Two fresh local ids are marked for the receiving side, with an empty extend.
                markId(2, "", new ReceiptListener<List<Long>>() {
                    @Override
                    public void onSuccess(List<Long> mediaIdArr) {
                        // Same encoding as in startPulish, based on the narrowed flags.
                        int mediaType = 0;
                        if (_a && !_v) {
                            mediaType = 1;
                        }
                        if (!_a && _v) {
                            mediaType = 2;
                        }
                        if (_a && _v) {
                            mediaType = 3;
                        }
                        // The local ids go to the native play calls and to stop; the remote ids
                        // come from the publisher's description.
                        long mAid = mediaIdArr.get(0);
                        long mVid = mediaIdArr.get(1);
                        for (MediaServerIpBean mediaServerIpBean : mediaServerBean.subIpList) {
                            // Arguments: the two local ids, the publisher's vid and aid, the video
                            // codec code mapped back from its stored flag, then max bitrate, size,
                            // the audio codec code and the server address.
                            StreamStatus streamStatus = bkrtc_impl.GetInstance().AveStartPlayStream(mediaType,
                                    mVid, mAid, statusInfoBean.getVid(), statusInfoBean.getAid(), 1,
                                    VideoCodecType.getTypeByFlag(statusInfoBean.getVideo_codec_code()).getCode(), statusInfoBean.getMax_bitrate(), statusInfoBean.getWidth(), statusInfoBean.getHeight(),
                                    AudioCodecType.getTypeByFlag(statusInfoBean.getAudio_codec_code()).getCode(), "", mediaServerIpBean.getIp(),
                                    mediaServerIpBean.getPort());
                            // Local and remote ids are recorded only for the tracks being played;
                            // the others are set to 0. GetSpeechInputLevel later matches on
                            // play_aid.
                            if (_a) {
                                streamStatus.play_aid_loc = mAid;
                                streamStatus.play_aid = aid;
                            } else {
                                streamStatus.play_aid_loc = 0;
                                streamStatus.play_aid = 0;
                            }
                            if (_v) {
                                streamStatus.play_vid_loc = mVid;
                                streamStatus.play_vid = vid;
                            } else {
                                streamStatus.play_vid_loc = 0;
                                streamStatus.play_vid = 0;
                            }
                            streamStatus.play_video_type = mediaType;
                            // A refusal reports onError and logs, but there is no return. The loop
                            // goes on to the next server, so the listener can get onError for each
                            // refusing server before a later onSuccess.
                            if (streamStatus.return_value != 0) {
                                // A stream id of -1 means no native stream was created, so there
                                // is nothing to stop.
                                if (streamStatus.play_stream_id != -1) {
                                    bkrtc_impl.GetInstance().AveStopPlayStream(streamStatus.play_stream_id, streamStatus.play_video_type, mVid, mAid);
                                }
                                if (receiptListener != null) {
                                    receiptListener.onError();
                                }
                                BukaSDKManager.getLogManager().onSecretError("播放失败");
                            } else {
                                // The receive codec mirrors the publisher's limits: start and min
                                // are half of max_bitrate. For example, 500 gives 250 and 250,
                                // with max and target at 500.
                                VideoCodecInst mPlayVcodec = new VideoCodecInst();
                                mPlayVcodec.width = statusInfoBean.getWidth();
                                mPlayVcodec.height = statusInfoBean.getHeight();
                                mPlayVcodec.startBitrate = statusInfoBean.getMax_bitrate() / 2;
                                mPlayVcodec.plName = "buka";
                                mPlayVcodec.maxBitrate = statusInfoBean.getMax_bitrate();
                                mPlayVcodec.minBitrate = statusInfoBean.getMax_bitrate() / 2;
                                mPlayVcodec.targetBitrate = statusInfoBean.getMax_bitrate();
                                mPlayVcodec.maxFramerate = statusInfoBean.getMax_framerate();
                                mPlayVcodec.useX264 = 1;
                                // Created for every successful play, audio-only included. It draws
                                // on the engine's shared EGL context, is scaled to fit with its
                                // aspect kept and is not mirrored. releasePlay releases it on
                                // failure.
                                SurfaceViewRenderer svr = new SurfaceViewRenderer(BukaSDKManager.getContext());
                                svr.init(bkrtc_impl.GetInstance().Egl().getEglBaseContext(), null);
                                svr.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                                svr.setMirror(false);
                                svr.requestLayout();
                                streamStatus.svr = svr;
                                if (_v) {
                                    int code = bkrtc_impl.GetInstance().AveSetVideoReceiveCodec(streamStatus.play_stream_id, VideoCodecType.getTypeByFlag(statusInfoBean.getVideo_codec_code()).getCode(), mPlayVcodec);
                                    if (code != 0) {
                                        BukaSDK.errorLog("AveSetVideoReceiveCodec Error =" + code);
                                        releasePlay(streamStatus, mVid, mAid);
                                        if (receiptListener != null) {
                                            receiptListener.onError();
                                        }
                                        BukaSDKManager.getLogManager().onSecretError("AveSetVideoReceiveCodec失败");
                                        return;
                                    }
                                    // The wrapper's native renderer handle is what the engine
                                    // draws decoded frames into.
                                    VideoRenderer videoRenderer = new VideoRenderer(svr);
                                    int value = bkrtc_impl.GetInstance().AveStartRendererVideo(streamStatus.play_stream_id, videoRenderer.nativeVideoRenderer);
                                    if (value != 0) {
                                        BukaSDK.errorLog("AveStartRendererVideo Error =" + value);
                                        releasePlay(streamStatus, mVid, mAid);
                                        if (receiptListener != null) {
                                            receiptListener.onError();
                                        }
                                        BukaSDKManager.getLogManager().onSecretError("AveStartRendererVideo失败");
                                        return;
                                    }
                                }
                                // Audio needs both steps: receive first, then playout. A failure
                                // in either closes the stream and surface.
                                if (_a) {
                                    int start = bkrtc_impl.GetInstance().AveStartAudioReceive(streamStatus.play_stream_id);
                                    if (start != 0) {
                                        releasePlay(streamStatus, mVid, mAid);
                                        if (receiptListener != null) {
                                            receiptListener.onError();
                                        }
                                        BukaSDKManager.getLogManager().onSecretError("AveStartAudioReceive失败");
                                        return;
                                    }
                                    // Playout is started only after receive has returned 0.
                                    start = bkrtc_impl.GetInstance().AveStartAudioPlayout(streamStatus.play_stream_id);
                                    if (start != 0) {
                                        BukaSDK.errorLog("AveStartAudioPlayout Error =" + start);
                                        releasePlay(streamStatus, mVid, mAid);
                                        if (receiptListener != null) {
                                            receiptListener.onError();
                                        }
                                        BukaSDKManager.getLogManager().onSecretError("AveStartAudioPlayout失败");
                                        return;
                                    }
                                }
                                // Keyed by the remote ids, so stopPlay and isPlay take the
                                // publisher's aid and vid.
                                playMap.put(getStreamKey(aid, vid), streamStatus);
                                if (receiptListener != null) {
                                    receiptListener.onSuccess(svr);
                                }
                                return;
                            }
                        }
                        // Reached only when the subscribe list is empty or every server refused.
                        if (receiptListener != null) {
                            receiptListener.onError();
                        }
                    }

                    @Override
                    public void onError() {
                        if (receiptListener != null) {
                            receiptListener.onError();
                        }
                    }
                });
            }

            @Override
            public void onError() {
                if (receiptListener != null) {
                    receiptListener.onError();
                }
            }
        });
    }

    /**
     * Stops the renderer, then audio when the type includes it (1 or 3), then the native stream
     * using the stored local ids. The entry leaves playMap first, so a failing stop still frees
     * the key for a new startPlay.
     */
    @Override
    public void stopPlay(long aid, long vid, ReceiptListener<SurfaceViewRenderer> receiptListener) {
        if (!isPlay(aid, vid)) {
            if (receiptListener != null)
                receiptListener.onError();
            return;
        }
        StreamStatus streamStatus = playMap.remove(getStreamKey(aid, vid));
        // A new VideoRenderer is built around the stored surface to supply a native handle for the
        // stop call; this also runs for audio-only streams.
        VideoRenderer videoRenderer = new VideoRenderer(streamStatus.svr);
        bkrtc_impl.GetInstance().AveStopRendererVideo(streamStatus.play_stream_id, videoRenderer.nativeVideoRenderer);
        if (streamStatus.play_video_type == 1 || streamStatus.play_video_type == 3) {
            bkrtc_impl.GetInstance().AveStopAudioReceive(streamStatus.play_stream_id);
            bkrtc_impl.GetInstance().AveStopAudioPlayout(streamStatus.play_stream_id);
        }
        // Unlike releasePlay, this path does not release the surface; it goes back to the caller.
        int success = bkrtc_impl.GetInstance().AveStopPlayStream(streamStatus.play_stream_id, streamStatus.play_video_type, streamStatus.play_vid_loc, streamStatus.play_aid_loc);
        if (receiptListener != null) {
            // Return codes 0 and -3 from the stop call both count as stopped.
            if (success == 0 || success == -3) {
                receiptListener.onSuccess(streamStatus.svr);
            } else {
                receiptListener.onError();
            }
        }
    }

    /**
     * Pushes again the status last built for a published stream. It refuses when no status was
     * built for these ids, and when the current status list already holds a stream with the same
     * ids, so the same pair is not announced twice.
     */
    @Override
    public void addPublishStatus(long aid, long vid, ReceiptListener<String> receiptListener) {
        if (!publishStatusMap.containsKey(getStreamKey(aid, vid))) {
            if (receiptListener != null)
                receiptListener.onError();
            return;
        }
        // Scans the locally known "stream" statuses, so the duplicate check is only as current as
        // that list.
        List<Status> statusList = BukaSDKManager.getStatusManager().getStatusArr("stream");
        if (ToolUtils.isNotBlank(statusList)) {
            for (Status status : statusList) {
                // getStreamByStatus returns null when a status's extend cannot be read as JSON;
                // such statuses are skipped.
                Stream stream = getStreamByStatus(status);
                if (stream != null && stream.getAid() == aid && stream.getVid() == vid) {
                    if (receiptListener != null)
                        receiptListener.onError();
                    return;
                }
            }
        }
        // Checked again because a key can map to a null value even when containsKey is true.
        String statusStr = publishStatusMap.get(getStreamKey(aid, vid));
        if (statusStr == null) {
            if (receiptListener != null)
                receiptListener.onError();
            return;
        }
        addPublishStatus(statusStr, receiptListener);
    }


    /**
     * Replaces the capture object on the published stream with these ids and binds the new camera to that
     * stream's existing publish id. The width and height are used as given, without the rotation
     * swap done in startPulish.
     */
    public void switchCamera(final int cameraId, final long aid, final long vid, int cameraRotation, int width, int height, int maxFramerate, SurfaceViewRenderer localSurfaceViewRenderer) {
        // Nothing happens when no stream is published with these ids. The old camera stops before
        // the new one opens on the same preview holder.
        if (isPublish(aid, vid)) {
            StreamStatus publishStreamStatus = publishMap.get(getStreamKey(aid, vid));
            publishStreamStatus.bukaCamera.stopCapture();
            publishStreamStatus.bukaCamera = new BuKaCamera(BukaSDKManager.getContext(), cameraId);
            // Recomputed because the new camera can face another way and be mounted at another
            // angle.
            int rotation = getRotation(cameraId);
            publishStreamStatus.bukaCamera.startCapture(localSurfaceViewRenderer.getHolder(), width, height, maxFramerate);
            publishStreamStatus.bukaCamera.setPreviewRotation(rotation);
            publishStreamStatus.bukaCamera.SetStreamId(publishStreamStatus.publish_stream_id);
        }
    }

    /**
     * 切换摄像头
     *
     * @param cameraId
     */
    @Override
    public void switchCamera(long vid, int cameraId) {
        // Switches within the existing camera object instead of replacing it. The first stream
        // whose publish_vid matches is changed, and its stored cameraId is updated so that the
        // next switch passes the correct old id.
        if (publishMap == null) {
            return;
        }
        for (StreamStatus streamStatus : publishMap.values()) {
            if (vid == streamStatus.publish_vid) {
                streamStatus.bukaCamera.ChangeCamera(streamStatus.publish_stream_id, streamStatus.cameraId, cameraId);
                streamStatus.cameraId = cameraId;
                break;
            }
        }
    }

    /**
     * Turns the speakerphone on. The volume keys then control the voice-call stream, while the
     * audio mode is set to normal.
     */
    @Override
    public void loudSpeaker(Activity activity) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);
        activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Same as loudSpeaker, but with the speakerphone off.
     */
    @Override
    public void microSpeaker(Activity activity) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
        activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * The value goes straight to the engine; its range is whatever the engine accepts.
     */
    @Override
    public void setMicVolume(int value) {
        bkrtc_impl.GetInstance().AveSetMicVolume(value);
    }

    @Override
    public void setSpeakerVolume(int value) {
        bkrtc_impl.GetInstance().AveSetSpeakerVolume(value);
    }

    /**
     * Mute applies only to a published stream with both ids equal; otherwise nothing happens.
     */
    @Override
    public void setInputMute(Stream stream, boolean mute) {
        StreamStatus streamStatus = publishMap.get(getStreamKey(stream.getAid(), stream.getVid()));
        if (streamStatus != null) {
            bkrtc_impl.GetInstance().AveSetInputMute(streamStatus.publish_stream_id, mute);
        }
    }

    /**
     * Looks up by audio id alone and acts on the first match. Returns true only when the native
     * call returns 0, and false when nothing matches. The stream stays in publishMap, so
     * startAudioPublish can resume it.
     */
    @Override
    public boolean stopAudioPublish(long aid) {
        if (publishMap != null) {
            for (StreamStatus streamStatus : publishMap.values()) {
                if (aid == streamStatus.publish_aid) {
                    return bkrtc_impl.GetInstance().AveStopAudioSend(streamStatus.publish_stream_id) == 0;
                }
            }
        }
        return false;
    }

    /**
     * Counterpart of stopAudioPublish: first stream with this publish_aid, and true only on native
     * code 0.
     */
    @Override
    public boolean startAudioPublish(long aid) {
        if (publishMap != null) {
            for (StreamStatus streamStatus : publishMap.values()) {
                if (aid == streamStatus.publish_aid) {
                    return bkrtc_impl.GetInstance().AveStartAudioSend(streamStatus.publish_stream_id) == 0;
                }
            }
        }
        return false;
    }

    /**
     * Stops capture by video id but keeps the map entry and the camera object, so
     * startVideoPublish can resume.
     */
    @Override
    public boolean stopVideoPublish(long vid) {
        if (publishMap != null) {
            for (StreamStatus streamStatus : publishMap.values()) {
                if (vid == streamStatus.publish_vid) {
                    return bkrtc_impl.GetInstance().AveStopVideoCapture(streamStatus.publish_stream_id, 0) == 0;
                }
            }
        }
        return false;
    }

    /**
     * Restarts native capture on the first stream whose publish_vid matches, passing 0 and null as
     * the literal camera arguments.
     */
    @Override
    public boolean startVideoPublish(long vid) {
        if (publishMap != null) {
            for (StreamStatus streamStatus : publishMap.values()) {
                if (vid == streamStatus.publish_vid) {
                    return bkrtc_impl.GetInstance().AveStartVideoCapture(streamStatus.publish_stream_id, 0, null) == 0;
                }
            }
        }
        return false;
    }

    /**
     * Builds a Stream from a status by parsing stream_info out of its extend JSON, with no
     * renderer attached. Returns null if either layer fails to parse.
     */
    @Override
    public Stream getStreamByStatus(Status status) {
        try {
            JSONObject object = new JSONObject(status.getStatus_extend());
            StatusInfoBean statusInfoBean = JsonUtils.getBean(object.getString(KEY), StatusInfoBean.class);
            Stream stream = new Stream(statusInfoBean.getAid(), statusInfoBean.getVid(), null);
            // Types 3, 1 and 2 set audio and video, audio only, and video only. Any other type
            // leaves the Stream's own defaults.
            if (statusInfoBean.getVideo_type() == 3) {
                stream.setHasAudio(true);
                stream.setHasVideo(true);
            } else if (statusInfoBean.getVideo_type() == 1) {
                stream.setHasAudio(true);
                stream.setHasVideo(false);
            } else if (statusInfoBean.getVideo_type() == 2) {
                stream.setHasAudio(false);
                stream.setHasVideo(true);
            }
            stream.setContentType(statusInfoBean.getContent_type());
            return stream;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks the engine to publish these ids again, taking the type from which ids are nonzero. For
     * example, aid 7 with vid 0 gives 1, and both nonzero gives 3. With both ids 0 it returns at
     * once.
     */
    public void rePulish(long aid, long vid) {
        int mediaType = 0;
        if (aid != 0 && vid == 0) {
            mediaType = 1;
        }
        if (vid != 0 && aid == 0) {
            mediaType = 2;
        }
        if (aid != 0 && vid != 0) {
            mediaType = 3;
        }
        if (mediaType == 0) {
            return;
        }
        final int finalMediaType = mediaType;
        // Uses the cached list when present, so a retry does not refetch it.
        getMediaServer(new ReceiptListener<MediaServerBean>() {
            @Override
            public void onSuccess(MediaServerBean _mediaServerBean) {
                // Retries without end: the server list is walked again and again, sleeping one
                // second after each failed attempt. This blocks whatever thread runs the callback
                // until some server accepts. An empty list has no server to try and ends at once.
                while (!_mediaServerBean.pubIpList.isEmpty()) {
                    for (MediaServerIpBean mediaServerIpBean : _mediaServerBean.pubIpList) {
                        BukaSDK.errorLog("rePublish + aid=" + aid + " vid=" + vid + " mediaType=" + finalMediaType);
                        // Sends the same kind of publish message as the first publish, rebuilt
                        // from the current user and room names.
                        int code = bkrtc_impl.GetInstance().AveRePublish(finalMediaType, vid, aid, getPublishMsg(), mediaServerIpBean.getIp(), mediaServerIpBean.getPort());
                        BukaSDK.errorLog("rePublish + code=" + code);
                        if (code == 0) {
                            // On success, a broadcast RPC with code 1033 is sent under the aid_vid
                            // key, and the retry ends.
                            BukaSDKManager.getRpcManager().sendBroadcastRpc(getStreamKey(aid, vid), null, 1033, 0, Type.EXECUTE_RPC_LEVEL, null);
                            return;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError() {
                // A failed fetch starts the whole rePulish again, and with it a new fetch.
                rePulish(aid, vid);
            }
        });
    }

    /**
     * Mirrors rePulish for play: the type comes from the nonzero ids, subscribe servers are
     * retried with a one-second pause after each refusal, and a failed fetch starts over. No
     * broadcast is sent on success.
     */
    public void rePlay(long aid, long vid) {
        int mediaType = 0;
        if (aid != 0 && vid == 0) {
            mediaType = 1;
        }
        if (vid != 0 && aid == 0) {
            mediaType = 2;
        }
        if (aid != 0 && vid != 0) {
            mediaType = 3;
        }
        if (mediaType == 0) {
            return;
        }
        final int finalMediaType = mediaType;
        getMediaServer(new ReceiptListener<MediaServerBean>() {
            @Override
            public void onSuccess(MediaServerBean _mediaServerBean) {
                // As in rePulish, the callback's thread stays in this loop until some server
                // returns 0; an empty list ends it at once.
                while (!_mediaServerBean.subIpList.isEmpty()) {
                    for (MediaServerIpBean mediaServerIpBean : _mediaServerBean.subIpList) {
                        BukaSDK.errorLog("rePlay + aid=" + aid + " vid=" + vid + " mediaType=" + finalMediaType);
                        int code = bkrtc_impl.GetInstance().AveRePlay(finalMediaType, vid, aid, "", mediaServerIpBean.getIp(), mediaServerIpBean.getPort());
                        BukaSDK.errorLog("rePlay + code=" + code);
                        if (code == 0) {
                            return;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError() {
                rePlay(aid, vid);
            }
        });
    }

    /**
     * Returns the stream_info of the first "stream" status whose aid and vid both match. Statuses
     * without the key, or with JSON that does not parse, are skipped. Returns null when the list
     * is null or nothing matches.
     */
    private StatusInfoBean getStatusInfo(long aid, long vid) {
        List<Status> arr = BukaSDKManager.getStatusManager().getStatusArr("stream");
        if (arr == null) {
            return null;
        }
        for (Status status : arr) {
            try {
                JSONObject object = new JSONObject(status.getStatus_extend());
                if (object.has(KEY)) {
                    String streamInfoStr = object.getString(KEY);
                    StatusInfoBean statusInfoBean = JsonUtils.getBean(streamInfoStr, StatusInfoBean.class);
                    if (statusInfoBean.getAid() == aid && statusInfoBean.getVid() == vid) {
                        return statusInfoBean;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Falls back to a fixed default namespace when none is configured. The same value goes to the
     * server-list request, stream_info and the publish message.
     */
    private String getNamespace() {
        if (BukaSDK.getMediaServerNamespace() == null) {
            return "buka";
        } else {
            return BukaSDK.getMediaServerNamespace();
        }
    }

    /**
     * Map key format "aid_vid". For example, aid 12 and vid 34 give "12_34". Every map in this
     * class uses it.
     */
    private String getStreamKey(long aid, long vid) {
        return new StringBuilder().append(aid).append("_").append(vid).toString();
    }

    /**
     * Tears down a publish in the same order as stopPulish, but leaves publishMap alone, because
     * startPulish calls this before the stream is added. The stored status JSON is dropped.
     */
    private void releasePublish(StreamStatus streamStatus, long aid, long vid) {
        streamStatus.bukaCamera.stopCapture();
        bkrtc_impl.GetInstance().AveStopAudioSend(streamStatus.publish_stream_id);
        bkrtc_impl.GetInstance().AveStopVideoCapture(streamStatus.publish_stream_id, 0);
        bkrtc_impl.GetInstance().AveStopPublishStream(streamStatus.publish_stream_id, streamStatus.publish_video_type, vid, aid);
        publishStatusMap.remove(getStreamKey(aid, vid));
    }

    /**
     * The parameter order is (vid, aid), matching the native stop call, and callers pass the local
     * ids. The surface is released, so it must not be reused afterwards.
     */
    private void releasePlay(StreamStatus streamStatus, long vid, long aid) {
        bkrtc_impl.GetInstance().AveStopPlayStream(streamStatus.play_stream_id, streamStatus.play_video_type, vid, aid);
        streamStatus.svr.release();
    }

    /**
     * Package-private lookup by an aid_vid key built from remote ids; returns null when no such
     * stream is playing.
     */
    StreamStatus getPlayStreamStatus(String key) {
        if (playMap == null || playMap.size() == 0) {
            return null;
        }
        if (playMap.containsKey(key)) {
            StreamStatus streamStatus = playMap.get(key);
            return streamStatus;
        }
        return null;
    }

    /**
     * Parsed server list: publish servers from rtppub and subscribe servers from rtpsub, each in
     * iterator order. The enclosing class reads the fields directly as well as through the
     * accessors.
     */
    class MediaServerBean {
        private List<MediaServerIpBean> pubIpList;
        private List<MediaServerIpBean> subIpList;

        public List<MediaServerIpBean> getSubIpList() {
            return subIpList;
        }

        public void setSubIpList(List<MediaServerIpBean> subIpList) {
            this.subIpList = subIpList;
        }

        public List<MediaServerIpBean> getPubIpList() {
            return pubIpList;
        }

        public void setPubIpList(List<MediaServerIpBean> pubIpList) {
            this.pubIpList = pubIpList;
        }
    }

    /**
     * One host and port pair, taken from a key and its int value in the server map.
     */
    class MediaServerIpBean {
        private String ip;
        private int port;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }

    /**
     * Records the JSON in publishStatusMap under the ids read back out of it, then pushes it as a
     * "stream" status. The listener gets the new status id. The map entry is written before the
     * push answers.
     */
    private void addPublishStatus(String statusExtend, final ReceiptListener<String> receiptListener) {
        Status status = new Status();
        status.setStatus_extend(statusExtend);
        // Parsing the JSON back through getStreamByStatus yields the ids for the map key, so
        // statusExtend must contain a readable stream_info.
        Stream stream = getStreamByStatus(status);
        publishStatusMap.put(getStreamKey(stream.getAid(), stream.getVid()), statusExtend);
        BukaSDKManager.getStatusManager().pushStatus("stream", statusExtend, new ReceiptListener<String>() {
            @Override
            public void onSuccess(String statusId) {
                if (receiptListener != null)
                    receiptListener.onSuccess(statusId);
            }

            @Override
            public void onError() {
                if (receiptListener != null)
                    receiptListener.onError();
            }
        });
    }

    /**
     * Adds the display rotation to the camera's mounting orientation, first negating the display
     * term for back-facing cameras. A front camera mounted at 270 with the display at 90 gives
     * (270+90)%360 = 0. A back camera mounted at 90 with the display at 90 turns 90 into 270, then
     * gives (90+270)%360 = 0.
     */
    private int getRotation(int cameraId) {
        int mRotation;
        WindowManager windowManager = (WindowManager) BukaSDKManager.getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                mRotation = 90;
                break;
            case Surface.ROTATION_180:
                mRotation = 180;
                break;
            case Surface.ROTATION_270:
                mRotation = 270;
                break;
            case Surface.ROTATION_0:
            default:
                mRotation = 0;
                break;
        }
        // Facing and orientation come from the legacy android.hardware.Camera info for this index.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            mRotation = (360 - mRotation) % 360;
        }
        mRotation = (info.orientation + mRotation) % 360;
        return mRotation;
    }

    /**
     * Describes the publisher to the engine on every publish and republish. Null user and room
     * names become empty strings; role 0 and live true are fixed values.
     */
    private String getPublishMsg() {
        ConnectManager connectManager = (ConnectManager) BukaSDKManager.getConnectManager();
        UserManager userManager = (UserManager) BukaSDKManager.getUserManager();
        JSONObject object = new JSONObject();
        try {
            // Both managers are cast to this package's implementations to reach getSubscribe and
            // getLoginRoomSdkId.
            object.put("user_id", connectManager.getSubscribe().getUse_id());
            object.put("user_name", mediaUserName != null ? mediaUserName : "");
            object.put("room_id", userManager.getLoginRoomSdkId() == null ? "" : userManager.getLoginRoomSdkId());
            object.put("room_name", mediaRoomName != null ? mediaRoomName : "");
            object.put("role", 0);
            object.put("live", true);
            object.put("namespace", getNamespace());
            object.put("signalling_key", BukaSDKManager.getOrganizationCipher());
            object.put("signalling_address", "0.0.0.0");
            object.put("client_type", BukaSDKManager.getSdk());
            object.put("version", BukaSDKManager.getBukaSDKVersion().getVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Reads the output level of the first playing stream whose remote audio id equals aid. Returns
     * 0 when nothing is playing or nothing matches. Streams played without audio have play_aid 0,
     * so passing 0 can match one of them.
     */
    @Override
    public int GetSpeechInputLevel(long aid) {
        if (playMap == null || playMap.size() == 0) {
            return 0;
        }
        Iterator<Map.Entry<String, StreamStatus>> iter = playMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, StreamStatus> entry = iter.next();
            StreamStatus streamStatus = entry.getValue();
            if (streamStatus.play_aid == aid) {
                int value = bkrtc_impl.GetInstance().AveGetSpeechOutputLevel(streamStatus.play_stream_id);
                return value;
            }
        }
        return 0;
    }

    /**
     * Level of the local microphone input, read from the engine without any stream lookup.
     */
    @Override
    public int GetSpeechInputLevel() {
        return bkrtc_impl.GetInstance().AveGetSpeechInputLevel();
    }

    /**
     * Forwards PCM notifications to the base class's onPcmOut.
     */
    @Override
    public void onSecretPcmOut(int size, int sampleHz) {
        super.onPcmOut(size, sampleHz);
    }

    /**
     * Forwards each raw frame and its stream id and size to the base class's onYuvOut.
     */
    @Override
    public void onSecretYuvOut(byte[] yuv, int size, int streamId, int width, int height) {
        super.onYuvOut(yuv, size, streamId, width, height);
    }

    /**
     * Read only when a publish message is built, so streams already published keep the name they
     * were sent with.
     */
    @Override
    public void setUserName(String userName) {
        mediaUserName = userName;
    }

    /**
     * Like setUserName: it affects only publish messages built later.
     */
    @Override
    public void setRoomName(String roomName) {
        mediaRoomName = roomName;
    }

    /**
     * Stream description stored in stream_info. startPulish writes it, and getStatusInfo,
     * getStreamByStatus and startPlay read it. startPulish leaves live and start_bitrate at their
     * defaults, false and 0.
     */
    public class StatusInfoBean {
        private long aid;
        private long vid;
        private boolean live = false;
        private String server_group;
        private String ip;
        /**
         * 1 for audio only, 2 for video only, 3 for both, as computed in startPulish. startPlay
         * and getStreamByStatus branch on these values.
         */
        private int video_type;
        /**
         * Holds an enum flag, not an engine code; startPlay converts it with getTypeByFlag.
         */
        private int video_codec_code;
        private int audio_codec_code;
        /**
         * The publisher's bitrate argument. Players derive start and min as half of it.
         */
        private int max_bitrate;

        private int min_bitrate;
        private int start_bitrate;
        private int avg_bitrate;
        private int target_bitrate;
        private int max_framerate;
        private int width;
        private int height;
        /**
         * Content type chosen by the caller; the shorter startPulish overloads use 2.
         */
        private int content_type;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public long getAid() {
            return aid;
        }

        public void setAid(long aid) {
            this.aid = aid;
        }

        public long getVid() {
            return vid;
        }

        public void setVid(long vid) {
            this.vid = vid;
        }

        public int getMax_bitrate() {
            return max_bitrate;
        }

        public void setMax_bitrate(int max_bitrate) {
            this.max_bitrate = max_bitrate;
        }

        public int getMax_framerate() {
            return max_framerate;
        }

        public void setMax_framerate(int max_framerate) {
            this.max_framerate = max_framerate;
        }

        public int getAudio_codec_code() {
            return audio_codec_code;
        }

        public void setAudio_codec_code(int audio_codec_code) {
            this.audio_codec_code = audio_codec_code;
        }

        public int getContent_type() {
            return content_type;
        }

        public void setContent_type(int content_type) {
            this.content_type = content_type;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public boolean isLive() {
            return live;
        }

        public void setLive(boolean live) {
            this.live = live;
        }

        public String getServer_group() {
            return server_group;
        }

        public void setServer_group(String server_group) {
            this.server_group = server_group;
        }

        public int getVideo_codec_code() {
            return video_codec_code;
        }

        public void setVideo_codec_code(int video_codec_code) {
            this.video_codec_code = video_codec_code;
        }

        public int getVideo_type() {
            return video_type;
        }

        public void setVideo_type(int video_type) {
            this.video_type = video_type;
        }

        public int getStart_bitrate() {
            return start_bitrate;
        }

        public void setStart_bitrate(int start_bitrate) {
            this.start_bitrate = start_bitrate;
        }

        public int getMin_bitrate() {
            return min_bitrate;
        }

        public void setMin_bitrate(int min_bitrate) {
            this.min_bitrate = min_bitrate;
        }

        public int getAvg_bitrate() {
            return avg_bitrate;
        }

        public void setAvg_bitrate(int avg_bitrate) {
            this.avg_bitrate = avg_bitrate;
        }

        public int getTarget_bitrate() {
            return target_bitrate;
        }

        public void setTarget_bitrate(int target_bitrate) {
            this.target_bitrate = target_bitrate;
        }
    }
}
