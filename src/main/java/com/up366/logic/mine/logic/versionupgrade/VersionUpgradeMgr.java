/*
 * Asks the update server whether a newer app build exists and downloads the offered APK, reporting
 * every outcome only through event-bus posts. checkNewVersion sends the app model, the username
 * when known and the installed version code, then maps the reply's status to a not-found, found or
 * exception event. downloadNewVersion runs on a global task and streams the URL into a file under
 * the update directory, posting a progress event per chunk and a final UpgradeDownloadOver with a
 * success flag and the file path.
 */
package com.up366.logic.mine.logic.versionupgrade;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.up366.common.global.GB;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.PackageUtils;
import com.up366.logic.common.config.GbConfig;
import com.up366.logic.common.event_bus.UpgradeCheckException;
import com.up366.mobile.common.event_bus.UpgradeDownloadOver;
import com.up366.mobile.common.event_bus.UpgradeNewVersionFound;
import com.up366.mobile.common.event_bus.UpgradeNotFoundNewVersion;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.utils.file.FilePathRootHelper;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class VersionUpgradeMgr extends BaseMgr implements IVersionUpgradeMgr{
    public VersionUpgradeMgr(MgrFactory mgrFactory) {
        super(mgrFactory);
    }

    @Override
    public void checkNewVersion() {
        HttpMgrV10.getString("http://setup.service.example/manage/appversion/latestVersion", new RequestCommon<UrlVersionUpgrade>() {
            @Override
            public void initParams(Map<String, String> params) {
                // The username is added only when non-null; the model name and version are always
                // sent.
                String userName = ContextMgr.getService(IAuthMgr.class).getUserInfo().getUsername();
                params.put("modelName", GbConfig.getConfig("BUILD_CONFIG_APP_MODEL"));
                if(userName != null){
                    params.put("username", userName);
                }
                params.put("versionNo", "" + PackageUtils.getVersionCode());
            }

            @Override
            public UrlVersionUpgrade hanleResponse(ErrInfo error, String info) {
                Logger.debug("VVVVV - UrlVersionUpgrade : " + info);
                UMeng.newEvent("update_download_success");
                // The analytics event is logged before parsing, so it fires even when the body
                // does not parse.
                return JSON.parseObject(info, UrlVersionUpgrade.class);
            }

            @Override
            public void onResponse(ErrInfo error, UrlVersionUpgrade result) {
                // Status 0 means no update and 1 means an update with description, name and URL;
                // any other value, such as 2, is reported as a check failure.
                if (result.getStatus() == 0) {
                    EventBusUtils.post(new UpgradeNotFoundNewVersion());
                } else if(result.getStatus() == 1){
                    EventBusUtils.post(new UpgradeNewVersionFound(result.getDesc(), result.getName(), result.getUrl()));
                }else{
                    EventBusUtils.post(new UpgradeCheckException());
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                EventBusUtils.post(new UpgradeCheckException());
                Logger.warn("checkNewVersion  : error " + error.toString());
            }
        });
    }

    @Override
    public void downloadNewVersion(String apkName, final String downloadUrl) {
        // The field initialisers run when the task object is created, so getApkFile creates the
        // directory and deletes any old file on the calling thread, before the download starts.
        TaskUtils.postGlobleTask(new Task() {
            public int count = 0;
            int maxLength = 0;
            int curLength = 0;
            File apkFile = getApkFile(downloadUrl);
            URL uri = null;
            @Override
            public void run() throws Exception {
                FileOutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    uri = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(uri.openConnection());
                    conn.setConnectTimeout(30 * 1000);
                    conn.setReadTimeout(30 * 1000);
                    conn.connect();
                    // HttpURLConnection returns -1 when the length is unknown, and that value is
                    // passed as the total in the progress events.
                    maxLength = conn.getContentLength();
                    inputStream = conn.getInputStream();
                    byte[] buffer = new byte[4 * 1024];
                    int len = 0;
                    outputStream = new FileOutputStream(apkFile);
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                        curLength += len;
                        // One progress event is posted per read, and each read is at most 4096
                        // bytes. For a 10,000-byte body read in full chunks, the reported totals
                        // are 4096, 8192 and 10000.
                        EventBusUtils.post(new UpgradeDownloadIng(downloadUrl, maxLength, curLength));
                    }
                } catch (Exception e) {
                    // Any failure during connect, read or write posts a failed result with an
                    // empty path and returns, while the finally block still closes whichever
                    // streams were opened.
                    Logger.warn("load image error : " + e.getMessage(), e);
                    EventBusUtils.post(new UpgradeDownloadOver(false, ""));
                    return;
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
                // This line is reached only when the read loop hits end of stream without an
                // exception.
                EventBusUtils.post(new UpgradeDownloadOver(true, apkFile.getPath()));
            }
        });
    }

    /**
     * Builds a fixed file path inside the app's private files directory.
     */
    private String getApkPath(){
        Context context = GB.getCallBack().getContext();
        String dirPath = context.getFilesDir().getAbsolutePath() + File.separatorChar + "mobileapp.apk";

        return dirPath;
    }

    /**
     * The file name is the URL text after the last slash, appended directly to dirName, so dirName
     * must end with a separator. For example, ".../pkg/app-2.apk" yields dirName + "app-2.apk".
     * mkdir creates only the last directory level. Any existing file with that name is deleted so
     * the download writes a fresh copy.
     */
    private File getApkFile(String downloadURL) {
        String dirName = FilePathRootHelper.getUpdateApkRootDir();
        File file = new File(dirName);
        if (!file.exists()) {
            file.mkdir();
        }
        // file name is the last path segment of the download URL
        String fileName = dirName + downloadURL.substring(downloadURL.lastIndexOf("/") + 1);
        File apkFile = new File(fileName);

        if (apkFile.exists()) {
            apkFile.delete();
        }

        return apkFile;
    }

}
