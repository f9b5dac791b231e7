/*
 * Declares queueing, resuming by foreign key and single-image download. It also declares callbacks
 * that deliver one stored download record, a list of them, or an image result with a success flag.
 */
package com.up366.mobile.common.download;

import java.util.List;

public interface IDownloadMgr {

    void addDownloadQueue(BizDownload biz);

    void continueDownData(String forginKey);

    void downloadImage(String imageUrl, String filePath,
                       DownLoadPictureResult result);

    interface DownLoadResult {
        void onResult(DownloadInfo info);
    }

    interface DownLoadResultList {
        void onResult(List<DownloadInfo> info);
    }

    public interface DownLoadPictureResult {
        void onResult(String imageUrl, String filePath, boolean isSucc);
    }
}
