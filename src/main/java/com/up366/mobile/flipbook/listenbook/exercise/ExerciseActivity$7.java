package com.up366.mobile.flipbook.listenbook.exercise;

import android.graphics.drawable.AnimationDrawable;

import com.up366.logic.common.logic.log.UMeng;
import com.up366.logic.flipbook.logic.listenbook.exercise.BigAudioMgr;
import com.up366.mobile.R;

class ExerciseActivity$7 implements BigAudioMgr.OnPauseListener {
    final ExerciseActivity activity;

    ExerciseActivity$7(ExerciseActivity exerciseactivity) {
        activity = exerciseactivity;
    }

    public void onPause() {
        UMeng.newEvent("big_audio_pause");
        // Only pAudioAnim is null-checked, so pPlayPauseBtn must exist whenever it does. Its
        // drawable must be an AnimationDrawable or the cast throws.
        if (activity.pAudioAnim != null) {
            ((AnimationDrawable) activity.pAudioAnim.getDrawable()).stop();
            activity.pPlayPauseBtn.setBackgroundResource(R.drawable.zhangjiebofang_play_start_btn);
        }
        activity.getWindow().clearFlags(128);
    }
}
