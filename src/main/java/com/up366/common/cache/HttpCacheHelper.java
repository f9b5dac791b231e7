/*
 * Caches HTTP response strings per request through DbCacheManager, using one lazily created
 * instance. loadByCache reads on the caller's thread, while saving and every clear operation are
 * posted as Tasks through TaskUtils.postGlobalTask. Requests with a cache duration of zero or less
 * neither read nor write.
 */
package com.up366.common.cache;

import android.net.Uri;

import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.digest.MD5;
import com.up366.common.global.GB;
import com.up366.common.http.RequestParams;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;

/**
 * Http数据缓存
 * */
public class HttpCacheHelper {

    DbCacheManager dbMgr = null;

    /**
     * Holder is loaded on the first getInst call, which opens the database then; JVM class
     * initialisation makes that creation happen only once.
     */
    private static class Holder{
        static HttpCacheHelper helper = new HttpCacheHelper();
    }

    private HttpCacheHelper(){
        dbMgr = new DbCacheManager();
    }

    public static HttpCacheHelper getInst(){
        return Holder.helper;
    }

    public String loadByCache(final RequestParams requestParams){
        if (requestParams.getCacheDuration() <= 0)
            return null;

        GB.get().sendLog("loadByCache",requestParams.getUrl());

        CacheHttpModel httpData = dbMgr.get(getCacheKey(requestParams));
        // A hit needs a row that is neither expired nor rejected by isHalfOff for these
        // parameters; anything else returns null.
        if (httpData!=null && !httpData.isExpire() && !httpData.isHalfOff(requestParams)){
            GB.get().sendLog("loadByCacheHit",requestParams.getUrl());
            return httpData.getData();
        }

        return null;
    }

    public void saveToCache(final RequestParams requestParams, final String value){
        if (requestParams.getCacheDuration() <= 0)
            return;

        TaskUtils.postGlobalTask(new Task() {
            @Override
            public void run() throws Exception {
                String key = getCacheKey(requestParams);

                CacheHttpModel httpData = new CacheHttpModel();
                httpData.setCacheKey(key);
                httpData.setData(value);
                // Each timestamp reads the clock separately, so they can differ slightly; expiry
                // is the save time plus the request's cache duration.
                httpData.setExpireTime(TimeUtils.getCurrentNtpTimeInMillisecond() + requestParams.getCacheDuration());
                httpData.setAddTime(TimeUtils.getCurrentNtpTimeInMillisecond());
                httpData.setUpdateTime(TimeUtils.getCurrentNtpTimeInMillisecond());
                // The url column holds this plain form, and removeByUrls matches against it, so
                // clearCacheByUrls must be given URLs in the same form.
                httpData.setUrl(getPlainUrl(requestParams.getUrl()));
                httpData.setParams(requestParams.getParams().toString());

                dbMgr.saveOrUpdate(httpData);
            }
        });
    }

    /**
     * 根据URL清空指定缓存
     * */
    public void clearCacheByUrls(final String[] urls){
        TaskUtils.postGlobalTask(new Task() {
            @Override
            public void run() throws Exception {
                // The URLs are joined with commas and split again by removeByUrls, so a URL that
                // contains a comma becomes two entries.
                dbMgr.removeByUrls(StringUtils.join(urls,","));
            }
        });
    }

    /**
     * 清除所有的缓存
     */
    public void clearAllCache(){
        TaskUtils.postGlobalTask(new Task() {
            @Override
            public void run() throws Exception {
                dbMgr.removeAll();
            }
        });
    }

    /**
     * 清除过期的缓存
     */
    public void clearExpireCache(){
        TaskUtils.postGlobalTask(new Task() {
            @Override
            public void run() throws Exception {
                dbMgr.removeExpireCache();
            }
        });
    }

    private String getCacheKey(RequestParams requestParams){
        Object uObject = requestParams.getHeaders().get("uid");
        String key = uObject+requestParams.getParams().toString();

        String ticket = Uri.parse(requestParams.getUrl()).getQueryParameter("ticket");
        if (StringUtils.isEmptyOrNull(ticket)) {
            return MD5.md5(key + requestParams.getUrl());
        }
        else {
            String url = requestParams.getUrl().replace("?ticket="+ticket,"").replace("&ticket="+ticket,"");
            return MD5.md5(key+url);
        }
    }

    private String getPlainUrl(String url){
        if (StringUtils.isEmptyOrNull(url))
            return "";

        String plainUrl;
        if (url.contains("?")){
            plainUrl = url.substring(0,url.indexOf("?"));
        }else{
            plainUrl = url;
        }
        return plainUrl.replace("https","http");
    }

}
