package com.up366.common.global;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.http.RequestParams;

import java.util.Map;

/**
 * What the common library needs from the app; the app implements it and hands it to GB.
 */
public interface IGlobalUp {

    Context getApplicationContext();

    String getHttpCacheDir();

    String getImgCacheDir();

    /**
     * Returns the image uri to load into container, e.g. with a signature or size added.
     */
    String addSign(View container, String uri, int width, int height);

    String getUniqueDeviceId();

    String getApplicationId();

    Activity getCurrentActivity();

    void setCurrentActivity(Activity activity);

    void sendLog(String body);

    void sendLog(String type, String body);

    JSONObject getConfig();

    void addCommonHttpHeaders(RequestParams<?> params, Map<String, Object> headers);

    void addCommonHttpParams(Map<String, Object> params);

    /**
     * Server time minus device time, in milliseconds.
     */
    long getNtpDiffTime();

    String getServerUrl(String url);
    /**
     * The older generations' names: the context is the application's, and a configured address
     * (configUrl) is the server's address, through getServerUrl.
     */
    default Context getContext() {
        return getApplicationContext();
    }

    default String getServiceUrl(String configUrl) {
        return getServerUrl(configUrl);
    }

    /**
     * The common parameters of addCommonHttpParams, as text.
     */
    default void addCommonParam(Map<String, String> params) {
        Map<String, Object> common = new java.util.HashMap<>();
        addCommonHttpParams(common);
        for (Map.Entry<String, Object> e : common.entrySet()) {
            params.put(e.getKey(), String.valueOf(e.getValue()));
        }
    }

    /**
     * The server found the login expired: log in again.
     */
    default void tokenInvalidReLogin() {
    }

    /**
     * The push service's id of this device, or null without one.
     */
    default String getClientId() {
        return null;
    }

    /**
     * The signed-in student of the older generations' requests (HttpMgr) and the access token
     * that signs them; null when the app knows none.
     */
    default String getUUID() {
        return null;
    }

    default String getAccessToken() {
        return null;
    }

    /**
     * The older generations' database of downloads and uploads.
     */
    default com.lidroid.xutils.DbUtils getDbUtils() {
        return com.lidroid.xutils.DbUtils.create(getApplicationContext(), "up366_common.db");
    }
}
