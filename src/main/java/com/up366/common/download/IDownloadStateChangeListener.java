/*
 * Callback a downloader uses to report a state constant below, bytes so far and total, and an
 * error code with its message.
 */
package com.up366.common.download;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IDownloadStateChangeListener {

    //文件下载状态

    @Retention(RetentionPolicy.SOURCE)
    @interface OkHttpDownloadState {
    }

    int STATE_WAIT = 0;
    int STATE_DOWNLOADING = 1;
    int STATE_SUCCESS = 2;
    int STATE_CANCEL = 3;

    int STATE_EMPTY = 4;
    int STATE_ERROR = -1;

    @Retention(RetentionPolicy.SOURCE)
    @interface OkHttpDownloadErrorCode {
    }


    void onStateChange(@OkHttpDownloadState int state, long process, long total, @OkHttpDownloadErrorCode int iCode, String sMsg);
}
