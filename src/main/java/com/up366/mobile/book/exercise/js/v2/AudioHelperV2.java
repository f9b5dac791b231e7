/*
 * Bridges a study page's web view to a shared audio player. The page sends a JSON request, and
 * playAudioWithParams resolves the source path from its type and starts playback under the page's
 * player id. The other public methods forward pause, resume, stop, seek and time queries for that
 * id. Player events come back through audioCallBack, which turns state changes and wave data into
 * JSON and fires them as page events through registerHelper, only for events the page has
 * registered. State codes pass through convertAudioState before they reach the page.
 */
package com.up366.mobile.book.exercise.js.v2;

import android.app.Activity;
import android.media.MediaPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.common.log.Logger;
import com.up366.mobile.book.exercise.js.PathHelper;
import com.up366.mobile.book.helper.CommonAudioHelper;
import com.up366.mobile.book.helper.ICommonAudioCallBack;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.utils.ToastPopupUtil;

public class AudioHelperV2 {

    private final StudyPageWebView webView;
    private final PathHelper pathHelper;
    private final RegisterHelperV2 registerHelper;
    private CommonAudioHelper audioMgr = null;

    /**
     * Used when exState is 1 or 2. convertAudioState has no case for 3, so it returns -1, and the
     * force flag then replaces that with 4.
     */
    private static final int AUDIO_STATE_LOADING = 3;

    public AudioHelperV2(StudyPageWebView webView, PathHelper pathHelper,
                         RegisterHelperV2 registerHelper) {
        this.webView = webView;
        this.pathHelper = pathHelper;
        this.registerHelper = registerHelper;
        audioMgr = CommonAudioHelper.getInstance("exercise-v2");
    }

    private JSONObject buildJsonStatus(String id, int mState, int duration, int errCode, String errInfo, int isForce) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        // An isForce of 1 overrides any mapped state with 4. onMediaStateResult sets it whenever
        // exState is above zero.
        jsonObject.put("state", isForce == 1 ? 4 : mState);
        jsonObject.put("duration", duration);
        JSONObject errorInfo = new JSONObject();
        errorInfo.put("code", errCode);
        errorInfo.put("msg", errInfo);
        jsonObject.put("errorInfo", errorInfo);
        return jsonObject;
    }

    /*
        Plays an audio described by a JSON string.
        type: 1 file in the current exercise package, 2 voice recording,
              3 path played directly, 4 local file that must exist
        fftStyle: 0 none, 1 fft data, 2 wave data
     */
    public int playAudioWithParams(String json) {

        boolean isfft = false;
        boolean isWav = false;
        // With fastjson, a missing numeric key reads as 0 and a missing autoDestroy reads as
        // false. So an absent type falls to the unknown-type toast, and an absent fftStyle means
        // no fft or wave data.
        JSONObject jsonObject = JSON.parseObject(json);
        final String audioPlayerId = jsonObject.getString("id");
        String mediaSource = jsonObject.getString("src");
        int mode = jsonObject.getIntValue("type");
        int seek = jsonObject.getIntValue("seek");
        int fftStyle = jsonObject.getIntValue("fftStyle");
        int samplingRate = jsonObject.getIntValue("samplingRate");
        boolean autoDestroy = jsonObject.getBooleanValue("autoDestroy");
        // Any fftStyle other than 0, 1 or 2 leaves both flags false, the same as 0.
        if ((fftStyle == 0)) {
            isfft = false;
            isWav = false;
        }
        if ((fftStyle == 1)) {
            isfft = true;
            isWav = false;
        }
        if ((fftStyle == 2)) {
            isfft = false;
            isWav = true;
        }
        // The callback and error listener are set before startPlaying so that state and data
        // events for this play reach the page. The cast requires the web view's context to be an
        // Activity.
        audioMgr.setCallback((Activity) webView.getContext(), audioCallBack);
        audioMgr.setListener(audioPlayerId, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // An error reports state -1, which convertAudioState returns unchanged. The
                // player's what code becomes the error code, and "(what:extra)" becomes the
                // message.
                int state = -1;
                int mState = convertAudioState(state);
                JSONObject status = buildJsonStatus(audioPlayerId, mState, 0, what, "(" + what + ":" + extra + ")", 0);
                Logger.info("AudioHelperV2 playAudioWithParams  audioMgr.setListener  status = " + status.toJSONString());
                registerHelper.callJsEvent("audiostatechange", "(%s)", status.toJSONString());
                return false;
            }
        });
        // Mode 1 resolves src relative to the current exercise path and mode 2 through the voice
        // record path. Modes 3 and 4 use src as given, and only mode 4 checks that the file exists
        // first.
        if (mode == 1) {
            String mp3Path = FileUtilsUp.join(pathHelper.getCurrentPath(), mediaSource);
            audioMgr.startPlaying(audioPlayerId, mp3Path, seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 2) {
            audioMgr.startPlaying(audioPlayerId, pathHelper.getVoiceRecordPath(mediaSource), seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 3) {
            audioMgr.startPlaying(audioPlayerId, mediaSource, seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 4) {
            if (!FileUtilsUp.isFileExists(mediaSource)) {
                ToastPopupUtil.show(webView, "音频文件不存在，不能播放。。。");
            } else {
                audioMgr.startPlaying(audioPlayerId, mediaSource, seek, isfft, isWav, samplingRate, autoDestroy);
            }
        } else {
            ToastPopupUtil.show(webView, "无法播放未知的音频类型：" + mode);
        }
        // The duration is read even when a toast was shown and nothing started, so the page gets
        // whatever the player reports for that id.
        return audioMgr.getDuration(audioPlayerId);
    }

    // Maps player states to the state codes used by the page
    private int convertAudioState(int state) {
        // For example, player state 9 gives 0 and state 4 gives 3. Any unlisted state, including 3
        // and -1, gives -1.
        int mState = -1;
        switch (state) {
            case 9:
                mState = 0;
                break;
            case 0:
                mState = 1;
                break;
            case 1:
                mState = 2;
                break;
            case 4:
                mState = 3;
                break;
        }
        return mState;
    }

    public void pausePlayAudio(String audioId) {
        audioMgr.pausePlay(audioId);
    }

    public void resumePlayAudio(String audioId) {
        audioMgr.resumePlaying(audioId);
    }

    public void stopPlayAudio(String audioId) {
        audioMgr.stopPlay(audioId);
    }

    public int getAudioCurrentTime(String audioId) {
        return audioMgr.getCurrentTime(audioId);
    }

    public void seekPlayAudio(String audioId, int seek) {
        audioMgr.seekPlay(audioId, seek);
    }

    private ICommonAudioCallBack audioCallBack = new ICommonAudioCallBack() {
        @Override
        public void onWavUpdate(String audioId, byte[] wave) {
            if (registerHelper.hasRegister("audiofftupdate")) {
                // Widens each signed byte to an int so the JSON array carries numbers; for
                // example, byte 0xFF becomes -1.
                int[] waveInt = new int[wave.length];
                for (int i = 0; i < wave.length; i++) {
                    waveInt[i] = wave[i];
                }
                JSONObject fftObj = new JSONObject();
                fftObj.put("id", audioId);
                fftObj.put("datas", waveInt);
                registerHelper.callJsEvent("audiofftupdate", "(%s)", fftObj.toJSONString());
            }
        }

        @Override
        public void onMediaStateResult(String id, int state, int exState) {
            if (registerHelper.hasRegister("audiostatechange")) {
                // Example: state 0 with exState 0 gives i = 0, which maps to 1 and is sent as
                // state 1. With exState 1 or 2 the state sent is 4, because the force flag is set.
                int i = exState == 2 ? AUDIO_STATE_LOADING : exState == 1 ? AUDIO_STATE_LOADING : state;
                int mState = convertAudioState(i);
                int duration = audioMgr.getDuration(id);
                // The duration is fetched fresh for each event, and the error code and message are
                // always 0 and empty here.
                JSONObject status = buildJsonStatus(id, mState, duration, 0, "", exState > 0 ? 1 : 0);
                Logger.info("AudioHelperV2 audioCallBack  onMediaStateResult  status = " + status.toJSONString());
                registerHelper.callJsEvent("audiostatechange", "(%s)", status.toJSONString());
            }
        }
    };
}
