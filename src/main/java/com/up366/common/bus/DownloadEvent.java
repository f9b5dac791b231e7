/*
 * Carries a snapshot of a download task on the event bus. The constructor copies each listed field
 * of the given DownloadInfo into a fresh instance, so a listener sees the values as they were when
 * the event was built, even while the download callback keeps updating the original. Listeners
 * read that copy through getDownloadInfo.
 */
package com.up366.common.bus;

import com.up366.common.download.DownloadInfo;

public class DownloadEvent {
    private DownloadInfo downloadInfo = new DownloadInfo();

    /**
     * info must be non-null, or the first getter throws NullPointerException. A field of
     * DownloadInfo reaches the event only if it is copied here.
     */
    public DownloadEvent(DownloadInfo info) {
        downloadInfo.setDownOrder(info.getDownOrder());
        downloadInfo.setDownloadUrl(info.getDownloadUrl());
        downloadInfo.setDisplayorder(info.getDisplayorder());
        downloadInfo.setFileVersion(info.getFileVersion());
        downloadInfo.setKey(info.getKey());
        downloadInfo.setTotal(info.getTotal());
        downloadInfo.setCurrent(info.getCurrent());
        downloadInfo.setState(info.getState());
        downloadInfo.setCompressPercent(info.getCompressPercent());
        downloadInfo.setPassword(info.getPassword());
        downloadInfo.setAddtime(info.getAddtime());
        downloadInfo.setName(info.getName());
        downloadInfo.setDowntype(info.getDowntype());
        downloadInfo.setIdindex(info.getIdindex());
        downloadInfo.setFilePath(info.getFilePath());
        downloadInfo.setFilesize(info.getFilesize());
        downloadInfo.setTrycount(info.getTrycount());
        downloadInfo.setFileMD5(info.getFileMD5());
        downloadInfo.setNeedUnzip(info.isNeedUnzip());
        downloadInfo.setNeedCheck(info.isNeedCheck());
        downloadInfo.setInfo(info.getInfo());
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }
}
