package com.up366.mobile.vcourse.coursedetail;

import com.up366.logic.vcourse.logic.video.VKVideoMgr;
import com.up366.mobile.R;

class CourseDetailActivity$5 implements VKVideoMgr.OnPauseListener {

    final /* synthetic */ CourseDetailActivity this$0;

    CourseDetailActivity$5(CourseDetailActivity courseDetailActivity) {
        this.this$0 = courseDetailActivity;
    }

    public void onPause() {
        // Acts only for a button pause or when the player has really stopped.
        if (this.this$0.isPutButton || !this.this$0.videoMgr.isPlaying()) {
            this.this$0.startVideo = false;
            // 128 is FLAG_KEEP_SCREEN_ON, so the screen may sleep while paused.
            this.this$0.getWindow().clearFlags(128);
            // Shows playButton_z only when playButton_x is not already VISIBLE.
            if (this.this$0.playButton_x.getVisibility() != 0) {
                this.this$0.playButton_z.setVisibility(0);
            }
            this.this$0.playButton1.setBackgroundResource(R.drawable.zhangjiebofang_play_start_btn);
            // A pause by hand leaves the current view without the picture.
            if (!this.this$0.handPause) {
                this.this$0.initPicView();
            }
        }
    }
}
