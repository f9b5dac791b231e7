/*
 * Connects the study page's JavaScript audio requests to a CommonAudioHelper player and reports
 * playback back to the page. playAudioWithParams parses a JSON request and registers the shared
 * callback and a per-player error listener. It then resolves the source path by type, starts
 * playback and returns the duration. State changes, errors and waveform data go back through
 * registerHelper.callJsEvent as JSON in "audiostatechange" and "audiofftupdate" events. The other
 * public methods forward to the same helper, keyed by player id.
 */
package com.up366.mobile.book.dict.js;

import android.app.Activity;
import android.media.MediaPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.mobile.book.helper.CommonAudioHelper;
import com.up366.mobile.book.helper.ICommonAudioCallBack;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.utils.ToastPopupUtil;

public class DictAudioHelper {
    private CommonAudioHelper audioHelper;
    final StudyPageWebView webView;
    private final DictRecordHelper recordHelper;
    private final DictRegisterHelper registerHelper;

    public DictAudioHelper(StudyPageWebView webView, DictRecordHelper recordHelper, DictRegisterHelper registerHelper) {
        this.webView = webView;
        // Every player id this class handles is driven through this one helper instance, so calls
        // must always carry the id.
        this.audioHelper = CommonAudioHelper.getInstance();
        this.recordHelper = recordHelper;
        this.registerHelper = registerHelper;
    }

    /**
     * Builds the "audiostatechange" payload. When isForce is 1 the state written is 4, whatever
     * mState holds. The error code and message are nested under "errorInfo".
     */
    private JSONObject buildJsonStatus(String id, int mState, int duration, int errCode, String errInfo, int isForce) {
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

    /**
     * 将播放器状态转换为js端使用的state，未知状态返回-1
     */
    private int convertAudioState(int state) {
        // Player state 0 maps to 1, 1 to 2, 4 to 3 and 9 to 0. Any other value, including the -1
        // passed in by the error listener, yields -1.
        int mState = -1;
        switch (state) {
            case 0: mState = 1; break;
            case 1: mState = 2; break;
            case 4: mState = 3; break;
            case 9: mState = 0; break;
        }
        return mState;
    }

    private ICommonAudioCallBack audioCallBack = new ICommonAudioCallBack() {
        @Override
        public void onWavUpdate(String audioId, byte[] wave) {
            // Widens each signed byte to an int so the page receives a plain numeric array. Values
            // stay in -128..127, so a byte 0xFF arrives as -1.
            int[] waveInt = new int[wave.length];
            for (int i = 0; i < wave.length; i++) { waveInt[i] = wave[i]; }
            JSONObject fftObj = new JSONObject();
            fftObj.put("id", audioId);
            fftObj.put("datas", waveInt);
            registerHelper.callJsEvent("audiofftupdate", "(%s)", fftObj.toJSONString());
        }

        @Override
        public void onMediaStateResult(String id, int state, int exState) {
            // Any positive exState forces raw state 3, which convertAudioState turns into -1.
            // Because exState > 0 also sets isForce, the page sees 4. For example, state 1 with
            // exState 2 gives 3, then -1, then 4.
            if (exState == 2) state = 3;
            else if (exState == 1) state = 3;
            int mState = convertAudioState(state);
            int duration = audioHelper.getDuration(id);
            JSONObject status = buildJsonStatus(id, mState, duration, 0, "", exState > 0 ? 1 : 0);
            registerHelper.callJsEvent("audiostatechange", "(%s)", status.toJSONString());
        }
    };   

    /**
     * 开始播放
     * @param params  json参数(id区分播放器，src是mp3路径或者录音名称，type是声音来源类型)
     * @return 音频总时长
     */
    public int playAudioWithParams(String params) {
        // fastjson's getIntValue returns 0 for a missing key, so an absent type falls to the last
        // branch, and seek, fftStyle and samplingRate default to 0.
        JSONObject jsonObject = JSON.parseObject(params);
        String audioPlayerId = jsonObject.getString("id");
        String mediaSource = jsonObject.getString("src");
        int mode = jsonObject.getIntValue("type");
        int seek = jsonObject.getIntValue("seek");
        int fftStyle = jsonObject.getIntValue("fftStyle");
        int samplingRate = jsonObject.getIntValue("samplingRate");
        // Stays true unless the request sets "autoDestroy" explicitly.
        boolean autoDestroy = true;
        if(jsonObject.containsKey("autoDestroy")) {
            autoDestroy = jsonObject.getBooleanValue("autoDestroy");
        }
        boolean isfft = false;
        boolean isWav = false;
        // Style 1 turns on FFT data and style 2 turns on waveform data. Any other value leaves
        // both off.
        if (fftStyle == 0) { isfft = false; isWav = false; }
        if (fftStyle == 1) { isfft = true; isWav = false; }
        if (fftStyle == 2) { isfft = false; isWav = true; }
        // Runs before any branch below, so the listeners are set even when type 4 skips playback.
        setUpCallback(audioPlayerId);
        // Type 1 resolves src against the web view's current directory, and type 2 treats src as a
        // recording name for recordHelper. Types 3, 4 and any other value use src as given, and
        // type 4 first checks that the file exists.
        if (mode == 1) {
            String mp3Path = FileUtilsUp.join(webView.getCurrentDir(), mediaSource);
            audioHelper.startPlaying(audioPlayerId, mp3Path, seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 2) {
            audioHelper.startPlaying(audioPlayerId, recordHelper.getRecordPath(mediaSource), seek, isfft, isWav, samplingRate, autoDestroy);
        }  else if (mode == 3) {
            audioHelper.startPlaying(audioPlayerId, mediaSource, seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 4) {
            //播放本地文件，文件不存在时提示
            if(!FileUtilsUp.isFileExists(mediaSource)) {
                ToastPopupUtil.show(webView, "音频文件不存在，播放失败");
            } else {
                audioHelper.startPlaying(audioPlayerId, mediaSource, seek, isfft, isWav, samplingRate, autoDestroy);
            }
        } else {
            audioHelper.startPlaying(audioPlayerId, mediaSource, seek, isfft, isWav, samplingRate, autoDestroy);
        }
        // Returned even when type 4 showed the missing-file toast and started nothing; the value
        // is whatever the helper reports for this id.
        return audioHelper.getDuration(audioPlayerId);
    }
    
    /**
     * 设置监听事件 {@link ICommonAudioCallBack}
     */
    private void setUpCallback(String audioPlayerId) {
        // The web view's context must be an Activity, or the cast throws ClassCastException. The
        // same shared callback object is set again on every play request.
        audioHelper.setCallback((Activity) webView.getContext(), audioCallBack);
        audioHelper.setListener(audioPlayerId, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Errors are reported with state -1 and duration 0, and the message has the form
                // "(what:extra)"; for example, what 1 and extra -1004 give "(1:-1004)". Returning
                // false tells MediaPlayer the error was not handled, so it goes on to call its
                // completion listener.
                int state = -1;
                int mState = convertAudioState(state);
                JSONObject status = buildJsonStatus(audioPlayerId, mState, 0, what, "(" + what + ":" + extra + ")", 0);
                registerHelper.callJsEvent("audiostatechange", "(%s)", status.toJSONString());
                return false;
            }
        });
    }

    public int getCurrentTime(String audioPlayerId) {
        return audioHelper.getCurrentTime(audioPlayerId);
    }

    public void resumePlaying(String audioPlayerId) {
        audioHelper.resumePlaying(audioPlayerId);
    }

    public void seekPlay(String audioPlayerId, int position) {
        // Resumes before seeking, so a paused player starts playing again from the new position.
        audioHelper.resumePlaying(audioPlayerId);
        audioHelper.seekPlay(audioPlayerId, position);
    }

    public void pausePlay(String audioPlayerId) {
        audioHelper.pausePlay(audioPlayerId);
    }

    public void stopPlay(String audioPlayerId) {
        audioHelper.stopPlay(audioPlayerId);
    }

    public void setVolume(String audioPlayerId, int volume) {
        audioHelper.setVolume(audioPlayerId, volume);
    }
}
