/*
 * Downloads a list of files one after another through the shared DownloadManager and reports
 * combined progress to one callback. startDownload queues the first file. onDownloadEvent follows
 * only the file at index, records its bytes while downloading, and on completion queues the next
 * file, so only the last file's completion reaches the callback as state 4. Both current and total
 * sizes start from initDownloadSize, so bytes fetched before this batch can be counted in. All add
 * calls and setCallback must come before startDownload, because the callback is used without a
 * null check.
 */
package com.up366.mobile.common.utils;

import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadManager;
import com.up366.common.event.DownloadEvent;
import com.up366.common.log.Logger;
import com.up366.mobile.common.event.CustomEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiFileDownloadManager {

    public interface IDownloadManagerCallback {
        void onResult(int code, long current, long total, DownloadEvent info);
    }

    private List<DownloadInfo> list = new ArrayList<>();
    private IDownloadManagerCallback callback;
    /**
     * Position of the file now downloading; set to -1 only between startDownload and its first
     * continueDownload.
     */
    private int index = 0;
    private long initDownloadSize;
    /**
     * Last nonzero byte count seen for each file key in state 2; a file that never reported counts
     * as 0.
     */
    private Map<String, Long> currentSizeMap = new HashMap<>();

    public MultiFileDownloadManager(long initDownloadSize) {
        this.initDownloadSize = initDownloadSize;
    }

    public void add(DownloadInfo info) {
        list.add(info);
    }

    public long getTotalSize() {
        long totalSize = initDownloadSize;
        for (DownloadInfo downloadInfo : list) {
            totalSize += downloadInfo.getFileSize();
        }
        return totalSize;
    }

    /**
     * With initDownloadSize 100 and two files, where only the first has reported 40 bytes, the
     * result is 100 + 40 + 0 = 140.
     */
    private long getCurrentSize() {
        long currentSize = initDownloadSize;
        for (DownloadInfo downloadInfo : list) {
            Long size = currentSizeMap.get(downloadInfo.getKey());
            if (size == null)
                size = 0L;
            currentSize += size;
        }
        return currentSize;
    }

    /**
     * 获取已经成功下载完的资源文件大小
     *
     * @return 下载完成的文件大小
     */
    public long getHasSuccessSize() {
        // Adds the full size of each file whose state is 4 to the initial size; partly downloaded
        // files add nothing.
        long totalSize = initDownloadSize;
        for (DownloadInfo downloadInfo : list) {
            if (downloadInfo.getState() == 4)
                totalSize += downloadInfo.getFileSize();
        }
        return totalSize;
    }

    public void onDownloadEvent(DownloadEvent info) {
        // Events for any other download, including files earlier or later in this list, are
        // ignored.
        if (!list.get(index).getKey().equals(info.getKey()))
            return;

        // A zero count is skipped so that an early state-2 event does not wipe progress already
        // stored for this file.
        if (info.getState() == 2 && info.getCurrent() != 0)
            currentSizeMap.put(info.getKey(), info.getCurrent());
        long currentSize = getCurrentSize();
        long totalSize = getTotalSize();

        switch (info.getState()) {
            case 0:
            case 1:
            case 2: //下载中
            case 6:
                callback.onResult(info.getState(), currentSize, totalSize, info);
                break;
            case 3:
                // State 3 is passed on only for the last file; for earlier files it is dropped.
                if (index + 1 == list.size())
                    callback.onResult(info.getState(), currentSize, totalSize, info);
                break;
            case 4: //下载完成
                // An earlier file's completion is not reported. The next file is queued instead,
                // so the callback sees 4 once for the whole batch.
                if (index + 1 == list.size()) {
                    callback.onResult(4, currentSize, totalSize, info);
                } else {
                    continueDownload();
                }
                break;
            case 5: //下载出错
                // The error is reported and the chain stops here, because nothing queues the next
                // file.
                Up366AppMonitor.onEvent(CustomEvent.资源下载_下载失败);
                callback.onResult(info.getState(), currentSize, totalSize, info);
                break;
            case 7:
                break;
            default:
                Logger.error("TAG - MultiFileDownloadManager - onDownloadEvent - unknown:" + info.getState());
                break;
        }
    }

    public void startDownload() {
        // With no files, the callback hears completion at once as 100 of 100 with null info.
        // continueDownload then only logs a warning, because index 0 is already past the end.
        if (list.size() == 0)
            callback.onResult(4, 100, 100, null);
        index = -1;
        continueDownload();
    }

    private void continueDownload() {
        index++;
        Logger.info("TAG - MultiFileDownloadManager - continueDownload - index:" + index);
        if (index >= list.size()) {
            Logger.warn("TAG - MultiFileDownloadManager - continueDownload - index:" + index + " size:" + list.size());
            return;
        }
        DownloadManager.getInstance().addDownload(list.get(index));
    }

    public void setCallback(IDownloadManagerCallback callback) {
        this.callback = callback;
    }
}
