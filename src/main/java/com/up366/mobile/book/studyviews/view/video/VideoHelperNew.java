/*
 * Places an AnswerVideoView over a StudyPageWebView at a position given in dp and forwards play,
 * mute, full-screen, control and visibility requests to it. Video state changes are passed to the
 * page's JavaScript as onVideoStateChange(videoId, state). With a fileId the file is looked up
 * under the book's temp directory and downloaded if missing, and downloadEvent updates progress
 * and loads the path when the download finishes. setVideoSrc must be called before initVideo so
 * the source is in place.
 */
package com.up366.mobile.book.studyviews.view.video;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.up366.common.BitmapUtilsUp;
import com.up366.common.DpUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.download.DownloadInfo;
import com.up366.common.event.DownloadEvent;
import com.up366.common.log.Logger;
import com.up366.mobile.book.helper.V6ChapterDataHelper;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.DownloadHelper;
import com.up366.mobile.common.utils.ToastPopupUtil;

/**
 * 在线视频
 */
public class VideoHelperNew {

    private final AnswerVideoView video;
    private final V6ChapterDataHelper dataHelper;
    private StudyPageWebView webView;
    private String videoId;
    private String videoPath;
    private String videoPost;
    private String fileId;
    private static final String TAG = "VideoHelperNew";

    /**
     * The web view gets the video view, and every layout change of the video makes the page
     * refresh the video position.
     */
    public VideoHelperNew(AnswerVideoView video, StudyPageWebView webSb, V6ChapterDataHelper dataHelper) {
        this.video = video;
        this.webView = webSb;
        this.dataHelper = dataHelper;
        webView.setVideoContent(video);
        video.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                webSb.refreshVideoPosition();
            }
        });
    }

    public void setVideoSrc(String videoId, String videoSrc) {
        this.videoPath = videoSrc;
        this.fileId = videoId;
    }

    public void setVideoPost(String post) {
        if (!BitmapUtilsUp.isPicture(post))
            return;
        this.videoPost = post;
        video.setPost(post);
    }


    /**
     * 内置视频播放，设置视频在webview中的位置和大小
     */
    public void setPosition(int left, int top, int width, int height) {
        // Values arrive in dp and are converted to pixels; left and top go both to the web view
        // and to the view's margins. The video's layout params must be FrameLayout.LayoutParams or
        // the cast fails.
        int _left = DpUtilsUp.dp2px(left);
        int _top = DpUtilsUp.dp2px(top);
        int _width = DpUtilsUp.dp2px(width);
        int _height = DpUtilsUp.dp2px(height);
        webView.setVideoPosition(_left, _top);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) video.getLayoutParams();
        layoutParams.height = _height;
        layoutParams.width = _width;
        layoutParams.setMargins(_left, _top, 0, 0);
        video.requestLayout();
    }

    public void setVideoId(String id) {
        this.videoId = id;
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

    public void setUpFullScreenBtn() {
        video.setUpFullScreenBtn();
    }

    public void initVideo() {
        video.initViews();
        // initViews runs even without a path, so the view is built but gets no callback or source.
        if (StringUtils.isEmptyOrNull(videoPath))
            return;
        video.setVideoCallBack(new VideoHelperBase.IHWVideoCallBack() {

            // videoId is read each time a state arrives, not when initVideo runs; for example id
            // v1 and state 2 give onVideoStateChange('v1',2).
            @Override
            public void onMediaStateResult(int state) {
                //将视频播放状态通知web端，用于更新播放按钮状态
                webView.callJSMethod("onVideoStateChange('" + videoId + "'," + state + ")");
            }

            @Override
            public void initDurtionAndPosition(int durtion, int position) {

            }

            @Override
            public void setCurrentPosition(int position) {
            }
        });
        //本地视频
        if (StringUtils.isEmptyOrNull(fileId)) {
            video.setVideoPath(videoPath);
        } else {
            // A fileId switches the source to bookPath/temp/fileId, replacing the path from
            // setVideoSrc; an existing file plays at once, and a missing one is downloaded and can
            // be retried from the view.
            videoPath = FileUtilsUp.join(dataHelper.getBookPath(), "temp", fileId);
            if (FileUtilsUp.isFileExists(videoPath)) {
                video.setVideoPath(videoPath);
                video.setDownload(true);
            } else {
                video.setDownload(false);
                video.setDownloadCallBack(() -> toDownloadVideo(fileId, videoPath));
                toDownloadVideo(fileId, videoPath);
            }
        }
    }

    public void fullScreen() {
        video.fullScreen();
    }

    public boolean isFullScreen() {
        return video.isFullScreen();
    }

    /**
     * 根据视频fileId下载对应的视频文件
     */
    public DownloadInfo toDownloadVideo(String videoId, String videoPath) {
        // Returns the DownloadInfo before the lookup answers; it is queued in DownloadHelper only
        // after a zero code fills in URL, MD5 and size, while a non-zero code sets state 5 on it
        // and shows the message in the view.
        DownloadInfo downinfo = new DownloadInfo();
        downinfo.setName("videoId:" + videoId);
        downinfo.setKey(videoId);
        downinfo.setDownType(12);
        downinfo.setNeedCheck(true);
        downinfo.setFilePath(videoPath);
        //去服务器请求该视频资源的URL地址及MD5
        Auth.cur().book().getSourceInfoFromWeb(videoId, (code, info, sInfo) -> {
            if (code != 0) {
                downinfo.setState(5);
                String msg = "资源获取失败:";
                ToastPopupUtil.show(msg);
                Logger.warn(msg + info);
                video.setDownFiled(msg + info);//下载失败，传递失败信息
            } else {
                downinfo.setDownloadUrl(sInfo.getViewurl());
                downinfo.setFileMD5(sInfo.getFilemd5());
                downinfo.setFileSize(sInfo.getFilesize());
                downinfo.setNeedCheck(true);
                DownloadHelper.add(downinfo);
                Logger.debug("LLLLL - FlipbookMgr-toDownloadFileByResId() : " + JSON.toJSONString(downinfo));
            }
        });
        return downinfo;
    }

    //跟踪下载状态，更新UI
    public void downloadEvent(DownloadEvent info) {
        // Matches on fileId, which setVideoSrc takes from its videoId argument; only states 0, 1,
        // 2, 4 and 5 change the view.
        if (fileId != null && fileId.equals(info.getKey())) {
            switch (info.getState()) {
                case 0:
                case 1:
                    video.setDownProgress(0);
                    break;
                case 2:
                    video.setDownProgress(info.getPercent());
                    break;
                case 4:
                    video.setDownload(true);
                    video.setVideoPath(videoPath);
                    break;
                case 5:
                    video.setDownFiled(info.getErrInfo());
                    break;
            }
        }
    }

    /**
     * Pauses first and then lets the view release itself.
     */
    public void destroy() {
        //停止播放
        pausePlay();
        video.destroy();
    }

    /**
     * 设置在线视频显隐
     */
    public void setVisiable(boolean showFlag) {
        // Hiding uses GONE, so the view takes no layout space.
        video.setVisibility(showFlag ? View.VISIBLE : View.GONE);
    }

    /**
     * The videoId is passed through to the view, which applies the mute and image requests.
     */
    public void setVideoMute(String videoId, boolean muteFlag) {
        video.setVideoMute(videoId, muteFlag);
    }

    public String getVideoImage(String videoId) {
        return video.getVideoImage(videoId);
    }

    public void setVideoControlEnable(boolean videoControlEnable) {
        video.setVideoControlEnable(videoControlEnable);
    }

    public void setVideoControlVisible(boolean setVideoControlVisible) {
        video.setVideoControlVisible(setVideoControlVisible);
    }

    public int getDuration(){
        return video.getDuration();
    }
}
