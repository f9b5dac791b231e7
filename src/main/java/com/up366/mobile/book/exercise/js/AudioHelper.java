/*
 * Connects audio requests from the exercise web page to a CommonAudioHelper obtained under the
 * name "exercise", and sends playback events back to the page as JavaScript events.
 * playAudioWithParams parses a JSON request and turns fftStyle into fft and wav flags. It then
 * resolves the source path by type, starts playback and returns the duration. The other public
 * methods forward to the manager by player id. audioCallBack sends "audiostatechange" and
 * "audiofftupdate" events only when the page has registered them.
 */
package com.up366.mobile.book.exercise.js;

import android.app.Activity;
import android.media.MediaPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.mobile.book.helper.CommonAudioHelper;
import com.up366.mobile.book.helper.ICommonAudioCallBack;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.utils.ToastPopupUtil;

import java.util.Arrays;

public class AudioHelper {
    private final StudyPageWebView webView;
    private final PathHelper pathHelper;
    private final RegisterHelper registerHelper;

    /**
     * This state code is sent to the page in place of the manager's state 9.
     */
    private static final int AUDIO_STATE_LOADING = 3;

    private CommonAudioHelper audioMgr = null;

    public AudioHelper(StudyPageWebView webView, PathHelper pathHelper, RegisterHelper register) {
        this.webView = webView;
        this.pathHelper = pathHelper;
        this.registerHelper = register;

        audioMgr = CommonAudioHelper.getInstance("exercise");
    }

   /*
        0，原始音频；
        1，fft，
        2,wav
    */
    public int playAudioWithParams(String json) {
        // {"id":"id","src":"answer.mp3","type":1,"seek":0,"fftStyle":0,"autoDestroy":1,"samplingRate":1}
        boolean isfft = false;
        boolean isWav = false;

        JSONObject jsonObject = JSON.parseObject(json);
        final String audioPlayerId = jsonObject.getString("id");
        final String mediaSource = jsonObject.getString("src");
        // The type chooses the path: 1 resolves relative to the current page path, 2 uses the
        // voice record path, 3 passes the source unchanged, and 4 uses a local file after checking
        // that it exists.
        final int mode = jsonObject.getIntValue("type");
        int seek = jsonObject.getIntValue("seek");
        final int fftStyle = jsonObject.getIntValue("fftStyle");
        final int samplingRate = jsonObject.getIntValue("samplingRate");
        // Only the value 1 enables auto-destroy; a missing key reads as 0.
        int autoDestroyValue = jsonObject.getIntValue("autoDestroy");

        boolean autoDestroy = false;
        if (autoDestroyValue == 1) {
            autoDestroy = true;
        }

        // fftStyle 0 means plain audio, 1 means fft and 2 means wav; any other value leaves both
        // flags false, as with 0.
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

        // The callback is set again before each play, and the cast requires the web view to hold
        // an Activity context.
        audioMgr.setCallback((Activity) webView.getContext(), audioCallBack);

        // A player error is reported as state 4 with extra state 2. Returning false lets
        // MediaPlayer go on to call its completion listener.
        audioMgr.setListener(audioPlayerId, (MediaPlayer.OnErrorListener) (mp, what, extra) -> {
            //4播放失败
            audioCallBack.onMediaStateResult(audioPlayerId, 4, 2);
            return false;
        });

        if (mode == 1) {
            // For example, src "answer.mp3" is joined onto the current page directory.
            String mp3Path = FileUtilsUp.join(pathHelper.getCurrentPath(), mediaSource);
            audioMgr.startPlaying(audioPlayerId, mp3Path, seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 2) {
            audioMgr.startPlaying(audioPlayerId, pathHelper.getVoiceRecordPath(mediaSource), seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 3) {
            audioMgr.startPlaying(audioPlayerId, mediaSource, seek, isfft, isWav, samplingRate, autoDestroy);
        } else if (mode == 4) {
            if(!FileUtilsUp.isFileExists(mediaSource)){
                ToastPopupUtil.show(webView, "音频文件不存在，不能播放。。。");
            }else {
                audioMgr.startPlaying(audioPlayerId, mediaSource, seek, isfft, isWav, samplingRate, autoDestroy);
            }

        } else {
            ToastPopupUtil.show(webView, "无法播放未知的音频类型：" + mode);
        }
        // The duration is read even when nothing was started, because of an unknown type or a
        // missing file.
        int durationData = audioMgr.getDuration(audioPlayerId);
        return durationData;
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

    public void seekPlayAudio(String audioId, int seekTo) {
        audioMgr.seekPlay(audioId, seekTo);
    }

    private ICommonAudioCallBack audioCallBack = new ICommonAudioCallBack() {
        @Override
        public void onWavUpdate(String id, byte[] wave) {
            if (registerHelper.hasRegister("audiofftupdate")) {
                // The id and the waveform bytes are formatted as ('id',[1, -2, 3]), so the bytes
                // reach the page as an array literal.
                registerHelper.callJsEvent("audiofftupdate", "('%s',%s)", id, Arrays.toString(wave));
            }
        }

        @Override
        public void onMediaStateResult(String id, int state, int exState) {
            if (registerHelper.hasRegister("audiostatechange")) {
                int duration = 0;
                // Only state 0 looks up the duration; every other state sends 0.
                if (state == 0) {
                    duration = audioMgr.getDuration(id);
                }
                // 9播放生成特殊转成3
                if (state == 9) {
                    state = AUDIO_STATE_LOADING;
                }
                //{"id":"id","state",1,"duration":9011},
                JSONObject jsObj = new JSONObject();
                jsObj.put("id", id);
                jsObj.put("state", state);
                jsObj.put("duration", duration);
                // An example payload is {"id":"a","state":3,"duration":0}.
                registerHelper.callJsEvent("audiostatechange", "(%s)", jsObj.toJSONString());
            }
        }
    };
}
