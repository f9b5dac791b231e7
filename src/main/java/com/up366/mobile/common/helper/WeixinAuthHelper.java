/*
 * Fetches the Weixin union id and access token through the Umeng social API and returns them as a
 * two-element array. Each failure maps to a negative code and a message. An error containing
 * "2004" is retried once after 500 ms, and the outcome of that retry is reported through OpLog.
 */
package com.up366.mobile.common.helper;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.onlinelog.OpLog;

import java.util.Map;

public class WeixinAuthHelper {


    /**
     * Starts with tryCount 0, so one retry remains available.
     */
    public void getOpenId(Activity activity,ICallbackCodeInfoObj<String[]> callback) {
        getOpenId(0,activity,callback);
    }

    /**
     * Codes: 0 with [unionid, accessToken], -1 not installed, -2 profile or other failure, -3
     * cancelled, -4 authorization failed.
     */
    private void getOpenId(int tryCount, Activity activity, ICallbackCodeInfoObj<String[]> callback) {
        UMShareConfig config = new UMShareConfig();
        // The config asks for authorization whenever user info is fetched. It is applied before
        // the install check and the fetch.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(activity).setShareConfig(config);
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            callback.onResult(-1, "你未安装微信", null);
            return;
        }
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }
            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                // Map.get gives null for a missing key, so either array entry can be null.
                String openId = map.get("unionid");
                String token = map.get("accessToken");
                callback.onResult(0, "", new String[]{openId,token});
                // tryCount is 1 only on the retry, so this records that a retry succeeded.
                if (tryCount == 1) {
                    OpLog.report("wx_auth_get_open_id_retry_success", "success");
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                Logger.error("TAG - WeixinAuthHelper - onError - ",throwable);
                String error = throwable.getMessage();
                // Cases are matched by substring of the message, and order matters. "2008" is
                // checked first. "2004" retries only on the first attempt, and on the retry it
                // falls to the next branch instead.
                if (error.contains("2008")) {
                    callback.onResult(-1, "你未安装微信",null);
                }else if(tryCount < 1 && error.contains("2004")){
                    Logger.warn("TAG - WeixinAuthHelper - onError - retry...");
                    // The retry reuses the same callback, so the caller receives only the retry's
                    // outcome.
                    TaskUtils.postMainTaskDelay(500, () -> getOpenId(tryCount + 1,activity,callback));
                } else if (error.contains("2004")) {
                    callback.onResult(-2, "获取用户资料失败",null);
                    OpLog.report("wx_auth_get_open_id_retry_error", "error",throwable);
                }else if (error.contains("2002")) {
                    callback.onResult(-4, "授权失败",null);
                }
                else {
                    callback.onResult(-2, error,null);
                    OpLog.report("wx_auth_get_open_id_error", error,throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                Logger.info("TAG - WeixinAuthHelper - onCancel - ");
                callback.onResult(-3, "取消操作", null);
            }
        });
    }

}
