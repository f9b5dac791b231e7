/*
 * Contract for persisting and reading download records keyed by guid and foreignkey. Writes return
 * nothing, reads deliver through IDownloadMgr result callbacks, and updateDownloadStatus also
 * takes a future.
 */
package com.up366.mobile.logic.storage;

import com.up366.mobile.common.db.SQLiteExecuteTaskFuture;
import com.up366.mobile.common.download.DownloadInfo;
import com.up366.mobile.common.download.IDownloadMgr;

public interface IDownloadStorage {
    void saveDownloadInfo(DownloadInfo loadinfo);
    void updateDownloadInfo(DownloadInfo loadinfo);
    void updateDownloadStatus(DownloadInfo info, Boolean status, SQLiteExecuteTaskFuture future);
    void deleteDownloadInfo(String foreignkey);
    void getDownloadInfosBackGround(IDownloadMgr.DownLoadResultList result);
    void getDownloadInfos(IDownloadMgr.DownLoadResultList result);
    void updateUncompressPwdByforeignkey(String foreignkey, String pwd);
    void getDownloadInfoByForeignKey(String foreignkey, IDownloadMgr.DownLoadResult result);
}
