package com.up366.mobile.flipbook.listenbook.exercise;

import com.up366.logic.common.logic.log.UMeng;
import com.up366.logic.flipbook.logic.listenbook.exercise.AudioMgr;
import com.up366.mobile.R;

/*音频播放PAUSE*/
class ExerciseActivity$6 implements AudioMgr.OnPauseListener {
    final ExerciseActivity activity;

    ExerciseActivity$6(ExerciseActivity exerciseactivity) {
        activity = exerciseactivity;
    }

    /**
     * Runs on every small-audio pause. The button is null-checked, but window flag 128 is cleared
     * either way.
     */
    public void onPause() {
        UMeng.newEvent("small_audio_pause");
        if (activity.cPlayPauseBtn != null) {
            activity.cPlayPauseBtn.setBackgroundResource(R.drawable.zuoti_play_btn_start);
        }
        activity.getWindow().clearFlags(128);
    }
}
