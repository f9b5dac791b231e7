/*
 * Signs in with QQ through the Umeng share SDK, then exchanges the returned access token for the
 * account's unionid. The outcome reaches the caller through a single callback: code 0 with
 * {unionid, token}, or a negative code with a message. The codes are -1 for QQ not installed (also
 * used on tablets), -2 for an SDK error, -3 for cancelled, -4 when the lookup request fails and -5
 * when its reply cannot be parsed.
 */
package com.up366.mobile.common.helper;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.log.Logger;
import com.up366.mobile.book.helper.DownloadStringHelper;
import com.up366.qmui.util.QMUIDeviceHelper;

import java.util.Map;

public class QQAuthHelper {

    public void getOpenId(Activity activity, ICallbackCodeInfoObj<String[]> callback) {
        //获取openid和token需要设置此项
        UMShareConfig config = new UMShareConfig();
        // Set on a fresh config before any call to this activity's share API, so that
        // getPlatformInfo also runs the auth step and returns the token.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(activity).setShareConfig(config);
        //判断是否安装QQ
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
            callback.onResult(-1, "你未安装QQ", null);
            return;
        }
        //平板上同样提示未安装QQ
        if (QMUIDeviceHelper.isTablet(activity)) {
            callback.onResult(-1, "你未安装QQ", null);
            return;
        }
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                final String openid = map.get("openid");
                final String token = map.get("accessToken");
                // The token goes into the query string as is; unionid=1 asks the endpoint to
                // include the unionid in its reply.
                String tokenInfoUrl = "https://graph.qq.com/oauth2.0/me?access_token=" + token + "&unionid=1";
                DownloadStringHelper helper = new DownloadStringHelper();
                helper.load(tokenInfoUrl, (code, info) -> {
                    if (code != 0) {
                        Logger.info("TAG - QQAuthHelper - onResult - code = [" + code + "], info = [" + info + "]");
                        callback.onResult(-4, "unionid获取失败", null);
                    } else {
                        //返回内容不是标准json，截取第一个{到最后一个}之间的部分解析
                        try {
                            // If the reply contains no braces, indexOf returns -1, substring
                            // throws, and the catch reports -5. A reply that lacks a unionid key
                            // yields null inside a success result.
                            String json = info.substring(info.indexOf("{"), info.lastIndexOf("}") + 1);
                            JSONObject jsonObject = JSON.parseObject(json);
                            String unionid = jsonObject.getString("unionid");
                            callback.onResult(0, "", new String[]{unionid, token});
                        } catch (Exception e) {
                            Logger.error("TAG - QQAuthHelper - onComplete - ", e);
                            callback.onResult(-5, "unionid获取失败", null);
                        }
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // An error whose message contains "2008" is reported as QQ not installed; any
                // other error passes its own message up with -2.
                if (throwable.getMessage().contains("2008"))
                    callback.onResult(-1, "你未安装QQ", null);
                else
                    callback.onResult(-2, throwable.getMessage(), null);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                callback.onResult(-3, "取消操作", null);
            }
        });
    }

}
