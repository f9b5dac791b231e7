/*
 * Keeps a local table that maps a file on disk to its object key and the full download URL built
 * for it, so a later lookup by URL or object key finds the local path. On save, a global task
 * calls the five-argument save, which builds the key if none is given. It then gets the URL from
 * getDownloadUrlByFilePath, which asks getUrlPrefix for a bucket host from the fetched token map;
 * the row is written in that innermost callback and then handed to the caller. saveSync blocks on
 * the shared lock for up to five seconds around this chain, and loadSync queries by URL or key,
 * moving a matching key-value entry into the table when no row exists.
 */
package com.up366.mobile.common.utils.alifile;

import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.digest.MD5;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.DaoSession;
import com.up366.greendao.FileMapInfoDao;
import com.up366.mobile.book.helper.DataHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.Manager;
import com.up366.mobile.common.logic.model.AppConfigOssBucketInfo;
import com.up366.mobile.common.onlinelog.OpLog;

public class FileMgr {
    private final DaoSession db;
    private final Manager manager;
    /**
     * The save callback notifies on this monitor and saveSync waits on it; result[0] is checked
     * before each wait, so a notify that comes before the wait starts is not lost.
     */
    private final Object lock = new Object();      // 同步保存使用

    public FileMgr(Manager manager) {
        this.manager = manager;
        this.db = manager.db();
    }

    @Deprecated
    public FileMapInfo saveSync(String filePath, String ext, String bizName) {
        // One-element array so the lambda can hand the record back to this thread; it stays null
        // if the callback never runs in time.
        final FileMapInfo[] result = new FileMapInfo[1];
        TaskUtils.postGlobalTask(() -> {
            save(filePath, ext, bizName, data -> {
                result[0] = data;
                synchronized (lock) {
                    lock.notifyAll();
                }
            });
        });
        long startTimestamp = System.currentTimeMillis();
        synchronized (lock) {
            try {
                long deadline = startTimestamp + 5 * 1000;   // 最多等待5秒
                long remaining = deadline - System.currentTimeMillis();
                // Waits against a fixed deadline so a wakeup from another saveSync call sharing
                // the lock does not end the wait early; e.g. woken at 1.2 s with no result, it
                // waits again for the remaining 3.8 s.
                while (result[0] == null && remaining > 0) {
                    lock.wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            } catch (InterruptedException ex) {
                Logger.error("TAG - FileMgr - saveSync - catch InterruptedException ", ex);
            }
        }
        long timeLevel = System.currentTimeMillis() - startTimestamp;
        // The 4 s threshold is a second below the 5 s limit, so slow calls that still succeed are
        // reported too.
        if (timeLevel > 4000) {
            OpLog.report("FileMgr-saveSync-timeout", String.valueOf(timeLevel));
            Logger.info("TAG - FileMgr - saveSync - timeout : " + timeLevel);
        }
        // Null here means the deadline passed or the wait was interrupted before the save callback
        // ran.
        if (result[0] == null) {
            OpLog.report("FileMgr-saveSync-failed", "path:" + filePath + " ext:" + ext + " biz:" + bizName);
            Logger.error("TAG - FileMgr - saveSync - failed : path:" + filePath + " ext:" + ext + " biz:" + bizName);
        }
        return result[0];
    }

    // 缓存文件和URL映射关系
    public void save(String filePath, String ext, String bizName, ISaveResult cb) {
        // Runs the five-argument save off the calling thread with a null objectId, so the key is
        // built from the file path and extension.
        TaskUtils.postGlobalTask(() -> save(filePath, ext, bizName, null, cb));
    }

    // 缓存文件和URL映射关系
    // objectId优先使用传递过来的, 传递过来没有则使用文件路径生成
    public void save(String filePath, String ext, String bizName, String objectId, ISaveResult cb) {
        // A missing file throws instead of calling cb, so a caller waiting on cb, such as
        // saveSync, gets no record.
        if (FileUtilsUp.isFileExists(filePath) == false) {
            throw new IllegalStateException("文件 " + filePath + " 不存在");
        }
        // Only a warning: the work still goes on on the main thread.
        if (TaskUtils.isMainThread()) {
            Logger.warn("TAG - FileMgr - save - save in MainThread", new IllegalStateException());
        }
        if (StringUtils.isEmptyOrNull(objectId)) {
            objectId = AliFileMgrV2.getObjectKey(filePath, ext);
        }
        // objectId is reassigned above, so the lambda needs this effectively final copy.
        final String finalObjectId = objectId;
        getDownloadUrlByFilePath(bizName, objectId, filePath, ext, (code, msg, url) -> {
            FileMapInfo mapInfo = new FileMapInfo();
            // Code 0 means the bucket came from the server map, so the row keeps the caller's biz;
            // a default-bucket result (code 1) is stored under "up366" instead.
            if (code == 0)
                mapInfo.setBiz(bizName);
            else
                mapInfo.setBiz("up366");
            mapInfo.setAddTime(TimeUtils.getCurrentNtpTimeInMillisecond());
            mapInfo.setExt(ext);
            mapInfo.setPath(filePath);
            mapInfo.setObjectId(finalObjectId);
            mapInfo.setUrl(url);
            // The row is written before cb runs, so a loadSync started from cb finds it; a row
            // with the same primary key is replaced, not duplicated.
            db.getFileMapInfoDao().insertOrReplaceInTx(mapInfo);
            cb.onResult(mapInfo);
        });
    }

    /**
     * Runs loadSync on a global task and reports -1 with a null record when nothing matches, 0
     * with the record otherwise; cb runs on that task's thread.
     */
    public void load(String url, String objectId, ICallbackCodeInfoObj<FileMapInfo> cb) {
        TaskUtils.postGlobalTask(() -> {
            FileMapInfo info = loadSync(url, objectId);
            cb.onResult(info == null ? -1 : 0, "", info);
        });
    }

    // 不要在主线程调用, 有本地查询
    public FileMapInfo loadSync(String url, String objectId) {
        // query时Object不能为null, 否则会报错 !!
        if (url == null)
            url = "";
        if (objectId == null)
            objectId = "";
        // Matches a row whose URL or object key equals the input; greenDAO's unique() throws if
        // more than one row matches.
        FileMapInfo fileMapInfoResult = db.getFileMapInfoDao().queryBuilder().
            whereOr(FileMapInfoDao.Properties.Url.eq(url), FileMapInfoDao.Properties.ObjectId.eq(objectId)).unique();
        if (fileMapInfoResult == null) {
            // Falls back to a key-value entry stored under the MD5 of the URL.
            String oldKey = MD5.md5(url);
            // 兼容老版本记录
            String value = new DataHelper().loadData(oldKey);
            if (!StringUtils.isEmptyOrNull(value)) {
                String[] items = value.split(";");
                // path : objectId
                if (items.length == 2) {
                    String path = items[0];
                    String oldObjectId = items[1];
                    FileMapInfo mapInfo = new FileMapInfo();
                    mapInfo.setBiz("up366");
                    mapInfo.setAddTime(TimeUtils.getCurrentNtpTimeInMillisecond());
                    mapInfo.setExt(AliFileMgrV2.getExtensionName(oldObjectId));
                    mapInfo.setPath(path);
                    mapInfo.setObjectId(oldObjectId);
                    mapInfo.setUrl(url);
                    db.getFileMapInfoDao().insertOrReplaceInTx(mapInfo);
                    // The old entry is deleted only after the row is written, so the next lookup
                    // finds the row instead of repeating the move.
                    new DataHelper().deleteData(oldKey);
                    fileMapInfoResult = mapInfo;
                    Logger.info("TAG - FileMgr - load - remove old record - url : " + url + " path : " + path);
                }
            }
        }
        if (fileMapInfoResult == null) {
            Logger.error("TAG - FileMgr - load error not found : url = [" + url + "], objectId = [" + objectId + "]");
        }
        return fileMapInfoResult;
    }

    private void getDownloadUrlByFilePath(String bizName, String objectId, String path, String ext,
                                         final ICallbackCodeInfoObj<String> cb) {
        // Falls back to the path-based key when objectId is empty.
        String realKey = StringUtils.isEmptyOrNull(objectId) ? AliFileMgrV2.getObjectKey(path, ext) : objectId;
        getUrlPrefix(bizName, (code, msg, urlPrefix) -> {
            // 返回完整URL
            cb.onResult(code, msg, urlPrefix + realKey);
        });
    }

    private void getUrlPrefix(String bizName, final ICallbackCodeInfoObj<String> callback) {

        // 成功/失败都会返回一个bucketInfo对象, 要么是服务器返回的, 要么是默认的
        manager.config().fetchAliTokenMap((resp, result) -> {
            boolean getDefaultBucketInfo = false;
            AppConfigOssBucketInfo bucketInfo = null;
            if (resp.isError()) {
                Logger.error("TAG - FileMgr - getUrlPrefix - " + resp.toString());
                getDefaultBucketInfo = true;
            } else {
                // Prefers the bucket for bizName; when it is missing, the first map entry is used,
                // and which entry that is depends on the map's iteration order.
                if (result.get(bizName) != null) {
                    bucketInfo = result.get(bizName);
                } else if (result.size() > 0) {
                    Logger.error("TAG - FileMgr - getUrlPrefix - missing biz " + bizName + " " + resp.toString());
                    bucketInfo = result.entrySet().iterator().next().getValue();
                }
            }
            // 兜底, 没有取到bucketInfo时使用默认的
            if (bucketInfo == null) {
                getDefaultBucketInfo = true;
            }
            if (getDefaultBucketInfo)
                bucketInfo = Auth.cur().config().getDefaultBucketInfo();
            String prefix = "https://" + bucketInfo.getBucketname() + "." + bucketInfo.getDefaulthostid() + "/";
            // 使用默认bucket时返回1, 否则返回0
            callback.onResult(getDefaultBucketInfo ? 1 : 0, null, prefix);
        });
    }

    /**
     * Callback for save; it receives the record just stored and is not called when save throws.
     */
    public interface ISaveResult {
        void onResult(FileMapInfo result);
    }
}
