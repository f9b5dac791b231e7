package com.up366.mobile.flipbook.gjsbook.exercise.video;

import android.view.View;

import com.up366.mobile.book.studyviews.view.video.AnswerVideoView;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerJSInterface;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerWebView;

/**
 * The older pages' video: a video file of the page played in the page's video view (an
 * AnswerVideoView), like VideoHelperNew without a book's video to download.
 */
public class VideoHelper {
    private final VideoHelperNew player;

    public VideoHelper(View video, AnswerWebView webView, AnswerJSInterface jsInterface) {
        player = new VideoHelperNew((AnswerVideoView) video, webView, jsInterface, null, null);
    }

    public void setVideoId(String id) {
        player.setVideoId(id);
    }

    public void setVideoSrc(String videoSrc) {
        player.setVideoSrc(null, videoSrc);
    }

    public void setVideoPost(String post) {
        player.setVideoPost(post);
    }

    public void setPosition(int left, int top, int width, int height) {
        player.setPosition(left, top, width, height);
    }

    public void initVideo() {
        player.initVideo();
    }

    public void pausePlay() {
        player.pausePlay();
    }

    public void resumeVideo() {
        player.resumeVideo();
    }

    public int getCurrentTime() {
        return player.getCurrentTime();
    }
}
