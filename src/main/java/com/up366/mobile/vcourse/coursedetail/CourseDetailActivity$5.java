/*
 * Pause listener for the activity's video manager. When the pause came from the button or playback
 * has stopped, it clears startVideo, lets the screen sleep, restores the play buttons and, unless
 * handPause is set, calls initPicView.
 */
package com.up366.mobile.vcourse.coursedetail;

import android.view.View;
import android.view.WindowManager;

import com.up366.logic.vcourse.logic.video.VKVideoMgr;
import com.up366.mobile.R;

class CourseDetailActivity$5 implements VKVideoMgr.OnPauseListener {

    final CourseDetailActivity activity;

    CourseDetailActivity$5(CourseDetailActivity courseDetailActivity) {
        this.activity = courseDetailActivity;
    }

    public void onPause() {
        // When neither isPutButton is set nor playback has stopped, the listener changes nothing.
        if (this.activity.isPutButton || !this.activity.videoMgr.isPlaying()) {
            this.activity.startVideo = false;
            // The screen may sleep while paused.
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // playButton_z is made visible only when playButton_x is not visible.
            if (this.activity.playButton_x.getVisibility() != View.VISIBLE) {
                this.activity.playButton_z.setVisibility(View.VISIBLE);
            }
            this.activity.playButton1.setBackgroundResource(R.drawable.zhangjiebofang_play_start_btn);
            if (!this.activity.handPause) {
                this.activity.initPicView();
            }
        }
    }
}
