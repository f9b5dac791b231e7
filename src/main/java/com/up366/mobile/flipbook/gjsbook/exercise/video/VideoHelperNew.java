/*
 * Shows a video view laid over an answer web page and gives it a source to play. Callers set the
 * id, source, poster and dp position first, then call initVideo, which reads those fields. A
 * source with a fileId is played from the book's temp folder, and the file is fetched from the
 * server and queued for download when it is missing. The owner must pass each download event to
 * downloadEvent for progress and playback to follow. Every play-state change goes back to the page
 * as onVideoStateChange(videoId, state).
 */
package com.up366.mobile.flipbook.gjsbook.exercise.video;

import android.view.View;
import android.widget.FrameLayout;

import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadMgr;
import com.up366.common.DpUtilsUp;
import com.up366.common.utils.FileUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.flipbook.logic.gjsbook.GJSFileHelper;
import com.up366.logic.flipbook.logic.listenbook.IFlipbookMgr;
import com.up366.logic.flipbook.logic.listenbook.model.SourceInfo;
import com.up366.mobile.book.studyviews.view.video.AnswerVideoView;
import com.up366.mobile.book.studyviews.view.video.VideoHelperBase;
import com.up366.mobile.flipbook.gjsbook.exercise.viewpager.IAnswerJsCallActivity;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerJSInterface;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerWebView;

import java.io.File;

/**
 * A page's video over the web page: a book's video (fileId) is played from the book's temp folder,
 * downloaded first (download type 12) when it is not there; a page's own video (no fileId) is
 * played from its path. The page hears the play state through onVideoStateChange.
 */
public class VideoHelperNew {
    /**
     * The view that does the playing; every playback call here passes straight to it.
     */
    private final AnswerVideoView video;
    private final AnswerWebView webView;
    private final String bookId;
    /**
     * This is read each time a state change is reported, so a later setVideoId changes the id the
     * page receives.
     */
    private String videoId;
    private String videoPath;
    /**
     * Empty or null means the page's own video; otherwise it names the book's file, and it is also
     * the download key that downloadEvent matches.
     */
    private String fileId;

    public VideoHelperNew(AnswerVideoView video, final AnswerWebView webView, AnswerJSInterface jsInterface,
                          IAnswerJsCallActivity callActivity, String bookId) {
        this.video = video;
        this.webView = webView;
        this.bookId = bookId;
        // Registers the view with the web view so that the page and the video are handled
        // together.
        webView.setVideoContent(video);
        // Any relayout of the video view, such as the one requested in setPosition, makes the web
        // view refresh its recorded video position.
        video.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                webView.refreshVideoPosition();
            }
        });
    }

    public void setVideoId(String id) {
        this.videoId = id;
    }

    /**
     * Only stores the values. initVideo decides between them, and it replaces videoSrc with the
     * temp-folder path whenever fileId is set.
     */
    public void setVideoSrc(String fileId, String videoSrc) {
        this.fileId = fileId;
        this.videoPath = videoSrc;
    }

    public void setVideoPost(String post) {
        // A poster path with no file behind it is ignored, so any poster already set stays.
        if (FileUtils.isFileExists(post)) {
            video.setPost(post);
        }
    }

    /**
     * Position and size come in dp, relative to the page.
     */
    public void setPosition(int left, int top, int width, int height) {
        int l = DpUtilsUp.dp2px(left);
        int t = DpUtilsUp.dp2px(top);
        webView.setVideoPosition(l, t);
        // The cast needs the video view to have FrameLayout layout params already. Left and top
        // become both the web view's video position and the view's margins; right and bottom
        // margins are 0.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) video.getLayoutParams();
        params.width = DpUtilsUp.dp2px(width);
        params.height = DpUtilsUp.dp2px(height);
        params.setMargins(l, t, 0, 0);
        video.requestLayout();
    }

    public void initVideo() {
        // The view's parts are set up even when there is no source, so an empty source still
        // leaves an initialised view.
        video.initViews();
        if (StringUtils.isEmptyOrNull(videoPath)) {
            return;
        }
        video.setVideoCallBack(new VideoHelperBase.IHWVideoCallBack() {
            @Override
            public void onMediaStateResult(int state) {
                // With videoId "v1" and state 3, the page is called with
                // onVideoStateChange('v1',3). A null id is sent as the text null.
                webView.callJSMethod("onVideoStateChange('" + videoId + "'," + state + ")");
            }

            @Override
            public void initDurtionAndPosition(int durtion, int position) {
            }

            @Override
            public void setCurrentPosition(int position) {
            }
        });
        // With no fileId, the stored path is played as given and nothing is downloaded.
        if (StringUtils.isEmptyOrNull(fileId)) {
            video.setVideoPath(videoPath);
            return;
        }
        // If the book's root is R and fileId is "abc", the path becomes R + "temp" + separator +
        // "abc". Download and playback both use this path.
        videoPath = GJSFileHelper.getBookRootPath(bookId) + "temp" + File.separator + fileId;
        // When the file is already present, it is played at once and the view is marked as
        // downloaded.
        if (FileUtils.isFileExists(videoPath)) {
            video.setVideoPath(videoPath);
            video.setDownload(true);
        } else {
            // When the file is missing, the view shows its not-downloaded state. Its download
            // action can start the fetch again, and one fetch starts right away.
            video.setDownload(false);
            video.setDownloadCallBack(new AnswerVideoView.DownloadCallBack() {
                @Override
                public void onDownload() {
                    toDownloadVideo();
                }
            });
            toDownloadVideo();
        }
    }

    /**
     * Asks the server where the book's video is, then queues its download.
     */
    private void toDownloadVideo() {
        // The download record is filled before the server is asked, so the callback only adds the
        // URL, MD5 and size. The key is fileId, which is what downloadEvent filters on.
        final DownloadInfo info = new DownloadInfo();
        info.setName("videoId:" + fileId);
        info.setKey(fileId);
        info.setDowntype(12);
        info.setNeedCheck(true);
        // The target is the temp-folder path built in initVideo, so a finished download lands
        // where case 4 in downloadEvent plays from.
        info.setFilePath(videoPath);
        ContextMgr.getService(IFlipbookMgr.class).getSourceInfoFromWeb(fileId, new CommonCallBack<SourceInfo>() {
            @Override
            public void onResult(int code, String msg, SourceInfo source) {
                // A failed lookup shows a toast and the view's failure text with the server
                // message, and no download is queued.
                if (code != 0 || source == null) {
                    ToastUtils.showToastMessage("资源获取失败:" + msg);
                    video.setDownFiled("资源获取失败:" + msg);
                    return;
                }
                info.setDownloadUrl(source.getViewurl());
                info.setFileMD5(source.getFilemd5());
                info.setFilesize(source.getFilesize());
                DownloadMgr.addNewDownload(info);
            }
        });
    }

    /**
     * Receives download events for any file. Events for other keys, and every event when there is
     * no fileId, are dropped.
     */
    public void downloadEvent(DownloadInfo info) {
        if (fileId == null || !fileId.equals(info.getKey())) {
            return;
        }
        switch (info.getState()) {
            // For states 0 and 1 the progress is shown as 0.
            case 0:
            case 1:
                video.setDownProgress(0);
                break;
            // For state 2 the record's own percentage is shown.
            case 2:
                video.setDownProgress(info.getDownPercent());
                break;
            // For state 4 the view is marked downloaded and set to play the temp path. State -1
            // shows the record's info text, and any other state is ignored.
            case 4:
                video.setDownload(true);
                video.setVideoPath(videoPath);
                break;
            case -1:
                video.setDownFiled(info.getInfo());
                break;
        }
    }

    public void pausePlay() {
        video.pausePlay();
    }

    public void startPlayVideo() {
        video.startPlayVideo();
    }

    public void resumeVideo() {
        video.resumePlayVideo();
    }

    public int getCurrentTime() {
        return video.getCurrentTime();
    }

    public int getDuration() {
        return video.getDuration();
    }

    public void fullScreen() {
        video.fullScreen();
    }

    public void destroy() {
        // Playback is paused before the view is destroyed.
        pausePlay();
        video.destroy();
    }

    public void setVisiable(boolean showFlag) {
        // GONE hides the view and also takes it out of the layout.
        video.setVisibility(showFlag ? View.VISIBLE : View.GONE);
    }

    public void setVideoMute(String videoId, boolean muteFlag) {
        video.setVideoMute(videoId, muteFlag);
    }

    public String getVideoImage(String videoId) {
        return video.getVideoImage(videoId);
    }

    public void setVideoControlEnable(boolean enable) {
        video.setVideoControlEnable(enable);
    }

    public void setVideoControlVisible(boolean visible) {
        video.setVideoControlVisible(visible);
    }
}
