/*
 * Exposes native audio controls to JavaScript in a WebView: each @JavascriptInterface method
 * forwards either to the TextViewAudioCtrl given to the constructor or to the IAudioMgr service
 * fetched there once. pause and stopPlay both call puasePlay, toPlay hands the second to the audio
 * manager before resuming, and isFristStartQuesDetail reports a one-time flag.
 */
package com.up366.mobile.activity.flipbook.exercise;

import android.webkit.JavascriptInterface;

import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.audio.IAudioMgr;

public class ViewTextJSInterface {
    public interface TextViewAudioCtrl {
        void puasePlay();
        void resumePlay();
    }
    private TextViewAudioCtrl ctrl;
    private IAudioMgr audioMgr;
    public ViewTextJSInterface(TextViewAudioCtrl value){
        ctrl=value;
        audioMgr= ServiceMgr.getService(IAudioMgr.class);
    }

    @JavascriptInterface
    public void pause(){
        ctrl.puasePlay();
    }

    @JavascriptInterface
    public void start(){
        ctrl.resumePlay();
    }

    @JavascriptInterface
    public void stopPlay(){
        ctrl.puasePlay();
    }

    @JavascriptInterface
    public void toPlay(int second){
        audioMgr.toPlay(second);
        ctrl.resumePlay();
    }

    @JavascriptInterface
    public int getCurrentTime(){
        return audioMgr.getCurrentTime();
    }

    @JavascriptInterface
    public boolean isFristStartQuesDetail(){
        // The stored flag defaults to true and is cleared on the first call, so only that call
        // returns true and every later call returns false.
        boolean ret = true;
        if (PreferenceUtils.getBoolean("firstStartQuesDetail",true)){
            PreferenceUtils.putBoolean("firstStartQuesDetail",false);
        }else {
            ret = false;
        }
        return ret;
    }
}
