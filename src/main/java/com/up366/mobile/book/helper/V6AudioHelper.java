/*
 * Plays audio for the study web page through the shared CommonAudioHelper instance and reports
 * playback back to the page's JavaScript. Each play call first records in cbTypeMap which callback
 * format the player id wants, then registers callbacks and starts playing. State, error and
 * waveform events come back later through audioCallBack or the error listener, which read
 * cbTypeMap to choose between onAudioStateChangeV1 and onAudioStateChange. A mode number decides
 * how a source is resolved: relative to the page's current directory, as a recording name, or as a
 * path used directly.
 */
package com.up366.mobile.book.helper;

import android.app.Activity;
import android.media.MediaPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.utils.ToastPopupUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 音频播放控制类
 */
public class V6AudioHelper {

    // 音频 id 对应的回调类型，1: 以 onAudioStateChangeV1 格式回调
    private Map<String, Integer> cbTypeMap = new HashMap<>();

    /**
     * Reads webView only when an event arrives, which is after the constructor has set it.
     */
    private ICommonAudioCallBack audioCallBack = new ICommonAudioCallBack() {
        @Override
        public void onWavUpdate(String voicePlayerId, byte[] mWaveArr) {
            // Arrays.toString turns the wave bytes into a JavaScript array literal such as [1, 2,
            // 3].
            webView.callJSMethod("onAudioFFTUpdate('%s',%s)", voicePlayerId, Arrays.toString(mWaveArr));
        }

        @Override
        public void onMediaStateResult(String audioPlayerId, int state, int exState) {
            // The null check guards the unboxing of a missing entry; ids started through playAudio
            // have no entry, so they fall to the older format.
            if (cbTypeMap.get(audioPlayerId) != null && cbTypeMap.get(audioPlayerId) == 1) {
                int audioState = state;
                if (exState == 2) {
                    audioState = 3; // 被 stop 打断，按播放完成上报
                } else if (exState == 1) { // 被 pause 打断，按播放完成上报
                    audioState = 3;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", audioPlayerId);
                jsonObject.put("state", audioState);
                // isForce is 1 for any positive exState, so a play cut off by stop or pause
                // reports state 3 with isForce 1, while a natural end keeps its own state with
                // isForce 0.
                jsonObject.put("isForce", exState > 0 ? 1 : 0);
                jsonObject.put("duration", audioHelper.getDuration(audioPlayerId));
                jsonObject.put("msg", ""); // 错误代码
                webView.callJSMethod("onAudioStateChangeV1(%s)", jsonObject.toJSONString());
            } else {
                webView.callJSMethod("onAudioStateChange('%s',%d, %d)", audioPlayerId, state,
                        exState > 0 ? 1 : 0);
            }
        }
    };

    final StudyPageWebView webView;
    CommonAudioHelper audioHelper;
    final V6RecordHelper recordHelper;

    public V6AudioHelper(StudyPageWebView webview, V6RecordHelper recordHelper) {
        this.webView = webview;
        audioHelper = CommonAudioHelper.getInstance();
        this.recordHelper = recordHelper;
    }

    /**
     * Runs before every start so the player id gets the error listener; the Activity cast needs
     * the web view's context to be an Activity, otherwise it throws ClassCastException.
     */
    void setUpCallback(final String audioPlayerId) {
        audioHelper.setCallback((Activity) webView.getContext(), audioCallBack);
        audioHelper.setListener(audioPlayerId, (MediaPlayer.OnErrorListener) (mp, what, extra) -> {
            if (cbTypeMap.get(audioPlayerId) != null && cbTypeMap.get(audioPlayerId) == 1) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", audioPlayerId);
                jsonObject.put("state", -1);
                jsonObject.put("isForce", 1);
                jsonObject.put("duration", 0);
                jsonObject.put("msg", "(" + what + "," + extra + ")");  // 错误代码
                webView.callJSMethod("onAudioStateChangeV1(%s)", jsonObject.toJSONString());
            } else {
                webView.callJSMethod("onAudioStateChange('%s',%d,%d)", audioPlayerId, 4, 1);
            }
            // Returning false from a MediaPlayer OnErrorListener makes Android go on to call the
            // completion listener, if one is set.
            return false;
        });
    }

    /**
     * 播放音频
     */
    public int playAudio(String audioPlayerId, String mediaSource, int mode, int seek) {
        // Removing the entry makes this player report in the onAudioStateChange format, even if an
        // earlier playAudioWithParams call asked for format 1.
        cbTypeMap.remove(audioPlayerId);
        setUpCallback(audioPlayerId);
        if (mode == 1) {
            String mp3Path = FileUtilsUp.join(webView.getCurrentDir(), mediaSource);
            audioHelper.startPlaying(audioPlayerId, mp3Path, seek);
        } else if (mode == 2) {
            // 播放录音
            audioHelper.startPlaying(audioPlayerId, recordHelper.getRecordPath(mediaSource), seek);
        } else if (mode == 3) {
            audioHelper.startPlaying(audioPlayerId, mediaSource, seek);
        } else if (mode == 4) {
            // Mode 4 plays only an existing file; a missing file shows a toast and nothing starts,
            // yet the duration is still queried and returned.
            if (!FileUtilsUp.isFileExists(mediaSource)) {
                ToastPopupUtil.show(webView, "音频文件不存在，不能播放。。。");
            } else {
                audioHelper.startPlaying(audioPlayerId, mediaSource, seek);
            }
        } else {
            audioHelper.startPlaying(audioPlayerId, mediaSource, seek);
        }
        return audioHelper.getDuration(audioPlayerId);
    }

    public int getCurrentTime(String audioPlayerId) {
        return audioHelper.getCurrentTime(audioPlayerId);
    }

    public void resumePlaying(String audioPlayerId) {
        audioHelper.resumePlaying(audioPlayerId);
    }

    public void seekPlay(String audioPlayerId, int positionMillis) {
        // Resumes first, so seeking also restarts a paused player.
        audioHelper.resumePlaying(audioPlayerId);
        audioHelper.seekPlay(audioPlayerId, positionMillis);
    }

    public void pausePlay(String audioPlayerId) {
        audioHelper.pausePlay(audioPlayerId);
    }

    public void stopPlay(String audioPlayerId) {
        audioHelper.stopPlay(audioPlayerId);
    }

    public int playAudioWithParams(String jsonParams) {
        boolean isfft = false;
        boolean isWav = false;
        // Keys missing from the JSON read as 0 through getIntValue, so an empty object means mode
        // 0 (src played as given), no seek, no animation, cbType 0 and no auto destroy.
        JSONObject jsonObject = JSON.parseObject(jsonParams);
        String audioPlayerId = jsonObject.getString("id");
        cbTypeMap.remove(audioPlayerId);
        String mediaSource = jsonObject.getString("src");
        int mode = jsonObject.getIntValue("type");
        int seek = jsonObject.getIntValue("seek");
        int fftStyle = jsonObject.getIntValue("fftStyle");
        int samplingRate = jsonObject.getIntValue("samplingRate");
        // 未传 cbType 时默认为 0
        int cbType = 0;
        if (jsonObject.containsKey("cbType")) {
            cbType = jsonObject.getIntValue("cbType");
        }
        cbTypeMap.put(audioPlayerId, cbType);
        int autoDestroyValue = jsonObject.getIntValue("autoDestroy");
        boolean autoDestroy = false;
        if (autoDestroyValue == 1) {
            autoDestroy = true;
        }

        // Any fftStyle other than 0, 1 or 2 leaves both flags false, the same as 0.
        if (fftStyle == 0) {//无动画回调
            isfft = false;
            isWav = false;
        }
        if (fftStyle == 1) {//fft动画回调
            isfft = true;
            isWav = false;
        }
        if (fftStyle == 2) {//wav动画回调
            isfft = false;
            isWav = true;
        }

        setUpCallback(audioPlayerId);
        // Example: id "a1", type 1, fftStyle 1 and cbType 1 play <current dir>/src with FFT
        // updates and report state in the onAudioStateChangeV1 format.
        if (mode == 1) {
            String mp3Path = FileUtilsUp.join(webView.getCurrentDir(), mediaSource);
            audioHelper.startPlaying(audioPlayerId, mp3Path, seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 2) {
            // 播放录音
            audioHelper.startPlaying(audioPlayerId, recordHelper.getRecordPath(mediaSource), seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 3) {
            audioHelper.startPlaying(audioPlayerId, mediaSource, seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 4) {
            if (!FileUtilsUp.isFileExists(mediaSource)) {
                ToastPopupUtil.show(webView, "音频文件不存在，不能播放。。。");
            } else {
                audioHelper.startPlaying(audioPlayerId, mediaSource, seek, isfft, isWav, samplingRate, autoDestroy);
            }
        } else {
            audioHelper.startPlaying(audioPlayerId, mediaSource, seek, isfft, isWav, samplingRate, autoDestroy);
        }
        return audioHelper.getDuration(audioPlayerId);
    }

    public void setVolume(String audioPlayerId, int percentage) {
        audioHelper.setVolume(audioPlayerId, percentage);
    }
}
