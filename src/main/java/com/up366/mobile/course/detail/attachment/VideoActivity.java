/*
 * Parses the intent's address into a URI, attaches a MediaController for play, pause and seek, and
 * starts playback as soon as the activity is created.
 */
package com.up366.mobile.course.detail.attachment;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;

/**
 * Plays a video attachment ("video_src", its address) with the system player controls.
 */
@ContentView(R.layout.attachment_video_activity)
public class VideoActivity extends BaseActivity {
    @ViewInject(R.id.attachment_video_view)
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_src")));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground; the controller's play
        // button resumes it.
        videoView.pause();
    }
}
