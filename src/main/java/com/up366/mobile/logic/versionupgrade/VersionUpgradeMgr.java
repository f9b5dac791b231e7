/*
 * Checks the server for a newer app build and downloads it, reporting results through event-bus
 * posts rather than return values. checkNewVersion sends the device model, MAC address and
 * installed version code. It parses the reply into UrlVersionUpgrade, then posts either
 * UpgradeNewVersionFound or UpgradeNotFoundNewVersion. downloadNewVersion saves the package to the
 * fixed path from getApkPath and sets its file mode with chmod. It then posts UpgradeDownloadOver,
 * carrying a success flag and that same path.
 */
package com.up366.mobile.logic.versionupgrade;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.up366.common.exception.NetException;
import com.up366.common.http.HttpMgr;
import com.up366.common.http.request.XhttpRequestCommon;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.utils.DeviceUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.PackageUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.event_bus.UpgradeDownloadOver;
import com.up366.mobile.common.event_bus.UpgradeNewVersionFound;
import com.up366.mobile.common.event_bus.UpgradeNotFoundNewVersion;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.MgrFactory;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class VersionUpgradeMgr extends BaseMgr implements IVersionUpgradeMgr {
    public VersionUpgradeMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void checkNewVersion() {
        HttpMgrV10.getStringNoRetry("checkAppVersionV10", new RequestCommon<UrlVersionUpgrade>() {
            @Override
            public void initParams(Map<String, String> params) {
                // The model string comes from the app config key "appmodel", and the version code
                // is sent as its decimal string, so 42 becomes "42".
                String model = LoadConfig.getInstance().loadDataFromConfig("appmodel");
                params.put("model", model);
                params.put("mac_address", DeviceUtils.getMac(Up366Application.getGlobalContext()));
                params.put("local_version", PackageUtils.getVersionCode(Up366Application.getGlobalContext()) + "");
            }

            @Override
            public UrlVersionUpgrade hanleResponse(ErrInfo e, String response) {
                Logger.debug("VVVVV - UrlVersionUpgrade : "+response);
                UMeng.newEvent("update_download_success");
                // Parses the raw body with fastjson, and the resulting object is what onResponse
                // receives as upgrade.
                UrlVersionUpgrade mVersionUpgrade = JSON.parseObject(response, UrlVersionUpgrade.class);
                return mVersionUpgrade;
            }

            @Override
            public void onResponse(ErrInfo e, final UrlVersionUpgrade upgrade) {
                int status = upgrade.getStatus();
                // Only status 1 means an update is offered; any other value, 0 included, posts the
                // not-found event.
                if (status == 1) {
                    String apkurl = upgrade.getUrl();
                    // A status-1 reply with an empty or null URL is only logged, so neither event
                    // is posted and listeners waiting for a result get nothing.
                    if (StringUtils.isEmptyOrNull(apkurl)) {
                        Logger.error("apkurl is empty ...");
                    } else {
                        EventBusUtils.post(new UpgradeNewVersionFound(upgrade.getDesc(), upgrade.getName(), upgrade.getUrl()));
                    }
                } else {
                    EventBusUtils.post(new UpgradeNotFoundNewVersion());
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                // Network errors are only logged; no event is posted here, unlike the two outcomes
                // in onResponse.
                Logger.warn("checkNewVersion  : error " + error.toString());
            }
        });
    }

    @Override
    public void downloadNewVersion(String apkName, String downloadUrl) {
        // The target is always getApkPath(), so every download uses the same file location.
        HttpMgr.download(downloadUrl, getApkPath(), new XhttpRequestCommon<Boolean, File>() {
            @Override
            public void initParams(RequestParams params) {
            }

            @Override
            public Boolean handleResponse(ResponseInfo<File> responseInfo) {
                File file = responseInfo.result;
                // Returns false when no file exists at the result path, and the chmod step is
                // skipped.
                if (!file.exists()) {
                    return false;
                }
                // Octal 604 gives the owner read and write and everyone else read, applied to the
                // path from getApkPath rather than to responseInfo.result.
                String command = "chmod 604 " + getApkPath();
                Process process = null;
                try {
                    process = Runtime.getRuntime().exec(command);
                    // Waits for chmod to finish so the mode is in place before true is returned.
                    process.waitFor();
                } catch (IOException e) {
                    Logger.error("downloadNewVersion :error " + e.getMessage(), e);
                    return false;
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the thread's interrupt flag, and this
                    // sets it again so code further up can still see it.
                    Thread.currentThread().interrupt();
                    Logger.error("downloadNewVersion :error " + e.getMessage(), e);
                    return false;
                } finally {
                    // process stays null if exec threw, hence the check before destroy.
                    if (process != null) {
                        process.destroy();
                    }
                }
                return true;
            }

            // result is false when the file was missing or chmod could not run, so listeners must
            // read the flag and not just the event.
            @Override
            public void onSuccess(Boolean result) {
                //下载成功
                EventBusUtils.post(new UpgradeDownloadOver(result, getApkPath()));
            }

            // A network failure posts the same event type with false, so one listener handles both
            // success and failure.
            @Override
            public void onFailure(NetException netException, String strMsg) {
                Logger.error("download new version error " + netException.getMessage(), netException);
                EventBusUtils.post(new UpgradeDownloadOver(false, getApkPath()));
            }
        });
    }

    /**
     * Builds <filesDir>/up366mobile.apk under the app's internal files directory; the name is
     * fixed, so every call returns the same path.
     */
    private String getApkPath() {
        Context context = Up366Application.getGlobalContext();
        String APK_NAME = "up366mobile.apk";
        String dirPath = context.getFilesDir().getAbsolutePath() + File.separatorChar + APK_NAME;
        return dirPath;
    }
}
