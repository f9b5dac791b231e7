/*
 * Bridges JavaScript audio requests to CommonAudioHelper and reports player events back to the
 * page. playAudioWithParams parses a JSON request, resolves the source by its type, installs the
 * callback and an error listener for that id, then starts playback. State changes, errors and
 * waveform updates become JSON sent through V7RegisterHelper as "audiostatechange" and
 * "audiofftupdate". The other public methods pass an audio id straight to the CommonAudioHelper
 * instance.
 */
package com.up366.mobile.book.helper;

import android.app.Activity;
import android.media.MediaPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.utils.ToastPopupUtil;

public class V7AudioHelper {
    final StudyPageWebView webView;
    private CommonAudioHelper audioHelper;
    private final V7RecordHelper recordHelper;
    private final V7RegisterHelper registerHelper;

    public V7AudioHelper(StudyPageWebView webView,
                           V7RecordHelper audioRecordHelper,
                           V7RegisterHelper registerHelper) {
        this.webView = webView;
        audioHelper = CommonAudioHelper.getInstance();
        this.recordHelper = audioRecordHelper;
        this.registerHelper = registerHelper;
    }

    // isForce == 1 reports state 4 regardless of mState
    private JSONObject buildJsonStatus(String id, int mState, int duration, int errCode, String errInfo, int isForce) {
        // Builds {"id", "state", "duration", "errorInfo": {"code", "msg"}} for the page.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("state", isForce == 1 ? 4 : mState);
        jsonObject.put("duration", duration);
        JSONObject errorInfo = new JSONObject();
        errorInfo.put("code", errCode);
        errorInfo.put("msg", errInfo);
        jsonObject.put("errorInfo", errorInfo);
        return jsonObject;
    }

    private int convertAudioState(int state) {
        // Maps player states 0, 1, 4 and 9 to 1, 2, 3 and 0; every other value, including -1 and
        // 3, yields -1.
        int mState = -1;
        switch (state) {
            case 0:
                mState = 1;
                break;
            case 1:
                mState = 2;
                break;
            case 4:
                mState = 3;
                break;
            case 9:
                mState = 0;
                break;
            default:
                break;
        }
        return mState;
    }

    private ICommonAudioCallBack audioCallBack = new ICommonAudioCallBack() {
        @Override
        public void onWavUpdate(String audioId, byte[] wave) {
            // Each signed byte is widened to an int in -128..127, so "datas" is written as a plain
            // number array.
            int[] waveInt = new int[wave.length];
            for (int i = 0; i < wave.length; i++) {
                waveInt[i] = wave[i];
            }
            JSONObject fftObj = new JSONObject();
            fftObj.put("id", audioId);
            fftObj.put("datas", waveInt);
            registerHelper.callJsEvent("audiofftupdate", "(%s)", fftObj.toJSONString());
        }

        @Override
        public void onMediaStateResult(final String id, int state, int exState) {
            // An exState of 1 or 2 sets state to 3, which converts to -1. Because exState > 0 also
            // sets isForce, the reported state is 4. An exState above 2 keeps the state but is
            // likewise reported as 4.
            if (exState == 2) {
                state = 3;
            } else if (exState == 1) {
                state = 3;
            }
            int mState = convertAudioState(state);

            int duration = audioHelper.getDuration(id);
            JSONObject status = buildJsonStatus(id, mState, duration, 0, "", exState > 0 ? 1 : 0);
            registerHelper.callJsEvent("audiostatechange", "(%s)", status.toJSONString());
        }
    };

    private void setUpCallback(String audioPlayerId) {
        audioHelper.setCallback((Activity) webView.getContext(), audioCallBack);
        audioHelper.setListener(audioPlayerId, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // -1 converts to -1, so an error is reported with state -1, duration 0, what as
                // the code and "(what:extra)" as the message, e.g. "(1:-1004)".
                int state = -1;
                int mState = convertAudioState(state);
                JSONObject status = buildJsonStatus(audioPlayerId, mState, 0, what, "(" + what + ":" + extra + ")", 0);
                registerHelper.callJsEvent("audiostatechange", "(%s)", status.toJSONString());
                // Returning false tells MediaPlayer the error was not handled, so its completion
                // listener, if one is set, is called.
                return false;
            }
        });
    }

    public int getCurrentTime(String audioPlayerId) {
        return audioHelper.getCurrentTime(audioPlayerId);
    }

    public void resumePlaying(final String audioId) {
        audioHelper.resumePlaying(audioId);
    }

    public void seekPlay(final String audioId, int begin) {
        // Resume runs before the seek, so seeking also restarts a paused player.
        audioHelper.resumePlaying(audioId);
        audioHelper.seekPlay(audioId, begin);
    }

    public void pausePlay(final String audioId) {
        audioHelper.pausePlay(audioId);
    }

    public void stopPlay(final String audioId) {
        audioHelper.stopPlay(audioId);
    }

    public int playAudioWithParams(final String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        final String audioPlayerId = jsonObject.getString("id");
        final String mediaSource = jsonObject.getString("src");
        final int mode = jsonObject.getIntValue("type");
        final int seek = jsonObject.getIntValue("seek");
        final int fftStyle = jsonObject.getIntValue("fftStyle");
        final int samplingRate = jsonObject.getIntValue("samplingRate");
        // Defaults to true when the key is absent. Missing numeric keys read as 0 through
        // getIntValue, so no "type" falls to the last branch and no "fftStyle" leaves both FFT and
        // wave data off.
        boolean autoDestroy = true;
        if (jsonObject.containsKey("autoDestroy")) {
            autoDestroy = jsonObject.getBooleanValue("autoDestroy");
        }
        // fftStyle 1 enables FFT, 2 enables wave data, and any other value leaves both off.
        boolean isfft = false, isWav = false;
        if (fftStyle == 0) {
            isfft = false;
            isWav = false;
        }
        if (fftStyle == 1) {
            isfft = true;
            isWav = false;
        }
        if (fftStyle == 2) {
            isfft = false;
            isWav = true;
        }
        // Installs the callback and the error listener for this id before playback starts.
        setUpCallback(audioPlayerId);
        // Type 1 resolves src against the web view's current directory and type 2 through the
        // record helper. Type 3 and unknown types use src as given. Type 4 plays only if the file
        // exists; otherwise it shows a toast and plays nothing.
        if (mode == 1) {
            String mp3Path = FileUtilsUp.join(webView.getCurrentDir(), mediaSource);
            audioHelper.startPlaying(audioPlayerId, mp3Path, seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 2) {
            audioHelper.startPlaying(audioPlayerId, recordHelper.getRecordPath(mediaSource), seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 3) {
            audioHelper.startPlaying(audioPlayerId, mediaSource, seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 4) {
            if (!FileUtilsUp.isFileExists(mediaSource)) {
                ToastPopupUtil.show(webView, "音频文件不存在，播放失败");
            } else {
                audioHelper.startPlaying(audioPlayerId, mediaSource, seek, isfft, isWav, samplingRate, autoDestroy);
            }
        } else {
            audioHelper.startPlaying(audioPlayerId, mediaSource, seek, isfft, isWav, samplingRate, autoDestroy);
        }
        // The duration is read even when type 4 skipped playback.
        return audioHelper.getDuration(audioPlayerId);
    }

    public void setVolume(String audioId, int volume) {
        audioHelper.setVolume(audioId, volume);
    }
}
