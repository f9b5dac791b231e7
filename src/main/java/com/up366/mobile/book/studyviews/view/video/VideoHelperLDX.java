/*
 * Drives an AnswerVideoView for one video, either from a direct path or, when a fileId is set,
 * from a local copy under the book directory that is downloaded when missing. setVideoSrc must be
 * called before initVideo. After that, downloadEvent feeds progress into the view and hands it the
 * path once the download finishes. While playing, the callback records the furthest position
 * reported, which getMaxPlayTime returns.
 */
package com.up366.mobile.book.studyviews.view.video;

import com.alibaba.fastjson.JSON;
import com.up366.common.BitmapUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.download.DownloadInfo;
import com.up366.common.event.DownloadEvent;
import com.up366.common.log.Logger;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.common.utils.DownloadHelper;
import com.up366.mobile.common.utils.ToastPopupUtil;

public class VideoHelperLDX {

    private static final String TAG = "VideoHelperLDX";
    private AnswerVideoView video;
    private String videoPath;
    private String fileId;
    private final String bookId;
    /**
     * Highest position passed to setCurrentPosition; it only grows and is never reset in this
     * object.
     */
    private int maxPlayTime;//最大的播放时间数

    public VideoHelperLDX(AnswerVideoView video, String bookId) {
        this.video = video;
        this.bookId = bookId;
    }

    public void setVideoSrc(String fileId, String videoSrc) {
        this.fileId = fileId;
        this.videoPath = videoSrc;
    }

    public void setVideoPost(String videoPost) {
        // Values that are not pictures are ignored, leaving the view's current poster.
        if (!BitmapUtilsUp.isPicture(videoPost))
            return;
        video.setPost(videoPost);
    }

    public void pausePlay() {
        video.pausePlay();
    }

    public void startPlayVideo() {
        video.startPlayVideo();
    }

    /**
     * Resuming goes through startPlayVideo rather than a separate resume call on the view.
     */
    public void resumeVideo() {
        startPlayVideo();
    }

    public int getCurrentTime() {
        return video.getCurrentTime();
    }

    /**
     * 初始化视频
     */
    public void initVideo() {
        // Nothing is set up when both the path and fileId are empty, so the view gets no callback.
        if (StringUtils.isEmptyOrNull(videoPath) && StringUtils.isEmptyOrNull(fileId))
            return;
        video.setVideoCallBack(new VideoHelperBase.IHWVideoCallBack() {

            @Override
            public void onMediaStateResult(int state) {

            }

            @Override
            public void initDurtionAndPosition(int durtion, int position) {

            }

            @Override
            public void setCurrentPosition(int position) {
                if (maxPlayTime < position) {
                    maxPlayTime = position;
                }
            }
        });
        // With a fileId, videoPath is replaced by the local file path, so the path from
        // setVideoSrc is only used when fileId is empty; downloadEvent later loads this same path.
        if (StringUtils.isEmptyOrNull(fileId))
            video.setVideoPath(videoPath);
        else {
            videoPath = FileUtilsUp.join(AppFileUtils.getFilpbookDir(), bookId, "tem", fileId);
            if (FileUtilsUp.isFileExists(videoPath)) {
                video.setVideoPath(videoPath);
                video.setDownload(true);
            } else {
                video.setDownload(false);
                // Lets the view retry the download with the same id and path.
                video.setDownloadCallBack(() -> toDownloadVideo(fileId, videoPath));
                toDownloadVideo(fileId, videoPath);
            }
        }
    }

    /**
     * Returns at once with a partly filled DownloadInfo; the server lookup fills in URL, MD5 and
     * size and only then queues it. A non-zero code sets state 5 on this object and shows the
     * failure message in the view instead.
     */
    private DownloadInfo toDownloadVideo(String videoId, String videoPath) {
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
        // Events for other keys are ignored, and states not listed leave the view unchanged.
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


    public int getMaxPlayTime() {
        return maxPlayTime;
    }


    /**
     * Lets the view release itself; no pause is sent first here.
     */
    public void stopVideo() {
        this.video.destroy();
    }
}
