package com.up366.common.download;

import com.lidroid.xutils.exception.DbException;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.bus.SDCardNoSpace;
import com.up366.common.digest.MD5;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.FileUtils;
import com.up366.common.utils.FileUtilsHelper;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 文件下载层
 *
 */
public class DownloadMgrB {
    /**
     * The only instance, built when the class loads. Its constructor calls x.Ext.init, so the
     * application context must be available by then.
     */
    private static final DownloadMgrB dMgr = new DownloadMgrB();
    private final Set<String> downingCatch;
    /**
     * Cancel handles from x.http().get, keyed by task key. Entries leave only through onCancelled
     * and removeAllDownData, so onCancelled can use the result of its removal to tell a single
     * cancel from a remove-all.
     */
    private final Map<String, Callback.Cancelable> downingHandlerCatch;
    private final int MAX_DOWNLOAD_THREAD = 3;
    /**
     * Three threads cap the number of downloads running at once; further requests wait in the
     * executor's queue.
     */
    private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);
    /**
     * One engine serves all callbacks. Its unCompressedFile is synchronized, so archives are
     * extracted one at a time.
     */
    private final UnzipEngineB unzipEngine = new UnzipEngineB();

    private DownloadMgrB() {
        // Synchronized wrappers, because callers and callback threads touch these collections.
        // Iterating the map still needs a lock on it, as removeAllDownData takes.
        downingCatch = Collections.synchronizedSet(new HashSet<String>());
        downingHandlerCatch = Collections.synchronizedMap(new HashMap<String, Callback.Cancelable>());
        // xUtils 3 serves the requests: it needs the application first.
        x.Ext.init((android.app.Application) GB.getCallBack().getApplicationContext());
    }

    public static DownloadMgrB getInstance() {
        return dMgr;
    }

    /**
     * 添加任务到下载队列
     *
     * @param info
     */
    public void addNewDownload(DownloadInfo info) {
        dMgr.toDownload(info);  //验证完URL 存入数据库 新增到下载队列
    }

    /**
     * 添加再次下载任务（下载失败后重试）
     *
     * @param info
     */
    public void addAgainToQusue(DownloadInfo info) {
        dMgr.downingCatch.remove(info.getKey());
        dMgr.toDownload(info);
    }

    /**
     * 删除下载任务
     *
     * @param info
     */
    public void deleteDownData(DownloadInfo info) {
        // Only the request is cancelled here; onCancelled then frees the key and handle and saves
        // the record with state 0. A key with no handle does nothing.
        Callback.Cancelable cancelable = dMgr.downingHandlerCatch.get(info.getKey());
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    /**
     * 移动任务
     *
     * @param info
     */
    public void moveDownData(DownloadInfo info) {
        // Only the add time and the saved record change; a running request is not touched.
        info.setAddtime(TimeUtils.getCurrentTimeInMillSeconds());
        dMgr.saveInfoToDb(info);
    }

    public void removeAllDownData() {
        List<Callback.Cancelable> running;
        // Handles are copied and the map is cleared under its lock before cancelling. onCancelled
        // then finds no entry and skips saving the records that deleteAllTaskInfoFromDb removes.
        synchronized (dMgr.downingHandlerCatch) {
            running = new ArrayList<>(dMgr.downingHandlerCatch.values());
            dMgr.downingHandlerCatch.clear();
        }
        for (Callback.Cancelable cancelable : running) {
            cancelable.cancel();
        }
        // Cancel callbacks may still run after these clears and post state 0.
        dMgr.downingCatch.clear();
        dMgr.deleteAllTaskInfoFromDb();
    }

    /**
     * 添加新任务到下载队列
     *
     * @param info 下载信息
     */
    private void toDownload(DownloadInfo info) {
        if (info == null) {
            Logger.error("DownloadInfo is null",
                    new IllegalStateException("DownloadInfo is null ..."));
            return;
        }

        // An empty URL fails at once with state -1 and a message, without claiming the key.
        if (StringUtils.isEmptyOrNull(info.getDownloadUrl())) {
            // TODO:  url为空不进入队列 状态改为错误状态
            Logger.error("addNewDownload error :  downurl is null, key is "
                    + info.getKey());
            info.setState(-1);
            info.setInfo("下载地址为空！");
            refreshState(info);
            return;
        }

        // SD卡容量不足
        if (FileUtils.getExternalStoreAvailableSize() < 30 * 1024 * 1024) {
            // Less than 30 MB (31,457,280 bytes) of free space fails the task with state -1 and
            // posts SDCardNoSpace. The key is not claimed, so a later call can try again.
            info.setState(-1);
            refreshState(info);
            EventBusUtils.post(new SDCardNoSpace());
            return;
        }

        Logger.debug("download url : " + info.getDownloadUrl());
        // The check and the claim happen under one lock on this instance, so two threads cannot
        // both claim the same key. A duplicate returns without posting an event.
        synchronized (this) {
            if (downingCatch.contains(info.getKey())) {
                return;// 这里如果不判断会多次下载同一个吧
            }
            dMgr.downingCatch.add(info.getKey());
        }

        // TODO: 状态赋值为开始下载， 保存数据到数据库
        info.setState(1);
        // State 1 is posted and the record saved before the request starts. saveInfoToDb runs on a
        // background task, so the write may land after later events.
        refreshState(info);
        info.setAddtime(TimeUtils.getCurrentTimeInMillSeconds());
        saveInfoToDb(info);
        // TODO 放入下载队列开始下载
        String filePath = info.getFileTempPath();
        // Data goes to the temp path; the final path is reached only by the rename in handleFile
        // or by unzipping.
        FileUtilsHelper.mkdirParentDir(filePath);
        RequestParams params = new RequestParams(GB.get().getServerUrl(info.getDownloadUrl()));
        //true：断点下载 false:如果存在的话，先删除
        params.setAutoResume(true);
        //true：从请求返回信息中获取文件名 false:使用saveFilePath文件名 如果未从请求返回信息中获取到，则使用saveFilePath中的文件名
        params.setAutoRename(false);
        //设置文件保存路径 如果相同则覆盖
        params.setSaveFilePath(info.getFileTempPath());
        // 指定请求的线程池
        params.setExecutor(executor);
        params.setCancelFast(true);

        // The callback starts from the task's current percent.
        DownloadCallBack callback = new DownloadCallBack(info, info.getDownPercent());
        // deleteDownData can cancel this request only once the put below has run.
        Callback.Cancelable cancelable = x.http().get(params, callback);
        // 添加到关联map
        downingHandlerCatch.put(info.getKey(), cancelable);
    }

    /**
     * Each post wraps a copy of info, so listeners get the state as it stands at this moment.
     */
    private void refreshState(DownloadInfo info) {
        EventBusUtils.post(new DownloadEvent(info));
    }

    /**
     * 是否在下载列表中
     *
     * @param key
     * @return true：是 false：否
     */
    public boolean checkWaitingDownload(String key) {
        return dMgr.downingCatch.contains(key);
    }

    public int getDownPercent(String key) {
        // Reads the DB, so it returns the last saved percent, which loading saves at most every 5
        // s. It returns 0 when there is no record, as after a success deletes it.
        DownloadInfo info = dMgr.getInfoFromDb(key);
        return info != null ? info.getDownPercent() : 0;
    }

    protected void removeDownKey(String key) {
        dMgr.downingCatch.remove(key);
    }

    /**
     * Runs on a global background task, so the caller does not wait; DB errors are only logged.
     */
    private void saveInfoToDb(final DownloadInfo downloadInfo) {
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                try {
                    GB.getCallBack().getDbUtils().saveOrUpdate(downloadInfo);
                } catch (DbException e) {
                    Logger.error("save down info erorr" + e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike saveInfoToDb.
     */
    private void deleteInfoFromDb(DownloadInfo downloadInfo) {
        try {
            GB.getCallBack().getDbUtils().delete(downloadInfo);
        } catch (DbException e) {
            Logger.error("delete down info erorr" + e.getMessage(), e);
        }
    }

    private void deleteAllTaskInfoFromDb() {
        try {
            GB.getCallBack().getDbUtils().deleteAll(DownloadInfo.class);
        } catch (DbException e) {
            Logger.error("delete all down info erorr" + e.getMessage(), e);
        }
    }

    private DownloadInfo getInfoFromDb(String key) {
        DownloadInfo downloadInfo = null;
        try {
            // key is the record id. A DB error is logged and the method returns null.
            downloadInfo = GB.getCallBack().getDbUtils().findById(DownloadInfo.class, key);
        } catch (DbException e) {
            Logger.error("delete down info erorr" + e.getMessage(), e);
        }
        return downloadInfo;
    }

    private class DownloadCallBack implements Callback.CommonCallback<File>,
            Callback.ProgressCallback<File>, Callback.Cancelable {

        /**
         * Percent and byte count seen at the last UI refresh.
         */
        private long downPersent = 0;
        private long downSize = 0;
        /**
         * Millisecond stamps of the last event post and the last DB save. Starting at 0 makes the
         * first onLoading call do both.
         */
        private long curTime = 0;
        private long dbTime = 0;
        private boolean cancelled = false;
        private final DownloadInfo downloadInfo;

        private DownloadCallBack(DownloadInfo downloadInfo, long persent) {
            this.downloadInfo = downloadInfo;
            downPersent = persent;
            downSize = 0;
        }

        @Override
        public void onWaiting() {
            // Re-adds the key, which does nothing if it is still claimed, and posts state 1.
            dMgr.downingCatch.add(downloadInfo.getKey());
            downloadInfo.setState(1);
            refreshState(downloadInfo);
        }

        @Override
        public void onStarted() {
            dMgr.downingCatch.add(downloadInfo.getKey());
            downloadInfo.setState(1);
            refreshState(downloadInfo);
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            Logger.debug("downloading total:" + total + " current:"
                    + current + " percent:"
                    + downloadInfo.getDownPercent() + "%");
            // State, total and current are set on every call. Events are posted at most every 300
            // ms and the record is saved at most every 5000 ms.
            downloadInfo.setState(2);
            downloadInfo.setTotal(total);
            downloadInfo.setCurrent(current);
            // TODO:更新进度条
            if (curTime + 300 < System.currentTimeMillis()) {
                curTime = System.currentTimeMillis();
                downPersent = downloadInfo.getDownPercent();
                downSize = current;
                refreshState(downloadInfo);
            }
            // 刷新数据库
            if (dbTime + 5000 < System.currentTimeMillis()) {
                // dbTime is taken from curTime, the stamp of the latest post, which can be up to
                // 300 ms older than the clock.
                dbTime = curTime;
                saveInfoToDb(downloadInfo);
            }

        }

        /**
         * 处理下载好的文件
         */
        private void handleFile() {
            // Size and MD5 are checked only when isNeedCheck is true. Each failed check zeroes
            // current, stores a message, sends a log, deletes the temp file and goes to
            // handleDownfail.
            if (downloadInfo.isNeedCheck()) {
                File file = new File(downloadInfo.getFileTempPath());
                // 比较 downFilesize Value大小
                if (downloadInfo.getFilesize() != file.length()) {
                    Logger.error("downFilesize() :" + downloadInfo.getFilesize()
                            + " file.length() :" + file.length());
                    downloadInfo.setCurrent(0);
                    downloadInfo.setInfo("下载失败!文件大小校验错误.");
                    GB.getCallBack().sendLog("下载失败!文件大小校验错误.:" + downloadInfo.getDownloadUrl());
                    file.delete();
                    // 0x000001 equals 1, one of the two cases that handleDownfail retries.
                    handleDownfail(0x000001);
                    return;
                }

                // 下载完成，开始做MD5校验
                String md5 = MD5.MD5DigestFileToFileMgr(file);
                // equalsIgnoreCase lets a stored digest in either letter case match; a null stored
                // MD5 counts as a mismatch.
                if (!md5.equalsIgnoreCase(downloadInfo.getFileMD5())) {
                    Logger.error("md5 : " + md5 + " fileMd5 : "
                            + downloadInfo.getFileMD5());
                    downloadInfo.setCurrent(0);
                    downloadInfo.setInfo("下载失败!文件MD5校验错误.");
                    GB.getCallBack().sendLog("下载失败!文件MD5校验错误.:" + downloadInfo.getDownloadUrl());
                    file.delete();
                    handleDownfail(0x000002);
                    return;
                }
            }
            // TODO:非zip的文件
            if (!downloadInfo.isNeedUnzip()
                    && !downloadInfo.getFileTempPath().endsWith(".zip")) {
                // 删除列表，更新状态
                FileUtils.renameFile(downloadInfo.getFileTempPath(),
                        downloadInfo.getFilePath());
                // Reached only when the unzip flag is unset and the temp path does not end in
                // .zip. Releasing the key lets the same key be queued again before state 4 is
                // posted.
                dMgr.removeDownKey(downloadInfo.getKey());
                downloadInfo.setState(4);
                refreshState(downloadInfo);
                return;
            }
            // TODO:zip的文件
            handleZipFile();
        }

        private void handleZipFile() {
            // 更新状态为解压中
            downloadInfo.setState(3);
            refreshState(downloadInfo);
            TaskUtils.postGlobleTask(new Task() {

                @Override
                public void run() throws Exception {
                    unzipEngine.toUnzipFile(downloadInfo);
                }
            });
        }

        /**
         * 处理下载失败的情况
         *
         * @param handle 0：下载出错 1：文件大小校验失败 2：MD5校验失败
         */
        private void handleDownfail(int handle) {
            // Cases 1 and 2 retry once. The first failure appends a local marker and requeues; a
            // URL already ending in local fails with -1. Example: f.zip becomes f.zip?local, and
            // f.zip?a=1 becomes f.zip?a=1&local.
            switch (handle) {
                case 1:
                case 2:
                    if (downloadInfo.getDownloadUrl().endsWith("local")) {// 已加过local重试过，不再重试
                        dMgr.downingCatch.remove(downloadInfo.getKey());
                        downloadInfo.setState(-1);
                    } else {
                        downloadInfo.setState(1);
                        // 重新加入列表，加local来标记失败的地址
                        String url = downloadInfo.getDownloadUrl();
                        if (url.contains("?"))
                            url += "&local";
                        else
                            url += "?local";
                        downloadInfo.setDownloadUrl(url);
                        Logger.error("retry url:" + url);
                        addAgainToQusue(downloadInfo);
                    }
                    refreshState(downloadInfo);
                    break;
                // A request error is not retried: the key is released and -1 is posted. The saved
                // record stays, so getDownPercent still reports the saved progress.
                case 0:
                    dMgr.downingCatch.remove(downloadInfo.getKey());
                    downloadInfo.setState(-1);
                    refreshState(downloadInfo);

                    break;
            }

        }

        /**
         * The record is removed before the checks, so after a failed check only a retry saves a
         * new one.
         */
        @Override
        public void onSuccess(File result) {
            /*删除数据库中record*/
            deleteInfoFromDb(downloadInfo);

            /*处理下载文件**/
            handleFile();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Every request error ends in case 0 with no retry, whatever isOnCallback says.
            Logger.error("download file error:" + ex.toString(), ex);
            handleDownfail(0);

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            // Both the key and the handle are cleared so the same key can be queued again. State 0
            // is then saved so the progress survives, unless all tasks were removed.
            boolean tracked = dMgr.downingHandlerCatch.remove(downloadInfo.getKey()) != null;
            dMgr.downingCatch.remove(downloadInfo.getKey());
            downloadInfo.setState(0);
            refreshState(downloadInfo);

            if (tracked) {
                saveInfoToDb(downloadInfo);
            }
        }

        @Override
        public void onFinished() {
            cancelled = false;
        }

        @Override
        public void cancel() {

        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

    }
}
