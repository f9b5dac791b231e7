/*
 * Queues file downloads by key and runs at most two at a time, choosing the next one by highest
 * download order and then by newest add time. Each request is checked, wrapped in a Holder kept in
 * holderMap, and announced as waiting before a background task picks work under the class lock.
 * Every downloader, checksum and unzip result is turned into a numeric state and passed through
 * postDownloadStateUpdate. That method fans the state out to the event bus, the request's callback
 * and the private-cloud handle. On terminal states it frees the entry and schedules the next pick.
 */
package com.up366.common.download;

import android.util.Log;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.event.DownloadEvent;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile DownloadManager instance;

    private DownloadManager() {
    }

    /**
     * Locks on DownloadManager.class, the same monitor the queue scans use, and only while no
     * instance exists yet.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Given to each new downloader in startDownload and told of every state change;
     * setPrivateCloudHandle may replace it or set it to null, which the notification task checks
     * for.
     */
    private PrivateCloudHandle privateCloudHandle = new PrivateCloudHandle();

    /**
     * Receives every update for one request: key, numeric state (see postDownloadStateUpdate),
     * download type, name, progress, total, error code and message.
     */
    public interface IDownloadCallback {
        void onStateChange(String key, int state, int type, String name, long current, long total, int code, String msg);
    }

    /**
     * Upper bound on holders with downloading set; pickAndStartDownload starts nothing once this
     * many are counted.
     */
    private static final int parallelDownloadSize = 2;


    /**
     * One Holder per key, from addDownload until a terminal state with a cancel, success or failed
     * flag, or until a new request with the same key replaces it.
     */
    private final Map<String, Holder> holderMap = new ConcurrentHashMap<>();

    /**
     * Counts every entry in the map, whether waiting, running or paused, not only active
     * downloads.
     */
    public int getQueueSize() {
        return holderMap.size();
    }

    /**
     * Returns null for unknown keys and for entries already removed after they finished.
     */
    public DownloadInfo getDownloadInfo(String key) {
        Holder holder = holderMap.get(key);
        if (holder == null) {
            return null;
        }
        return holder.info;
    }

    public void addDownload(DownloadInfo info) {
        addDownload(info, null);
    }

    /**
     * The holder is stored and the waiting update posted before the pick task is queued, so the
     * pick can find it. A rejected request reports state 5 through its callback and queues
     * nothing. Any exception during the pick is reported as state 5 with code -999 on this
     * request's holder, even if the pick chose another entry.
     */
    public void addDownload(final DownloadInfo info, final IDownloadCallback callback) {
        boolean pass = checkDownloadInfo(info, callback);
        if (!pass) {
            return;
        }
        final String key = info.getKey();
        final Holder holder = new Holder(key, info, callback);
        holderMap.put(key, holder);
        postDownloadStateUpdate(holder, 1, 0, info.getFileSize(),
                0, "wait");
        TaskUtils.postGlobalTask(new Task() {
            @Override
            public void run() {
                try {
                    pickAndStartDownload();
                } catch (Exception e) {
                    Logger.error("TAG - DownloadManager - addDownload - run - error : ", e);
                    postDownloadStateUpdate(holder, 5,
                            0, info.getFileSize(), -999, e.getMessage());
                    GB.get().sendLog("base-download-add-error", Log.getStackTraceString(e));
                }
            }
        });
    }


    /**
     * Only flags and stops the entry; it stays in holderMap until the downloader reports a
     * terminal state, and cancel keeps it from being picked again. Unknown keys are ignored.
     */
    public void pauseDownload(final String key) {
        Logger.info("TAG - DownloadManager - pauseDownload - key = [" + key + "]");
        Holder holder = holderMap.get(key);
        if (holder != null) {
            holder.cancel = true;
            if (holder.httpDownload != null) {
                holder.httpDownload.requestStop();
            }
        }
    }

    /**
     * Holds the class lock so no pick can start a new download partway through the loop.
     */
    public void pauseAllDownload() {
        Logger.info("TAG - DownloadManager - pauseAllDownload - ");
        synchronized (DownloadManager.class) {
            for (Map.Entry<String, Holder> entry : holderMap.entrySet()) {
                Holder holder = entry.getValue();
                holder.cancel = true;
                if (holder.httpDownload != null) {
                    holder.httpDownload.requestStop();
                }
            }
        }
    }

    public void setPrivateCloudHandle(PrivateCloudHandle privateCloudHandle) {
        this.privateCloudHandle = privateCloudHandle;
    }

    /**
     * Any existing entry with the same key is evicted and sent state 8 before the URL, storage and
     * network checks, so a rejected re-add still drops the old entry. Each rejection builds a
     * holder that is not in the map, posts state 5 with a code from -100 to -103 and returns
     * false.
     */
    private boolean checkDownloadInfo(final DownloadInfo info, IDownloadCallback callback) {
        if (info == null) {
            Logger.error("addDownload DownloadInfo is null",
                    new IllegalStateException("DownloadInfo is null ..."));
            //通知回调，下载条目为null
            Holder holder = new Holder("null", null, callback);
            postDownloadStateUpdate(holder, 5, 0, 0,
                    -100, "DownloadInfo is null");
            return false;
        }
        String key = info.getKey();
        Holder old = holderMap.remove(key);
        if (old != null) {
            // With replace set, postDownloadStateUpdate drops every later update from the old
            // downloader except this state 8 notice.
            old.replace = true;
            old.cancel = true;
            if (old.httpDownload != null) {
                old.httpDownload.requestStop();
            }
            postDownloadStateUpdate(old, 8, 0,
                    info.getFileSize(), 0, "replace");
        }


        if (StringUtils.isEmptyOrNull(info.getDownloadUrl())) {
            Logger.error("addDownload error :  downUrl is null, key is " + info.getKey());
            Holder holder = new Holder(key, info, callback);
            postDownloadStateUpdate(holder, 5, 0, 0,
                    -101, "下载地址为空！");
            return false;
        }
        // 30 * 1024 * 1024 = 31,457,280 bytes, which fits in an int before widening to long.
        long spaceSize = 30 * 1024 * 1024;// 30M
        if (FileUtilsUp.getExternalStoreAvailableSize() < spaceSize) {
            Logger.error("addDownload error :  not enough storage space, key is " + info.getKey());
            Holder holder = new Holder(key, info, callback);
            postDownloadStateUpdate(holder, 5, 0, 0,
                    -102, "存储空间不足！");
            return false;
        }
        if (!NetworkUtilsUp.isConnected()) {
            Logger.error("addDownload error :  NetworkUtilsUp.isConnected() is false. key is " + info.getKey());
            Holder holder = new Holder(key, info, callback);
            postDownloadStateUpdate(holder, 5, 0, 0,
                    -103, "网络未连接！");
            return false;
        }
        return true;
    }

    /**
     * Runs as a background task after each add and after each terminal state. Example: A (order 1,
     * added at 10), B (order 1, added at 20) and C (order 2, added at 5) sort as C, B, A, and the
     * first of them with a recorded state below 2 starts.
     */
    private void pickAndStartDownload() {
        DownloadInfo pickInfo = null;
        synchronized (DownloadManager.class) {
            int nSize = getCurrentDownloadSize();
            if (nSize >= DownloadManager.parallelDownloadSize) {
                return;
            }
            List<DownloadInfo> values = new ArrayList<>();
            for (Map.Entry<String, Holder> entry : holderMap.entrySet()) {
                Holder holder = entry.getValue();
                // Paused and already running entries are never candidates.
                if (!holder.cancel && !holder.downloading) {
                    values.add(holder.info);
                }
            }
            Collections.sort(values, new Comparator<DownloadInfo>() {
                @Override
                public int compare(DownloadInfo o1, DownloadInfo o2) {
                    int compare = Integer.compare(o2.getDownOrder(), o1.getDownOrder());
                    if (compare == 0) {
                        compare = Long.compare(o2.getAddTime(), o1.getAddTime());
                    }
                    return compare;
                }
            });
            for (DownloadInfo info : values) {
                int state = info.getState();
                // The state is written by the posted notification task, so it can lag; an entry is
                // skipped only once an update of 2 or higher has been applied to it.
                if (state < 2) {
                    pickInfo = info;
                    break;
                }
            }
            if (pickInfo != null) {
                // Runs while the lock is still held, so downloading is set before another pick can
                // count this entry.
                startDownload(pickInfo);
            }
        }
    }

    /**
     * Also re-entered for a fallback retry (state 7), which puts a new downloader in
     * holder.httpDownload while downloading stays true.
     */
    private void startDownload(final DownloadInfo info) {
        Logger.info("TAG - DownloadManager - startDownload - info = [" + info + "]");

        final Holder holder = holderMap.get(info.getKey());
        if (holder == null) {
            Logger.warn("TAG - DownloadManager - startDownload - holderMap.get(info.getKey()) == null");
            return;
        }

        postDownloadStateUpdate(holder, 2, 0, info.getFileSize(),
                0, "start");
        holder.downloading = true;

        OKHttpDownloadImpl impl = new OKHttpDownloadImpl(info);
        impl.setPrivateCloudHandle(privateCloudHandle);
        holder.httpDownload = impl;
        impl.setCallback(new IDownloadStateChangeListener() {
            @Override
            public void onStateChange(int state, long process, long total, int iCode, String sMsg) {
                int downloadState;
                switch (state) {
                    case IDownloadStateChangeListener.STATE_WAIT:
                        downloadState = 1;
                        break;
                    case IDownloadStateChangeListener.STATE_DOWNLOADING:
                        downloadState = 2;
                        break;
                    case IDownloadStateChangeListener.STATE_SUCCESS:
                        // The check and the unzip go on in their helpers, which post their own
                        // updates, so this callback posts nothing more.
                        if (info.isNeedCheck()) {
                            startCheckFile(info, holder);
                            return;
                        }
                        if (info.isNeedUnzip()) {
                            startUnZipFile(info, holder);
                            return;
                        }

                        // The old target is deleted first; if the rename still fails the temp file
                        // is copied, then the temp path is removed, and only an existing target
                        // counts as success.
                        if (FileUtilsUp.isFileExists(info.getFilePath())) {
                            FileUtilsUp.deleteDirOrFile(info.getFilePath());
                        }
                        boolean isRenameSuccess = new File(info.getFileTempPath()).renameTo(new File(info.getFilePath()));
                        if (!isRenameSuccess) {
                            FileUtilsUp.copyFileOrDir(info.getFileTempPath(), info.getFilePath());
                        }
                        FileUtilsUp.deleteDirOrFile(info.getFileTempPath());
                        if (FileUtilsUp.isFileExists(info.getFilePath())) {
                            downloadState = 4;
                            holder.success = true;
                        } else {
                            throw new IllegalStateException("文件重命名失败！");
                        }
                        break;
                    case IDownloadStateChangeListener.STATE_ERROR:
                        // Either restarts from the fallback URL (7) or marks the request failed
                        // (5).
                        downloadState = handleOnError(info, holder);
                        break;
                    case IDownloadStateChangeListener.STATE_CANCEL:
                        downloadState = 6;
                        break;
                    default:
                        throw new IllegalStateException("unknown state : " + state);
                }

                postDownloadStateUpdate(holder, downloadState, process, total, iCode, sMsg);
            }
        });
        impl.start();
    }

    /**
     * States: 1 waiting, 2 started, 3 unzipping, 4 success, 5 failed, 6 cancelled, 7 retry from
     * the fallback URL, 8 replaced. File cleanup, retry and queue bookkeeping happen at once on
     * the calling thread; listeners hear of them only through the task posted with
     * TaskUtils.postMainTask.
     */
    private void postDownloadStateUpdate(Holder holder, int downloadState, long process, long total, int iCode, String sMsg) {
        // Replaced holders are silenced, and since this returns early they never remove an entry
        // or schedule another pick either.
        if (holder.replace && downloadState != 8) {
            return;
        }

        //下载出错时，如果是文件校验类错误，则删除临时文件，防止下次无法继续下载
        if (downloadState == 7 || downloadState == 5) {
            // Codes -108 and -109 are FileCheckHelper's MD5 and size failures; for states other
            // than 5 and 7 the temp file is kept.
            if (iCode == -108 || iCode == -109 || iCode == -113 || iCode == -112 || iCode == -111) {
                DownloadInfo downloadInfo = holder.info;
                if (downloadInfo != null) {
                    FileUtilsUp.deleteDirOrFile(downloadInfo.getFileTempPath());
                }
            }
        }
        // handleOnError has already switched the info to the fallback URL, so the restart uses it,
        // and the restart's "start" update is queued ahead of this state 7 update.
        if (downloadState == 7) {
            // 使用备用地址重新下载
            startDownload(holder.info);
        }

        class InnerTask implements Task {
            @Override
            public void run() {
                DownloadInfo info = holder.info;
                int downType = -1;
                String name = "null";
                if (info != null) {
                    // The state is recorded here, when the task runs, and pickAndStartDownload
                    // reads this value later.
                    info.setState(downloadState);
                    downType = info.getDownType();
                    name = info.getName();
                }
                EventBusUtilsUp.post(new DownloadEvent(holder.key, downloadState, downType,
                        name, process, total, iCode, sMsg));
                if (holder.callback != null) {
                    holder.callback.onStateChange(holder.key, downloadState, downType,
                            name, process, total, iCode, sMsg);
                }

                if (privateCloudHandle != null) {
                    privateCloudHandle.onDownloadStateChange(holder.key, downloadState);
                }
            }
        }
        TaskUtils.postMainTask(new InnerTask());
        // These three states end a request. Only holders with a cancel, success or failed flag are
        // removed; the holders built by checkDownloadInfo have none and were never stored. A pick
        // is scheduled in every case, because a slot may have freed.
        if (downloadState == 4
                || downloadState == 5
                || downloadState == 6) {
            if (holder.cancel || holder.success || holder.failed) {
                holderMap.remove(holder.key);
            }
            //继续下载下一个
            TaskUtils.postGlobalTask(new Task() {
                @Override
                public void run() {
                    pickAndStartDownload();
                }
            });
        }
    }

    /**
     * The unzip counts become progress and total. Success marks the holder done; failure goes
     * through handleOnError, so a fallback URL restarts the whole download.
     */
    private void startUnZipFile(final DownloadInfo info, final Holder holder) {

        String key = info.getKey();
        String filePathTmp = info.getFileTempPath();
        String filePath = info.getFilePath();
        UnzipEngine engine = new UnzipEngine(key, filePath, filePathTmp, info.getFileVersion());
        engine.setListener(new IUnZipListener() {
            @Override
            public void onUnzip(String downKey, int state, int current, int total, int code, String msg) {
                int downloadState;
                switch (state) {
                    case IUnZipListener.STATE_UNZIPING:
                        downloadState = 3;
                        break;
                    case IUnZipListener.STATE_SUCCESS:
                        holder.success = true;
                        downloadState = 4;
                        break;
                    case IUnZipListener.STATE_FAILED:
                        downloadState = handleOnError(info, holder);
                        break;
                    default:
                        throw new IllegalStateException("un known state :" + state);
                }

                postDownloadStateUpdate(holder, downloadState, current, total, code, msg);
            }
        });
        engine.start();
    }

    /**
     * Example: downloadUrl "a" with fixed URL "b" returns 7 and switches to "b"; a second failure
     * finds the two equal and returns 5, so each distinct fixed URL gives at most one retry.
     */
    private int handleOnError(DownloadInfo info, Holder holder) {
        int downloadState;
        String downUrl = info.getFixedDownloadUrl();
        if (!StringUtils.isEmptyOrNull(downUrl) && !downUrl.equals(info.getDownloadUrl())) {
            downloadState = 7;
            info.setDownloadUrl(downUrl);
        } else {
            downloadState = 5;
            holder.failed = true;
        }
        return downloadState;
    }

    /**
     * Checks the temp file before it is moved or unzipped; the updates it posts report 0 of 100
     * for progress.
     */
    private void startCheckFile(final DownloadInfo info, final Holder holder) {
        String filePathTmp = info.getFileTempPath();
        FileCheckHelper checkHelper = new FileCheckHelper(filePathTmp, info.getFileMD5(), info.getFileSize());
        checkHelper.setCallback(new FileCheckHelper.ICheckResult() {
            @Override
            public void onCheckResult(int state, int code, String msg) {
                int downloadState;
                switch (state) {
                    case FileCheckHelper.STATE_SUCCESS:
                        if (info.isNeedUnzip()) {
                            // Posted before unzipping starts, so listeners see state 3 right after
                            // the check passes.
                            postDownloadStateUpdate(holder, 3, 0, 100, code, msg);
                            startUnZipFile(info, holder);
                            return;
                        } else {
                            if (FileUtilsUp.isFileExists(info.getFilePath())) {
                                FileUtilsUp.deleteDirOrFile(info.getFilePath());
                            }
                            boolean isRenameSuccess = new File(info.getFileTempPath()).renameTo(new File(info.getFilePath()));
                            if (!isRenameSuccess) {
                                FileUtilsUp.copyFileOrDir(info.getFileTempPath(), info.getFilePath());
                            }
                            FileUtilsUp.deleteDirOrFile(info.getFileTempPath());
                            if (FileUtilsUp.isFileExists(info.getFilePath())) {
                                downloadState = 4;
                                holder.success = true;
                            } else {
                                throw new IllegalStateException("文件重命名失败！");
                            }
                        }
                        break;
                    case FileCheckHelper.STATE_ERROR:
                        downloadState = handleOnError(info, holder);
                        break;
                    default:
                        throw new IllegalStateException("un handle state:" + state);
                }
                postDownloadStateUpdate(holder, downloadState, 0, 100, code, msg);
            }
        });
        checkHelper.check();
    }

    private int getCurrentDownloadSize() {
        // Same monitor as pickAndStartDownload, which already holds it; Java monitors are
        // reentrant, so this does not block.
        synchronized (DownloadManager.class) {
            int nDownloadingSize = 0;
            for (Map.Entry<String, Holder> entry : holderMap.entrySet()) {
                Holder holder = entry.getValue();
                if (holder.downloading) {
                    nDownloadingSize++;
                }
            }
            return nDownloadingSize;
        }
    }


    /**
     * Per-request state shared by caller threads, downloader callbacks and the pick task: cancel
     * excludes the entry from picking, replace silences it, success and failed allow removal on a
     * terminal state, and downloading counts toward the parallel limit.
     */
    private static class Holder {
        boolean cancel = false;
        boolean replace = false;
        boolean success = false;
        boolean failed = false;
        boolean downloading = false;
        String key;
        DownloadInfo info;
        IDownloadCallback callback;
        OKHttpDownloadImpl httpDownload;

        Holder(String key, DownloadInfo info, IDownloadCallback callback) {
            this.key = key;
            this.info = info;
            this.callback = callback;
        }
    }
}
