/*
 * Lets the text page's JavaScript drive audio playback. It pairs the host's TextViewAudioCtrl,
 * which receives pause and resume, with a V1AudioHelper that plays, stops and reports position.
 */
package com.up366.mobile.book.jsinterface;

import android.webkit.JavascriptInterface;

import com.up366.mobile.book.helper.V1AudioHelper;
import com.up366.mobile.common.utils.PreferenceUtils;

public class V1ViewTextJSInterface {

    private TextViewAudioCtrl ctrl;
    private V1AudioHelper audioMgr;

    public V1ViewTextJSInterface(TextViewAudioCtrl ctrl, V1AudioHelper audioMgr){
        this.ctrl = ctrl;
        this.audioMgr = audioMgr;
    }

    @JavascriptInterface
    public void pause() {
        ctrl.pausePlay();
    }

    @JavascriptInterface
    public void start() {
        ctrl.resumePlay();
    }

    @JavascriptInterface
    public void stopPlay() {
        // stopPlay pauses the control before stopping the helper, while toPlay seeks the helper
        // before resuming the control.
        ctrl.pausePlay();
        audioMgr.stopPlay();
    }

    @JavascriptInterface
    public void toPlay(int begin) {
        audioMgr.toPlay(begin);
        ctrl.resumePlay();
    }

    @JavascriptInterface
    public int getCurrentTime() {
        return audioMgr.getCurrentTime();
    }

    @JavascriptInterface
    public boolean isFristStartQuesDetail(){
        // One-shot flag: when no value is stored, the default true is read, replaced with false
        // and returned, so only the first call ever returns true.
        if(PreferenceUtils.getBoolean("firstStartQuesDetail",true)){
            PreferenceUtils.putBoolean("firstStartQuesDetail",false);
            return true;
        }
        return false;
    }

    public interface TextViewAudioCtrl {
        void pausePlay();
        void resumePlay();
    }

}
