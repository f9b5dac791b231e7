/*
 * Queues zip downloads by foreign key, downloads each one with resume from the bytes already
 * written, extracts it with zip4j and reports progress through a SimpleDownloadCallBack.
 * addDownloadQueue saves a new record and hands its key to continueDownData, which reloads the
 * record from storage and adds it to continueMap on the serial executor. continueDownloadFile then
 * starts the first pending entry. handleSuccess and handleFailed update storage, remove that entry
 * and start the next, so entries run one after another. continueMap is the shared queue. The
 * serial executor performs every change to it. downloadImage is a separate, unqueued fetch of one
 * file that reports its result on the main executor.
 */
package com.up366.mobile.common.download;

import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.common.db.SQLiteExecuteTaskFuture;
import com.up366.mobile.common.http.HttpTaskResponseHandler;
import com.up366.common.log.Logger;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskExecutor;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.BaseMgr;
import com.up366.mobile.logic.ServiceFactory;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.http.HttpMgr;
import com.up366.mobile.logic.storage.IDownloadStorage;
import com.up366.mobile.logic.storage.IStorageMgr;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.UUID;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.progress.ProgressMonitor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class DownloadMgr extends BaseMgr implements IDownloadMgr {
    /**
     * Serial executor created for this class; every add, remove and clear of continueMap happens
     * in tasks posted here, which keeps the queue changes in order.
     */
    private static final TaskExecutor executor = TaskUtils.createSerialExecutor("download");

    /**
     * Pending downloads keyed by foreign key, in insertion order; the first entry is the one
     * currently downloading and stays in the map until handleSuccess or handleFailed removes it.
     */
    private LinkedHashMap<String, DownloadInfo> continueMap = new LinkedHashMap<String, DownloadInfo>();
    /**
     * Turns progress, extraction progress and extraction success into notifications.
     */
    private SimpleDownloadCallBack callback = new SimpleDownloadCallBack();
    private IDownloadStorage storage;

    /**
     * The download storage is looked up once here and used for saving records and status updates.
     */
    public DownloadMgr(ServiceFactory factory) {
        super(factory);
        storage = getServiceFactory().getService(IStorageMgr.class).getDownloadStorage();
    }

    @Override
    public void addDownloadQueue(BizDownload biz) {
        if(biz == null) {
            return;
        }

        DownloadInfo info = convertBizToDownInfo(biz);

        storage.saveDownloadInfo(info);

        // Reset progress and notify listeners before queueing
        info.setDownpercent(0);
        info.setCompletesize(0);
        callback.refreshDownProgress(info);

        continueDownData(info.getForeignkey());
    }

    /**
     * Each call builds a fresh record with a new 32-character guid (a UUID without its four
     * dashes) and zero progress, so re-adding the same foreign key gives a new guid.
     */
    private DownloadInfo convertBizToDownInfo(BizDownload biz) {
        DownloadInfo info = new DownloadInfo();
        info.setCompletesize(0);
        info.setDownpercent(0);
        info.setDownurl(biz.getDownUrl());
        info.setGuid(UUID.randomUUID().toString().replace("-", ""));
        info.setForeignkey(biz.getForeignkey());
        info.setIdindex(biz.getDisplayorder());
        info.setDowntype(biz.getDownType());
        info.setUncompressdir(biz.getUncompressDir());
        info.setLocalzipname(biz.getLocalZipname());
        info.setPwd(biz.getPwd());
        info.setAddtime(biz.getAddtime());
        info.setName(biz.getName());
        return info;
    }

    /**
     * Resumes the download of the given file from its completed size, then uncompresses it.
     *
     * @param info
     */
    private void breakpointDownFile(final DownloadInfo info) {
        final String chapterZipFile = info.getLocalzipname();
        String downUrl = info.getDownurl();
        // Without a URL the entry is marked failed at once, which also removes it from the queue
        // and starts the next one.
        if (StringUtils.isEmptyOrNull(downUrl)) {
            handleFailed(info);
            return;
        }
        // May reset progress or delete the partial file, so completesize and totalsize must be
        // read after this call.
        checkDownInfo(info, chapterZipFile);
        final long completesize = info.getCompletesize();

        final long totalsize = info.getTotalsize();
        // The completed size is passed as the resume offset; the handler below accepts both a full
        // (200) and a partial (206) reply.
        HttpMgr.get(downUrl, completesize, new HttpTaskResponseHandler() {

            @Override
            public void onResponseInThreadPool(HttpResponse response) throws Exception {
                // A 200 reply carries the whole body, so writing restarts from byte 0. Any other
                // status except 206 fails the entry.
                int status = response.getStatusLine().getStatusCode();
                if (status == HttpStatus.SC_OK) {
                    info.setCompletesize(0);
                    info.setDownpercent(0);
                } else if (status != HttpStatus.SC_PARTIAL_CONTENT) {
                    throw new RuntimeException("Download  file failed, HttpStatus is " + status);
                }
                HttpEntity httpEntity = response.getEntity();
                if (httpEntity == null) {
                    throw new RuntimeException("Download  file failed, http entity is empty!");
                }
                InputStream is = httpEntity.getContent();
                if (is == null) {
                    throw new RuntimeException("Download  file failed, input stream is empty!");
                }

                // breakDownFile divides by totalsize to get the percentage only when it is
                // positive.
                info.setTotalsize(totalsize == 0 ? httpEntity.getContentLength() : totalsize);

                breakDownFile(info, is, chapterZipFile);

                // Runs only after the whole stream is written. The extraction poller creates the
                // marker file once unpacking succeeds.
                uncompressFile(info);
            }

            @Override
            public void onErrorInThreadPool(Exception ex,
                                            HttpResponse response) {
                // Marks the entry failed; handleFailed removes it from continueMap and moves on to
                // the next queued download.
                Logger.error("breakDownFile error : " + ex.getMessage(), ex);
                handleFailed(info);
            }
        });
    }

    /**
     * Resets the progress of the download info when no usable partial file exists.
     * @param info
     * @param courseZipFilepath
     */
    private void checkDownInfo(DownloadInfo info, String courseZipFilepath) {
        File file = new File(courseZipFilepath);
        // With no file on disk any stored progress is stale, so the download restarts from byte 0.
        if (!file.exists()) {
            info.setCompletesize(0);
            info.setDownpercent(0);
        } else if (info.getTotalsize() == 0) {
            // Partial file of unknown total size cannot be resumed
            file.delete();
            info.setCompletesize(0);
            info.setDownpercent(0);
        }
    }

    /**
     * Writes the stream into the file, starting at the already completed size.
     *
     * @param info          download info
     * @param inputStream   input stream
     * @param courseZipFile target file
     */
    private void breakDownFile(DownloadInfo info, InputStream inputStream,
                               String courseZipFile) throws Exception {
        // The parent directory must exist before RandomAccessFile can create the file.
        if (!FileHelper.mkdirParentDir(new File(courseZipFile))) {
            throw new RuntimeException(" down file fail, can't mkdirs ");
        }

        byte[] buffer = new byte[2 * 1024];
        int readlen = 0;
        long curPer = info.getDownpercent();
        long completesize = info.getCompletesize();
        int per = 0;

        long totalLength = info.getTotalsize();

        // Opened for read-write so an existing partial file is kept and extended rather than
        // truncated.
        RandomAccessFile accessFile = new RandomAccessFile(courseZipFile, "rw");
        // Writing starts right after the bytes already saved; after a 200 reply completesize was
        // reset to 0, so the file is overwritten from the start.
        accessFile.seek(completesize);
        try {
            Logger.info(Thread.currentThread() + "-------------");
            while ((readlen = (inputStream.read(buffer))) > 0) {
                completesize = completesize + readlen;

                // Integer percent of the total, e.g. 1,000 of 4,000 bytes gives 25; with an
                // unknown total (0) it stays 0, and more bytes than expected are capped at 100
                // below.
                per = totalLength > 0 ? (int) ((completesize * 100) / totalLength) : 0;
                if (per >= 100) {
                    per = 100;
                }

                // Progress is stored and reported only when the whole percent changes, so a
                // download sends at most about 101 updates however many 2 KB chunks it reads.
                if (per != curPer) {
                    curPer = per;
                    info.setDownpercent(per);
                    info.setCompletesize(completesize);
                    callback.refreshDownProgress(info);
                }
                accessFile.write(buffer, 0, readlen);

            }
        } catch (Exception ex) {
            Logger.error("writeToFile:" + courseZipFile, ex);
            throw new RuntimeException(" writeFileError : " + ex.getMessage());
        } finally {
            try {
                if (accessFile != null) {
                    accessFile.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Logger.debug("colse error : " + e.getMessage());
            }

        }
    }

    /**
     * Uncompresses the downloaded file.
     *
     * @param info download info
     */
    private void uncompressFile(final DownloadInfo info) throws Exception {
        uncompress(info.getLocalzipname(), info.getUncompressdir(),
                info.getPwd(), info);
    }

    /**
     * Validates the archive, prepares the target directory and password, checks entry paths,
     * starts a progress poller, then extracts in zip4j's own thread so this call returns before
     * extraction ends.
     */
    private void uncompress(final String zipFile, String dest, String passwd, final DownloadInfo info) throws Exception {
        ZipFile zFile = new ZipFile(zipFile);
        // A damaged or non-zip file aborts before any directory is created.
        if (!zFile.isValidZipFile()) {
            Logger.error("zFile.isValidZipFile  error");
            throw new ZipException("Compressed files are not illegal, may be damaged.");
        }
        FileHelper.mkdirs(dest);

        // An encrypted archive needs a non-empty password; a missing one aborts with a
        // ZipException.
        if (zFile.isEncrypted()) {
            Logger.debug("passwd required");
            if (StringUtils.isEmptyOrNull(passwd)) {
                throw new ZipException("uncompress file error, passwd is required but is null.");
            }
            zFile.setPassword(passwd.toCharArray());
        }

        // Runs before extraction starts, so one bad entry stops the whole archive from being
        // unpacked.
        checkEntryNames(zFile, dest);

        final ProgressMonitor progressMonitor = zFile.getProgressMonitor();
        // Polls the extraction progress running in zip4j's own thread
        TaskUtils.getGlobalExecutor().post(new Task() {

            @Override
            public void run() throws Exception {
                boolean failed = false;
                try {
                    boolean isfinshed = false;
                    int percentDone = 0;
                    int trycount = 0;
                    // The download percent field is reused for extraction progress, so it is reset
                    // to 0 before polling.
                    info.setDownpercent(0);
                    // Polls every 100 ms; the loop ends only when the percent reads 0 and
                    // isfinshed is set. Example: if extraction is done before the first poll and
                    // the monitor reads 0 with success, trycount reaches 11 on the eleventh poll
                    // and the twelfth poll exits, after about 1.2 seconds.
                    do {
                        Thread.sleep(100);
                        percentDone = progressMonitor.getPercentDone();
                        Logger.debug("uncompress progressMonitor : "
                                + percentDone + "  isfinshed :" + isfinshed
                                + " result:" + progressMonitor.getResult());

                        // Only increases are reported, so listeners never see extraction progress
                        // go backwards.
                        if (percentDone > info.getDownpercent()) {
                            info.setDownpercent(percentDone);
                            callback.refreshUncompressProgress(info);
                        }

                        if (progressMonitor.getResult() == ProgressMonitor.RESULT_SUCCESS
                                && progressMonitor.getState() != ProgressMonitor.STATE_BUSY
                                && trycount > 10) {
                            isfinshed = true;
                        }

                        // trycount counts only polls that read 0 percent, so the limits of 10 and
                        // 50 apply to idle polls, not to elapsed time during extraction.
                        if (percentDone == 0) {
                            trycount++;
                            Logger.info("trycount  :"
                                    + trycount
                                    + "   "
                                    + (percentDone > 80 || trycount > 20));
                        }

                        if (percentDone > 80 || trycount > 50) {
                            isfinshed = true;
                        }
                    } while (percentDone != 0 || !isfinshed);
                } catch (Exception e) {
                    Logger.error("uncompress error IOException", e);
                    failed = true;
                    handleFailed(info);
                } finally {
                    Logger.info(progressMonitor.getResult() + "--------"
                            + progressMonitor.getCurrentOperation());
                    // The zip is deleted and success reported only once the monitor is no longer
                    // busy and reports success. If it is still busy, nothing happens.
                    if (!failed && progressMonitor.getState() != ProgressMonitor.STATE_BUSY) {
                        if (progressMonitor.getResult() == ProgressMonitor.RESULT_SUCCESS) {
                            // Marker file showing the content was fully unpacked
                            File file = new File(info.getUncompressdir() + File.separator
                                    + "checkFile");
                            Logger.info("create check file: " + file.getAbsolutePath());
                            // An existing marker file is left as is.
                            if (!file.exists())
                                file.createNewFile();
                            handleSuccess(info);
                            // The zip is removed only after success has been reported.
                            FileHelper.deleteFile(zipFile);
                        } else {
                            handleFailed(info);
                        }
                    }
                }
            }
        });

        zFile.setRunInThread(true);
        zFile.extractAll(dest);
    }

    /**
     * Rejects the archive if any entry's canonical path, with ".." segments and links resolved,
     * falls outside the target directory. Example: for dest /data/x, the entry "../y" resolves to
     * /data/y and throws.
     */
    private static void checkEntryNames(ZipFile zFile, String dest) throws ZipException, IOException {
        String destPath = new File(dest).getCanonicalPath();
        // The separator is appended so that a sibling such as /data/xy does not pass as being
        // inside /data/x.
        String destPrefix = destPath.endsWith(File.separator) ? destPath : destPath + File.separator;
        for (Object header : zFile.getFileHeaders()) {
            String name = ((FileHeader) header).getFileName();
            String entryPath = new File(dest, name).getCanonicalPath();
            if (!entryPath.equals(destPath) && !entryPath.startsWith(destPrefix)) {
                throw new ZipException("Zip entry is outside of the target dir: " + name);
            }
        }
    }

    /**
     * Listeners are notified before the status is written; the queue advances only after storage
     * reports the update finished.
     */
    private void handleSuccess(final DownloadInfo info) {
        Logger.debug("handleUncompressSuccess :" + info.getDowntype() + " "
                + info.getForeignkey() + " " + info.getIdindex());

        callback.handleUncompressSuccess(info);

        storage.updateDownloadStatus(info, true, new SQLiteExecuteTaskFuture() {
            @Override
            public void onFinished() {
                // Queue changes are posted back to the serial executor because this callback runs
                // after the storage write completes.
                executor.post(new Task() {
                    @Override
                    public void run() throws Exception {
                        String key = info.getForeignkey();
                        if (continueMap.containsKey(key)) {
                            continueMap.remove(key);
                        }

                        continueDownloadFile();
                    }
                });

            }
        });
    }

    /**
     * Same queue handling as handleSuccess but with no success notification, so one failed entry
     * does not stall the entries behind it.
     */
    private void handleFailed(final DownloadInfo info) {
        Logger.debug("handleFailed :" + info.getDowntype() + " "
                + info.getForeignkey() + " " + info.getIdindex());

        storage.updateDownloadStatus(info, true, new SQLiteExecuteTaskFuture() {
            @Override
            public void onFinished() {
                executor.post(new Task() {
                    @Override
                    public void run() throws Exception {
                        String key = info.getForeignkey();
                        if (continueMap.containsKey(key)) {
                            continueMap.remove(key);
                        }

                        continueDownloadFile();
                    }
                });

            }
        });
    }

    @Override
    public void continueDownData(final String forginKey) {
        if (!continueMap.containsKey(forginKey)) {
            ServiceMgr.getService(IStorageMgr.class).getDownloadStorage().
                    getDownloadInfoByForeignKey(forginKey, new DownLoadResult() {
                        @Override
                        public void onResult(final DownloadInfo info) {
                            if (info != null) {
                                executor.post(new Task() {
                                    @Override
                                    public void run() throws Exception {
                                        if (continueMap.containsKey(forginKey)) {
                                            return;
                                        }
                                        continueMap.put(forginKey, info);

                                        // Start only when no other download is running
                                        if (continueMap.size() <= 1) {
                                            continueDownloadFile();
                                        }
                                    }
                                });
                            }
                        }
                    });

        }
    }

    /**
     * Starts the first queued entry without removing it; breakpointDownFile only issues the
     * request, so the executor is free again while the transfer runs.
     */
    private void continueDownloadFile() {
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                // With no network every pending entry is dropped, so each must be queued again
                // through continueDownData to resume.
                if (!NetworkStatus.getInstance().isConnected()) {
                    continueMap.clear();
                    Logger.info("downloadFile error NetworkStatus don't connected");
                } else {
                    Iterator<DownloadInfo> iterator = continueMap.values().iterator();

                    if (iterator.hasNext()) {
                        DownloadInfo info = iterator.next();
                        breakpointDownFile(info);
                    }
                }
            }
        });

    }

    @Override
    public void downloadImage(final String imageUrl, final String filePath,
                              final DownLoadPictureResult result) {
        HttpMgr.get(imageUrl, new HttpTaskResponseHandler() {

            @Override
            public void onResponseInThreadPool(HttpResponse response)
                    throws Exception {
                boolean state = false;
                if (response == null) {
                    Logger.error("Download image " + filePath
                            + " failed, response is empty!");
                } else if (response.getStatusLine() == null) {
                    Logger.error("Download image " + filePath
                            + " failed, StatusLine is empty!");
                } else if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    Logger.error("Download image " + filePath
                            + " failed, HttpStatus is "
                            + response.getStatusLine().getStatusCode());
                } else {
                    HttpEntity httpEntity = response.getEntity();
                    if (httpEntity == null) {
                        Logger.error("Download image " + filePath
                                + " failed, http entity is empty!");
                    } else {
                        InputStream is = httpEntity.getContent();
                        if (is == null) {
                            Logger.error("Download image " + filePath
                                    + " failed, input stream is empty!");
                        } else {
                            state = FileHelper.writeToFileThrowException(is,
                                    filePath);
                        }
                    }
                }

                if (result != null) {
                    // Copied into a final local so the anonymous task can read it.
                    final boolean state0 = state;
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            result.onResult(imageUrl, filePath, state0);
                        }
                    });

                }
            }

            @Override
            public void onErrorInThreadPool(Exception ex, HttpResponse response) {
                Logger.error("Download image failed, image url: " + imageUrl);
                if (result != null) {
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            result.onResult(imageUrl, filePath, false);
                        }
                    });

                }
            }
        });
    }
}
