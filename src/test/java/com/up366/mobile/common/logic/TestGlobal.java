package com.up366.mobile.common.logic;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.global.GB;
import com.up366.common.global.IGlobalUp;
import com.up366.common.http.RequestParams;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The app's global hooks for tests: the test application, and server hosts sent to serverBase. */
class TestGlobal implements IGlobalUp {
    private final String serverBase;

    private TestGlobal(String serverBase) {
        this.serverBase = serverBase;
    }

    static void install(String serverBase) {
        GB.setCallBack(new TestGlobal(serverBase));
        RequestParams.setUserAgent("test");
    }

    @Override public Context getApplicationContext() { return RuntimeEnvironment.getApplication(); }
    @Override public String getHttpCacheDir() { return getApplicationContext().getCacheDir().getPath(); }
    @Override public String getImgCacheDir() { return getHttpCacheDir(); }
    @Override public String addSign(View container, String uri, int width, int height) { return uri; }
    @Override public String getUniqueDeviceId() { return "test-device"; }
    @Override public String getApplicationId() { return "com.up366.mobile"; }
    @Override public Activity getCurrentActivity() { return null; }
    @Override public void setCurrentActivity(Activity activity) { }
    @Override public void sendLog(String body) { }
    @Override public void sendLog(String type, String body) { }
    @Override public JSONObject getConfig() { return new JSONObject(); }
    @Override public void addCommonHttpHeaders(RequestParams<?> params, Map<String, Object> headers) { }
    @Override public void addCommonHttpParams(Map<String, Object> params) { }
    @Override public long getNtpDiffTime() { return 0; }

    @Override
    public String getServerUrl(String url) {
        return serverBase == null ? url : url.replaceFirst("^https?://[^/]+", serverBase);
    }
}
