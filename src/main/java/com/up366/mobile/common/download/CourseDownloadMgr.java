/*
 * Queues course downloads in an insertion-ordered synchronized map keyed by foreign key and runs
 * them one at a time on a serial executor. addInterruptDownloadQueue turns a BizDownload into a
 * DownloadInfo, saves it, reloads the stored record and hands it to continueDownData, which starts
 * the worker only when the map was empty. Each worker task peeks the oldest entry and requests its
 * URL from the stored byte count, appending the body to the temp file while pushing progress to
 * the callback and the storage. The finished file is checked against the expected size and MD5.
 * Success renames it to the final path; a failure updates storage. Either outcome schedules the
 * next worker task once the database write finishes.
 */
package com.up366.mobile.common.download;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.common.db.SQLiteExecuteTaskFuture;
import com.up366.common.digest.MD5;
import com.up366.mobile.common.http.HttpTaskResponseHandler;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskExecutor;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.BaseMgr;
import com.up366.mobile.logic.ServiceFactory;
import com.up366.mobile.logic.course.VCourseFileUtils;
import com.up366.mobile.logic.course.VCourseInfo;
import com.up366.mobile.logic.http.HttpMgr;
import com.up366.mobile.logic.storage.IDownloadStorage;
import com.up366.mobile.logic.storage.IStorageMgr;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * 下载管理类,用来管理文件的下载<br>
 */
public class CourseDownloadMgr extends BaseMgr implements ICourseDownloadMgr {
    // 串行任务执行器
    private static final TaskExecutor executor = TaskUtils.createSerialExecutor("coursedownload");
    // 断点下载Map
    private final Map<String, DownloadInfo> continueMap = Collections.synchronizedMap(new LinkedHashMap<String, DownloadInfo>());
    // 回调
    private final SimpleDownloadCallBack callback = new SimpleDownloadCallBack();
    // 下载表管理器
    private final IDownloadStorage storage = getServiceFactory().getService(IStorageMgr.class).getDownloadStorage();

    public CourseDownloadMgr(ServiceFactory serviceFactory) {
        super(serviceFactory);
    }

    @Override
    public void addInterruptDownloadQueue(BizDownload biz) {
        if (biz != null) {
            final DownloadInfo info = convertBizToDownInfo(biz);
            storage.saveDownloadInfo(info);
            // Reloads the stored record after saving it, then prefers an entry already queued
            // under the same key, so an item in mid-transfer keeps its live progress instead of
            // the zero values just saved.
            storage.getDownloadInfoByForeignKey(info.getForeignkey(), new IDownloadMgr.DownLoadResult() {
                @Override
                public void onResult(DownloadInfo _info) {
                    if (continueMap.get(_info.getForeignkey()) != null) {
                        _info = continueMap.get(_info.getForeignkey());
                    }
                    // Pushes progress once up front so listeners see the item before any bytes
                    // arrive.
                    callback.refreshDownProgress(_info);
                    Logger.debug("DDDDD - addInterruptDownloadQueue");
                    continueDownData(_info);
                }
            });
        }
    }

    /**
     * Starts from zero progress; guid and foreignkey both take the foreign key, and displayorder
     * becomes idindex. fileSize must be a decimal string within int range and fileMD5 must be
     * non-null, because the size is parsed with Integer.valueOf and the hash is uppercased to
     * match the uppercased digest computed after the download.
     */
    private DownloadInfo convertBizToDownInfo(BizDownload biz) {
        final DownloadInfo info = new DownloadInfo();
        info.setCompletesize(0);
        info.setDownpercent(0);
        info.setDownurl(biz.getDownUrl());
        info.setGuid(biz.getForeignkey());
        info.setForeignkey(biz.getForeignkey());
        info.setIdindex(biz.getDisplayorder());
        info.setDowntype(biz.getDownType());
        info.setTempfile(biz.getTempfile());
        info.setLocalzipname(biz.getLocalZipname());
        info.setAddtime(biz.getAddtime());
        info.setTotalsize(Integer.valueOf(biz.getFileSize()));
        info.setFileMD5(biz.getFileMD5().toUpperCase(Locale.CHINESE));
        return info;
    }

    /**断点续传*/
    private void breakpointDownFile(final DownloadInfo info) {
        final String tempFile = info.getTempfile();
        final String downUrl = info.getDownurl();

        // Without a URL the item goes straight to the failed path, which still schedules the next
        // worker task.
        if (StringUtils.isEmptyOrNull(downUrl)) {
            handleFailed(info);
        } else {
            // Must run before completesize is read, because it resets the offset to zero when the
            // temp file is gone or the total size is unknown.
            checkDownInfo(info, tempFile);
            final long completesize = info.getCompletesize();
            // Requests the URL, passing the stored byte count, and handles the body on a pool
            // thread rather than on the serial executor.
            HttpMgr.get(downUrl, completesize, new HttpTaskResponseHandler() {

                @Override
                public void onResponseInThreadPool(HttpResponse response) throws Exception {
                    HttpEntity httpEntity = response.getEntity();
                    if (httpEntity == null) {
                        throw new RuntimeException("Download  file failed, http entity is empty!");
                    }

                    InputStream is = httpEntity.getContent();
                    if (is == null) {
                        throw new RuntimeException("Download  file failed, input stream is empty!");
                    }

                    // A zero total size is rejected here because breakDownFile divides by it to
                    // compute the percentage.
                    if (info.getTotalsize() == 0) {
                        is.close();
                        throw new RuntimeException("Download  file failed, file total size is zero!");
                    }

                    breakDownFile(info, is, tempFile);

                    // The finished temp file must match both totalsize in bytes and fileMD5,
                    // compared in upper case.
                    File file = new File(tempFile);
                    String md5 = MD5.MD5DigestFile(file).toUpperCase(Locale.CHINESE);
                    if (info.getTotalsize() != file.length() || !md5.equals(info.getFileMD5())) {
                        // 文件大小或MD5不正确, 删除临时文件并标记下载失败
                        StringBuilder errMsg = new StringBuilder();
                        errMsg.append("download vcourse error ...  ");
                        errMsg.append("\nfileTotalSize is :" +info.getTotalsize());
                        errMsg.append("\ndownloadFileSize is : "+ file.length());
                        errMsg.append("\n\tfileUrl :"+info.getDownurl());
                        errMsg.append("\n\tfileName:" + info.getName());
                        errMsg.append("\n\tcountMD5:" + md5);
                        errMsg.append("\n\trealMD5 :" + info.getFileMD5());
                        Logger.error(errMsg.toString());
                        MobclickAgent.reportError(Up366Application.getGlobalContext(), errMsg.toString());
                        // Progress is zeroed and the entry leaves the queue, so a later request
                        // restarts from byte 0. Listeners receive the info in the "downloadInfo"
                        // extra of the failed-course notification.
                        info.setCompletesize(0);
                        info.setDownpercent(0);
                        VCourseInfo vCourseInfo = new VCourseInfo();
                        vCourseInfo.setUclassId(info.getForeignkey());
                        continueMap.remove(info.getForeignkey());
                        handleFailed(info);
                        Intent intent = new Intent();
                        intent.putExtra("downloadInfo", info);
                        NotificationCenter.post(DownLoadStatus.NOTI_DOWNLOAD_COURSE_FAILED, intent);
                        file.delete();
                        ToastUtils.showToastMessage("视频下载失败,请重新下载....");
                    } else {
                        handleSuccess(info);
                    }
                }

                @Override
                public void onErrorInThreadPool(Exception ex, HttpResponse response) {
                    // An interrupt only saves current progress and does not schedule the next
                    // entry; any other error marks the item failed, which does schedule it.
                    if (ex instanceof DownInterruptException) {
                        handleInterrupted(info);
                    } else {
                        Logger.error("breakDownFile error : " + ex.getMessage(), ex);
                        handleFailed(info);
                    }
                }
            });
        }
    }

    /**
     * 校验下载状态和文件
     */
    private void checkDownInfo(DownloadInfo info, String tempfile) {
        // When the temp file exists and totalsize is non-zero, completesize is kept as is, so the
        // resume offset comes from the record and not from the file's length.
        File file = new File(tempfile);
        if (!file.exists()) {
            info.setCompletesize(0);
            info.setDownpercent(0);
        } else if (info.getTotalsize() == 0) {
            file.delete();
            info.setCompletesize(0);
            info.setDownpercent(0);
        }
    }

    // 从已下载位置起将数据流写入临时文件
    private void breakDownFile(DownloadInfo info, InputStream inputStream, String filePath) throws Exception {
        // Creates the parent directories first; if that fails, the method throws before the file
        // is opened.
        if (!FileHelper.mkdirParentDir(new File(filePath))) {
            throw new RuntimeException(" down file fail, can't mkdirs ");
        }

        byte[] buffer = new byte[2048];// 缓冲区
        long curPer = info.getDownpercent();
        long completesize = info.getCompletesize();
        long totalLength = info.getTotalsize();

        RandomAccessFile accessFile = new RandomAccessFile(filePath,"rw");
        // Seeks to the stored byte count so new bytes continue the partial file rather than
        // overwrite its start.
        accessFile.seek(completesize);
        Logger.debug("DDDDD - breakDownFile1");
        try {
            int readlen = 0;
            while ((readlen = inputStream.read(buffer)) > 0) {
                completesize += readlen;
                // The percentage uses long arithmetic and is capped at 100; for example, 512000 of
                // 1024000 bytes gives 50. Listeners and storage are updated only when the whole
                // percent changes, so there is at most one write per percent step.
                int per = (int) (100 * completesize / totalLength);
                if (per >= 100){
                    per = 100;
                }
                if (per != curPer){
                    curPer = per;
                    info.setDownpercent(per);
                    info.setCompletesize(completesize);
                    callback.refreshDownProgress(info);
                    storage.updateDownloadInfo(info);
                }
                accessFile.write(buffer, 0, readlen);
            }
        } catch (Exception ex) {
            Logger.error("writeToFile:" + filePath, ex);
            // An interrupt is rethrown unchanged so onErrorInThreadPool can tell it apart;
            // anything else is wrapped and so counts as a failure.
            if (ex instanceof DownInterruptException) {
                throw ex;
            }
            throw new RuntimeException(" writeFileError : " + ex.getMessage());
        } finally {
            // Closes both the file and the stream on every exit; a close error replaces any
            // exception already in flight.
            try {
                if (accessFile != null){
                    accessFile.close();
                }
                if (inputStream != null){
                    inputStream.close();
                }
            } catch (IOException e) {
                throw new RuntimeException("colse error : " + e.getMessage());
            }
        }
    }

    /**
     * Renames the temp file to the final path, reports completion and drops the entry; only after
     * the database records success does it schedule the worker for the next entry.
     */
    private void handleSuccess(DownloadInfo info) {
        VCourseFileUtils.renameTempToFile(info.getTempfile(),info.getLocalzipname());
        callback.handleUncompressSuccess(info);
        continueMap.remove(info.getForeignkey());
        storage.updateDownloadStatus(info, true, new SQLiteExecuteTaskFuture() {
            @Override
            public void onFinished() {
                continueDownloadFile();
            }
        });
    }

    private void handleInterrupted(DownloadInfo info) {
        storage.updateDownloadInfo(info);
    }

    /**
     * Does not remove the entry from the queue. Once the failed status is stored, the worker is
     * scheduled again and picks the oldest queued entry.
     */
    private void handleFailed(DownloadInfo info) {
        storage.updateDownloadStatus(info, false, new SQLiteExecuteTaskFuture() {
            @Override
            public void onFinished() {
                continueDownloadFile();
            }
        });
    }

    @Override
    public void continueDownData(DownloadInfo info) {
        if (info != null) {
            // Locking the map makes the empty check and the insert one step against the worker's
            // peek. Only an insert into an empty map starts the worker; otherwise the entry waits
            // for the running chain. Re-adding a queued key replaces its value but keeps its
            // place, since LinkedHashMap keeps insertion order on re-insert.
            synchronized (continueMap) {
                if (continueMap.size() > 0) {
                    continueMap.put(info.getForeignkey(), info);
                } else {
                    continueMap.put(info.getForeignkey(), info);
                    continueDownloadFile();
                }
            }
        }
    }

    // 下载文件
    private void continueDownloadFile() {
        // Posts to the shared serial executor, so at most one of these tasks runs at a time; the
        // transfer itself continues on the HTTP pool thread.
        executor.post(new Task() {
            @Override
            public void run() throws Exception{
                // When offline, the whole queue is cleared and nothing is rescheduled; the next
                // continueDownData call on an empty map starts over.
                if (!NetworkStatus.getInstance().isConnected()) {
                    continueMap.clear();
                    Logger.info("downloadFile error NetworkStatus don't connected");
                    return;
                }
                DownloadInfo info = null;
                synchronized (continueMap) {
                    if (continueMap.size() > 0) {
                        // Takes the oldest entry without removing it. An entry leaves the queue on
                        // success, on a size or hash mismatch, or below once trycount reaches 3.
                        info = continueMap.values().iterator().next();
                    }
                }
                if (info != null) {
                    // An entry with three or more tries is dropped, and the task reschedules
                    // itself for the next one.
                    if (info.getTrycount() >= 3) {
                        //当前下载对象下载失败
                        continueMap.remove(info.getForeignkey());
                        continueDownloadFile();
                    } else {
                        breakpointDownFile(info);
                    }
                }
            }
        });
    }

    @Override
    public DownloadInfo getDownloadInfo(String foreignKey){
        // Returns the live queued entry for the key, or null when it is not queued.
        return continueMap.get(foreignKey);
    }
}
