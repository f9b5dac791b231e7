/*
 * Declares queueing, resuming and lookup of course downloads by info or foreign key.
 */
package com.up366.mobile.common.download;

public interface ICourseDownloadMgr {

    void addInterruptDownloadQueue(BizDownload biz);

    void continueDownData(DownloadInfo info);

    DownloadInfo getDownloadInfo(String foregeinKey);
}
