/*
 * Methods exposed to page script. Pause and resume go to the control the activity passes in, while
 * seeking and the current time go straight to the shared audio service. It also keeps a one-time
 * flag in preferences.
 */
package com.up366.mobile.ui.flipbook.exercise;

import android.webkit.JavascriptInterface;

import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.logic.flipbook.common.exercise.IAudioMgr;
import com.up366.mobile.logic.service.ContextMgr;

/**
 * The text page's bridge to the chapter audio that ViewTextActivity plays: the page pauses,
 * starts and seeks it.
 */
public class ViewTextJSInterface {
    public interface TextViewAudioCtrl {
        void puasePlay();

        void resumePlay();
    }

    private final TextViewAudioCtrl ctrl;
    private final IAudioMgr audioMgr;

    public ViewTextJSInterface(TextViewAudioCtrl ctrl) {
        this.ctrl = ctrl;
        audioMgr = ContextMgr.getService(IAudioMgr.class);
    }

    @JavascriptInterface
    public void pause() {
        ctrl.puasePlay();
    }

    @JavascriptInterface
    public void start() {
        ctrl.resumePlay();
    }

    @JavascriptInterface
    public void stopPlay() {
        // stopPlay pauses just as pause does; nothing here resets the playback position.
        ctrl.puasePlay();
    }

    @JavascriptInterface
    public void toPlay(int second) {
        // Seeks first and then resumes, so a jump also starts playback if it was paused.
        audioMgr.toPlay(second);
        ctrl.resumePlay();
    }

    @JavascriptInterface
    public int getCurrentTime() {
        return audioMgr.getCurrentTime();
    }

    @JavascriptInterface
    public boolean isFristStartQuesDetail() {
        // The default is true while the key is unset, so only the first call returns true. That
        // call stores false, so every later call returns false.
        boolean first = PreferenceUtils.getBoolean("firstStartQuesDetail", true);
        if (first) {
            PreferenceUtils.putBoolean("firstStartQuesDetail", false);
        }
        return first;
    }
}
