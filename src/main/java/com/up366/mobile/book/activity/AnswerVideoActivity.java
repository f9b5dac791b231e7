/*
 * Plays a post-answer explanation video chosen by intent extras, handing loading and playback to a
 * VideoHelperLDX bound to the layout's video view, and keeps the screen on while open. onCreate
 * must build the helper before anything else uses it, because onPause, onDestroy and the download
 * subscriber all call into it. Download events of one type are forwarded to the helper on the main
 * thread. When the screen closes, it posts an LDXVideoResult naming the video and carrying the
 * helper's max play time.
 */
package com.up366.mobile.book.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.event.DownloadEvent;
import com.up366.mobile.R;
import com.up366.mobile.book.studyviews.view.video.VideoHelperLDX;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.event.LDXVideoResult;
import com.up366.mobile.databinding.IsBookVActivityMainBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述 答题后观看视频解析
 */
public class AnswerVideoActivity extends BaseActivity {

    private IsBookVActivityMainBinding binding;
    private String fileId;
    private VideoHelperLDX helper;
    private String videoSrc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.is_book_v_activity_main);
        binding.isbvamTitleBack.setOnClickListener(v -> finish());
        // Registration lets onEventMainThread receive DownloadEvent; it is undone in onDestroy.
        EventBusUtilsUp.register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initData creates the helper that initViewData and the later lifecycle callbacks use, so
        // it must run first.
        initData();
        initViewData();
        binding.video.setFullBtnVisible(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.pausePlay();
    }

    @Override
    protected void onDestroy() {
        // The video id is preferred as the result key; when no video_id extra was given, the
        // source URL is used instead.
        String fileIdOrSrcUrl = fileId == null ? videoSrc: fileId;
        EventBusUtilsUp.post(new LDXVideoResult(fileIdOrSrcUrl, helper.getMaxPlayTime()));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        helper.stopVideo();
        EventBusUtilsUp.unregister(this);
        super.onDestroy();
    }

    private void initData() {
        String bookId = getIntent().getStringExtra("book_id");
        fileId = getIntent().getStringExtra("video_id");
        videoSrc = getIntent().getStringExtra("video_src");
        helper = new VideoHelperLDX(binding.video, bookId);
        // Either identifier may be null, depending on which extras the caller supplied.
        helper.setVideoSrc(fileId, videoSrc);
    }

    private void initViewData() {
        helper.initVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        // Only events of type 12 are passed on, and only once initData has created the helper.
        if (event.getDownType() == 12 && helper != null) {
            helper.downloadEvent(event);
        }
    }

}
