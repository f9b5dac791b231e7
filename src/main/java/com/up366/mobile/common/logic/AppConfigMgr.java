/*
 * Fetches the app's remote configuration and serves it from the manager's cache, going to the
 * network only where a method needs it. fetchAll posts the versions of four local modules in one
 * request, then stores each part of the reply under its own "app-config-*" key; the fetch methods
 * read those keys back. Banner, log token and OSS token reads fall back to a network request when
 * the cache is empty, while model update info and mini-cloud lists come only from the cache. OSS
 * token refreshes from many callers are merged through a shared callback list, so one request can
 * answer all waiting callers.
 */
package com.up366.mobile.common.logic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.up366.common.StringUtils;
import com.up366.common.callback.ICallbackResponse;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.greendao.DaoSession;
import com.up366.mobile.book.dict.DictResourceHelper;
import com.up366.mobile.book.exercise.ExerciseResourceHelper;
import com.up366.mobile.common.helper.AppConfigHelper;
import com.up366.mobile.common.helper.AppResourceUpdateHelper;
import com.up366.mobile.common.logic.model.AppConfigAliyunToken;
import com.up366.mobile.common.logic.model.AppConfigBanner;
import com.up366.mobile.common.logic.model.AppConfigLastVersion;
import com.up366.mobile.common.logic.model.AppConfigMiniCloud;
import com.up366.mobile.common.logic.model.AppConfigOssBucketInfo;
import com.up366.mobile.common.logic.model.UrlAppStuConfigInfo;
import com.up366.mobile.common.logic.user.UserInfo;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AppFuncController;
import com.up366.mobile.common.utils.ResponseUtil;
import com.up366.mobile.common.utils.TimeSyncMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfigMgr {
    /**
     * Pending callers of refreshAliTokenMap. A non-empty list means a token request is already in
     * flight. It is replaced, not cleared, when the reply arrives, so callers added during the
     * callbacks go into the new list.
     */
    private List<ICallbackResponse<Map<String, AppConfigOssBucketInfo>>> refreshAliTokenMapCache = Collections.synchronizedList(new ArrayList<>());

    final Manager manager;
    private final DaoSession db;

    public AppConfigMgr(Manager manager) {
        this.manager = manager;
        this.db = manager.db();
    }

    /**
     * 获取所有配置信息
     */
    public void fetchAll(final ICallbackResponse<Object> callback) {
        // Request body: an array of {modelName, versionNo} pairs, one for the app itself and one
        // each for the exercise engine, the ASES module and the dictionary, telling the server
        // what is installed locally.
        final JSONArray modelJson = new JSONArray();
        JSONObject model = new JSONObject();
        model.put("modelName", AppConfigHelper.getInst().getAppModel());
        // The app model entry always reports the fixed version 127, not a value read at runtime.
        model.put("versionNo", 127);
        modelJson.add(model);

        model = new JSONObject();
        model.put("modelName", "UP366-XOT-ENGINE-V6");
        model.put("versionNo", ExerciseResourceHelper.getVersionNo());
        modelJson.add(model);
        model = new JSONObject();
        model.put("modelName", "ASES-MODULE-ANDROID-V2.7.3");
        model.put("versionNo", AppResourceUpdateHelper.getAsesModelVersion());
        modelJson.add(model);
        model = new JSONObject();
        model.put("modelName", "UP366-DICTIONARY");
        model.put("versionNo", DictResourceHelper.getVersionNo());
        modelJson.add(model);

        HttpUtilsUp.post(new RequestParams<UrlAppStuConfigInfo>("http://setup-api.example/client/stu/configs") {

            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                params.put("modelJson", modelJson.toString());
            }

            @Override
            public UrlAppStuConfigInfo handleResponse(Response resp, final String result) {
                UrlAppStuConfigInfo info = ResponseUtil.parseObject(result, UrlAppStuConfigInfo.class);
                // The third argument is a lifetime. Read as milliseconds, 864000000 is 10 days,
                // 7776000000 is 90 days and 3600000 is one hour, so the log token goes stale
                // first.
                manager.cache().put("app-config-modelMap", info.getModelMap(), 864000000L);
                manager.cache().put("app-config-funcCloseList", info.getFuncClose(), 7776000000L);
                manager.cache().put("app-config-bannerList", info.getBanner(), 864000000L);
                manager.cache().put("app-config-logToken", info.getUp366token(), 3600000L);
                manager.cache().put("app-config-aliTokenMap", info.getAliYunTokenMap(), 7776000000L);
                manager.cache().put("app-config-miniCloudList", info.getMinicloud(), 7776000000L);
                // Runs inside the response parsing, so the clock sync and the function-switch
                // refresh see the new data before the caller's callback runs.
                TimeSyncMgr.updateFromServerTime(info.getCurrentTime());
                AppFuncController.refreshData();
                return info;
            }

            @Override
            public void onResponse(final Response resp, final UrlAppStuConfigInfo result) {
                super.onResponse(resp, result);
                // Errors are only logged here. The callback still receives the response and
                // result, so callers must check resp themselves.
                if (resp.isError()) {
                    Logger.error("TAG - AppConfigMgr - onResponse - " + resp);
                }
                callback.onResult(resp, result);
            }

        });
    }

    /**
     * 检测更新
     */
    public void fetchModelMap(final String model, final int version, final ICallbackResponse<AppConfigLastVersion> callback) {
        // The version argument is not used. The answer comes only from the model map cached by
        // fetchAll or fetchModelVersion, and no request is made.
        manager.cache().load("app-config-modelMap", new TypeReference<Map<String, AppConfigLastVersion>>() {
        }, obj -> {
            if (obj != null) {
                AppConfigLastVersion versionInfo = obj.get(model);
                // An update counts only when both the download URL and the APK MD5 are non-empty.
                // For example, an entry with a URL but an empty MD5 gets the -3 "no update" reply.
                if (versionInfo != null && !StringUtils.isEmptyOrNull(versionInfo.getUrl()) && !StringUtils.isEmptyOrNull(versionInfo.getApkMd5())) {
                    callback.onResult(new Response(0, "", "", 0, null), versionInfo);
                } else {
                    callback.onResult(new Response(-3, "", "no update : " + model, 0, null), null);
                }
            } else {
                callback.onResult(new Response(-3, "", "no update : " + model, 0, null), null);
            }
        });
    }

    /**
     * 功能关闭列表
     */
    public List<String> loadFuncCloseListSync() {
        // Never returns null. A missing cache entry gives an immutable empty list, so callers must
        // not add to the result.
        List<String> funs = manager.cache().loadSync("app-config-funcCloseList", new TypeReference<List<String>>() {
        });
        return funs != null ? funs : Collections.emptyList();
    }

    /**
     * 滚动图片
     */
    public void fetchBannerList(final ICallbackResponse<List<AppConfigBanner>> callback) {
        manager.cache().load("app-config-bannerList", new TypeReference<List<AppConfigBanner>>() {
        }, list -> {
            if (list != null) {
                // Sorted by displayOrder, lowest first. For example, orders 3, 1, 2 come back as
                // 1, 2, 3.
                Collections.sort(list, (lhs, rhs) -> Integer.compare(lhs.getDisplayOrder(), rhs.getDisplayOrder()));
                callback.onResult(new Response(0, "", "", 0, null), list);
            } else {
                // Cache miss: the banners are fetched from the flow manager. On error its response
                // is passed through untouched, and on success the list is cached for 10 days
                // before it is sorted and returned.
                manager.getFlowMgr().fetchRollingPicture((resp, result) -> {
                    if (resp.isError()) {
                        callback.onResult(resp, result);
                    } else {
                        manager.cache().put("app-config-bannerList", result, 864000000L);
                        Collections.sort(result, (lhs, rhs) -> Integer.compare(lhs.getDisplayOrder(), rhs.getDisplayOrder()));
                        callback.onResult(resp, result);
                    }
                });
            }
        });
    }

    /**
     * 上传日志token
     */
    public void fetchLogToken(final ICallbackResponse<String> callback) {
        // A cached token is returned with a synthetic success response (code 0). Otherwise a token
        // request is made, and its reply also refills the cache for one hour.
        manager.cache().loadString("app-config-logToken", (obj) -> {
            if (obj != null) {
                callback.onResult(new Response(0, "", "", 0, null), obj);
            } else {
                HttpUtilsUp.post(new RequestParams<String>("http://setup-api.example/client/up366/token") {

                    @Override
                    public String handleResponse(Response resp, String result) {
                        // Only the "up366token" field of the parsed reply is kept and cached.
                        String up366token = ResponseUtil.parseObject(result).getString("up366token");
                        manager.cache().put("app-config-logToken", up366token, 3600000L);
                        return up366token;
                    }

                    @Override
                    public void onResponse(final Response resp, final String result) {
                        super.onResponse(resp, result);
                        callback.onResult(resp, result);
                    }

                });
            }
        });
    }

    /**
     * 获取oss权限
     */
    public void fetchAliTokenMap(final ICallbackResponse<Map<String, AppConfigOssBucketInfo>> callback) {
        // A cache hit answers at once. A miss goes through refreshAliTokenMap, so it joins any
        // request already in flight.
        manager.cache().load("app-config-aliTokenMap", new TypeReference<Map<String, AppConfigOssBucketInfo>>() {
        }, (obj) -> {
            if (obj != null) {
                callback.onResult(new Response(0, "", "", 0, null), obj);
            } else {
                refreshAliTokenMap(callback);
            }
        });
    }

    /**
     * Merges concurrent refreshes. The first caller (empty list) adds itself and posts the
     * request. Later callers, while the list holds 1 to 19 entries, only add themselves and wait.
     */
    public void refreshAliTokenMap(final ICallbackResponse<Map<String, AppConfigOssBucketInfo>> callback) {
        // Trace: caller 1 starts the request, and callers 2 to 20 join. A caller arriving when the
        // list already holds 20 fails this test, is appended and posts another request.
        if (refreshAliTokenMapCache.size() > 0 && refreshAliTokenMapCache.size() < 20) {
            refreshAliTokenMapCache.add(callback);
            Logger.info("TAG - AppConfigMgr - refreshAliTokenMap - cached callback size" + refreshAliTokenMapCache.size());
            // Fires when the join above brings the list to 20 entries, reporting the size through
            // OpLog.
            if (refreshAliTokenMapCache.size() > 19) {
                OpLog.report("error-cached-ali-token-size-limit", String.valueOf(refreshAliTokenMapCache.size()));
            }
            return;
        }
        refreshAliTokenMapCache.add(callback);
        HttpUtilsUp.post(new RequestParams<Map<String, AppConfigOssBucketInfo>>("http://setup-api.example/front/aliyunoss/token/v2") {

            @Override
            public Map<String, AppConfigOssBucketInfo> handleResponse(Response resp, String result) {
                // Each parsed token entry maps its biz key to its bucket info. If the same biz
                // appears twice, the later entry wins. A null parse leaves the map empty, and that
                // empty map is still cached.
                List<AppConfigAliyunToken> aliyuntoken = JSON.parseArray(result, AppConfigAliyunToken.class);
                Map<String, AppConfigOssBucketInfo> map = new HashMap<String, AppConfigOssBucketInfo>();
                if (aliyuntoken != null) {
                    for (AppConfigAliyunToken appConfigAliyunToken : aliyuntoken) {
                        map.put(appConfigAliyunToken.getBiz(), appConfigAliyunToken.getOssBucketInfo());
                    }
                }
                manager.cache().put("app-config-aliTokenMap", map, 7776000000L);
                return map;
            }

            @Override
            public void onResponse(final Response resp, final Map<String, AppConfigOssBucketInfo> result) {
                // The current list is swapped for a fresh one before the callbacks run, so a
                // refresh started from inside a callback posts a new request instead of joining
                // this finished one. Every waiting caller gets the same response and map.
                List<ICallbackResponse<Map<String, AppConfigOssBucketInfo>>> tmp = refreshAliTokenMapCache;
                refreshAliTokenMapCache = Collections.synchronizedList(new ArrayList<>());
                for (ICallbackResponse<Map<String, AppConfigOssBucketInfo>> cb : tmp) {
                    cb.onResult(resp, result);
                }
            }

        });
    }

    /**
     * 默认的oss配置信息
     */
    public AppConfigOssBucketInfo getDefaultBucketInfo() {
        // Builds a new object on each call, with a fixed bucket name and host and no token data.
        AppConfigOssBucketInfo info = new AppConfigOssBucketInfo();
        info.setBucketname("up366-bucket1");
        info.setDefaulthostid("oss-cn-beijing.aliyuncs.com");
        return info;
    }

    public void fetchMiniCloudList(final ICallbackResponse<List<AppConfigMiniCloud>> callback) {
        // Cache-only lookup. On a miss the callback gets code -3 with "no cache" and a null list,
        // and no request is made.
        manager.cache().load("app-config-miniCloudList", new TypeReference<List<AppConfigMiniCloud>>() {
        }, (obj) -> {
            if (obj != null) {
                callback.onResult(new Response(0, "", "", 0, null), obj);
            } else {
                callback.onResult(new Response(-3, "", "no cache", 0, null), obj);
            }
        });
    }

    /**
     * 获取版本更新信息
     */
    private void fetchModelVersion(final String model, final int version, final ICallbackResponse<AppConfigLastVersion> callback) {
        Logger.info("TAG - 2020/6/28 - AppConfigMgr - fetchModelVersion - model = [" + model + "], version = [" + version + "], callback = [" + callback + "]");
        // Sends the user's name when it is set, plus the model name and version.
        HttpUtilsUp.post(new RequestParams<AppConfigLastVersion>("http://setup-api.example/front/appversion/latestVersion") {

            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                UserInfo user = Auth.getUserInfo();
                if (user.getUsername() != null) {
                    params.put("username", user.getUsername());
                }
                params.put("modelName", model);
                params.put("versionNo", version);
            }

            @Override
            public AppConfigLastVersion handleResponse(Response resp, String result) {
                Logger.info("TAG - AppConfigMgr - fetchXotEngine - " + result);
                final AppConfigLastVersion updateInfo = ResponseUtil.parseObject(result, AppConfigLastVersion.class);
                // Merges this one model's result into the cached model map, creating the map if
                // none is cached, and stores it again for 10 days. Other models' entries are kept.
                manager.cache().load("app-config-modelMap", new TypeReference<Map<String, AppConfigLastVersion>>() {
                }, obj -> {
                    if (obj == null) {
                        obj = new HashMap<>();
                    }
                    obj.put(model, updateInfo);
                    manager.cache().put("app-config-modelMap", obj, 864000000L);
                });
                // The parsed info is returned whether or not the cache merge above has finished.
                return updateInfo;
            }

            @Override
            public void onResponse(final Response resp, final AppConfigLastVersion result) {
                super.onResponse(resp, result);
                callback.onResult(resp, result);
            }
        });
    }

}
