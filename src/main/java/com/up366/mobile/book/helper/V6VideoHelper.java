/*
 * Drives one native video player laid over a V6 exercise web view. The player view is created
 * lazily by initVideoView and added to the exercise view. initVideoView(...) and
 * initNewVideoView(...) resolve poster and video paths from the page's files and configure a
 * VideoHelperNew. The remaining methods forward play, pause, state and full-screen requests to
 * that helper, and do nothing or return defaults until it exists. hasPause starts true, so the
 * player is only initialized by onEnterPage, or directly when a video is configured after that.
 */
package com.up366.mobile.book.helper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.activity.AnswerVideoActivity;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.studyviews.view.V6ExerciseView;
import com.up366.mobile.book.studyviews.view.video.AnswerVideoView;
import com.up366.mobile.book.studyviews.view.video.VideoHelperNew;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.utils.ToastPopupUtil;

import java.io.File;

public class V6VideoHelper {
    private final StudyActivity context;
    private final V6ChapterDataHelper dataHelper;
    private final CatalogPage page;
    private final V6ExerciseView v6ExerciseView;
    private AnswerVideoView video;
    private boolean showVideo;
    /**
     * While true, configuring a video only stores its settings, and onEnterPage initializes the
     * player later.
     */
    private boolean hasPause = true;
    /**
     * Null until the first initVideoView(...) or initNewVideoView(...); each method that forwards
     * to it checks for null first.
     */
    public VideoHelperNew videoHelperNew;
    private StudyPageWebView webView;

    public V6VideoHelper(StudyActivity context,
                           V6ExerciseView v6ExerciseView, StudyPageWebView webView,
                           V6ChapterDataHelper chapterHelper,
                           CatalogPage page) {
        this.context = context;
        this.dataHelper = chapterHelper;
        this.page = page;
        this.v6ExerciseView  =v6ExerciseView;
        this.webView = webView;
    }

    public void onPause() {
        if (videoHelperNew != null) {
            videoHelperNew.pausePlay();
        }
    }

    public void onEnterPage() {
        hasPause = false;
        if (videoHelperNew != null) {
            videoHelperNew.initVideo();
            videoHelperNew.setUpFullScreenBtn();
        }
    }

    public void onResume() {

    }

    public void onDestroy() {
        if (videoHelperNew != null) {
            videoHelperNew.destroy();
        }
    }

    public void playResVedio(String videoSrc) {
        // An empty or null source shows a toast and starts nothing.
        if (StringUtils.isEmptyOrNull(videoSrc)) {
            ToastPopupUtil.show(context, "视频地址不存在。");
            return;
        }
        // Non-http sources are taken as relative to the chapter's data directory, then passed with
        // the book id to AnswerVideoActivity.
        if (!videoSrc.startsWith("http")) {
            videoSrc = FileUtilsUp.join(dataHelper.getChapterRootDataDir(page), videoSrc);
        }
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, AnswerVideoActivity.class);
        intent.putExtra("book_id", dataHelper.getBook().getBookId());
        intent.putExtra("video_src", videoSrc);
        context.startActivity(intent);
    }

    public void initVideoView(final String videoPlayerId, final int left, final int top, final int width, final int height,
                              String poster, String videoSrc, String tips) {
        // The poster is relative to the page's HTML directory. If it contains "..", every ".." is
        // stripped and the rest is appended to that directory's parent, e.g. "/a/b/c/" with
        // "../img/p.png" gives "/a/b" + "/img/p.png" = "/a/b/img/p.png".
        String posterPath = getCurrentPath() + poster;
        if (poster.contains("..")) {
            File file = new File(getCurrentPath());
            String parent = file.getParent();
            posterPath = parent + poster.replace("..", "");
        }
        initVideoView();
        video.setVisibility(View.VISIBLE);
        // The helper is reused across calls; only its id, source, poster and position are
        // replaced.
        if (videoHelperNew == null) {
            videoHelperNew = new VideoHelperNew(video, webView, dataHelper);
        }
        videoHelperNew.setVideoId(videoPlayerId);
        videoHelperNew.setVideoSrc(null, getCurrentPath() + videoSrc);
        videoHelperNew.setVideoPost(posterPath);
        videoHelperNew.setPosition(left, top, width, height);
        // Initializes now only if the page was already entered; otherwise onEnterPage does it.
        if (!hasPause){
            videoHelperNew.initVideo();
            videoHelperNew.setUpFullScreenBtn();
        }
        showVideo = true;
    }

    public void initNewVideoView(final String videoPlayerId, final int left, final int top, final int width, final int height,
                              String poster, String fileId, String videoSrc, String tips) {
        // Unlike initVideoView(...), the poster resolves against the chapter root directory, while
        // the video still resolves against the page's HTML directory.
        String posterPath = dataHelper.getChapterRootDir(page) + poster;
        if (poster.contains("..")) {
            File file = new File(dataHelper.getChapterRootDir(page));
            String parent = file.getParent();
            posterPath = parent + poster.replace("..", "");
        }
        initVideoView();
        video.setVisibility(View.VISIBLE);
        if (videoHelperNew == null) {
            videoHelperNew = new VideoHelperNew(video, webView, dataHelper);
        } else {
            videoHelperNew.destroy();
        }
        videoHelperNew.setVideoId(videoPlayerId);
        videoHelperNew.setVideoSrc(fileId, getCurrentPath() + videoSrc);
        videoHelperNew.setVideoPost(posterPath);
        videoHelperNew.setPosition(left, top, width, height);
        if (!hasPause){
            videoHelperNew.initVideo();
            videoHelperNew.setUpFullScreenBtn();
        }
        showVideo = true;
    }

    private String getCurrentPath() {
        String htmlPath = dataHelper.getPageHtmlPath(page);
        // Keeps everything up to and including the last "/", e.g. ".../ch1/3.html" gives
        // ".../ch1/"; a path without "/" gives "".
        return htmlPath.substring(0, htmlPath.lastIndexOf("/") + 1);
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public void setVisiable(boolean showFlag) {
        initVideoView();
        video.setVisibility(showFlag ? View.VISIBLE : View.GONE);
    }

    public void setVideoMute(String videoId, boolean muteFlag) {
        initVideoView();
        video.setVideoMute(videoId, muteFlag);
    }

    public String getVideoImage(final String videoPlayerId) {
        // This fallback is returned when there is no helper yet or the helper returns an empty
        // image.
        String imgStr = "file:///android_asset/default_pic.png";
        if (videoHelperNew != null) {
            String videoImage = videoHelperNew.getVideoImage(videoPlayerId);
            if (!StringUtils.isEmptyOrNull(videoImage)) {
                return videoImage;
            }
        }
        return imgStr;
    }

    public void pausePlayVideo(final String videoPlayerId) {
        if (videoHelperNew != null) {
            videoHelperNew.pausePlay();
        }
    }

    public void resumePlayVideo(final String videoPlayerId) {
        if (videoHelperNew != null) {
            videoHelperNew.resumeVideo();
        }
    }

    public void startPlayVideo(final V6VideoHelper videoHelper) {
        if (videoHelperNew != null) {
            videoHelperNew.startPlayVideo();
        }
    }

    /**
     * Stopping uses the same pause call as pausePlayVideo.
     */
    public void stopPlayVideo(final String videoPlayerId) {
        if (videoHelperNew != null) {
            videoHelperNew.pausePlay();
        }
    }

    public int getVideoCurrentTime(String videoPlayerId) {
        if (videoHelperNew != null) {
            return videoHelperNew.getCurrentTime();
        }
        return 0;
    }

    public int getVideoDuration(String videoPlayerId) {
        if (videoHelperNew != null) {
            return videoHelperNew.getDuration();
        }
        return 0;
    }

    public void activeVideoControl(boolean enableFlag) {
        if (videoHelperNew != null) {
            videoHelperNew.setVideoControlEnable(enableFlag);
        }
    }

    public void setVideoControlVisible(String videoPlayerId, boolean enableFlag){
        if (videoHelperNew != null) {
            // The player change is posted to the main thread, while the web view's control flag is
            // set at once on the calling thread.
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() {
                    videoHelperNew.setVideoControlVisible(enableFlag);
                }
            });

        }
        webView.setControlsVisible(enableFlag);
    }

    public boolean isVideoFullScreen() {
        if (videoHelperNew == null) {
            return false;
        } else {
            return videoHelperNew.isFullScreen();
        }
    }

    public void toggleVideoFullScreen() {
        if (videoHelperNew != null) {
            videoHelperNew.fullScreen();
        }
    }

    private void initVideoView() {
        // Created once and hidden, then stored as the exercise view's videoView and added as its
        // child. setVisiable and setVideoMute call this too, so they work before any video is
        // configured.
        if (video == null) {
            video = new AnswerVideoView(context);
            video.setVisibility(View.GONE);
            v6ExerciseView.videoView = video;
            v6ExerciseView.addView(video);
        }
    }
}
