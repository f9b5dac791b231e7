package com.up366.common.cache;

import com.up366.common.NetworkUtilsUp;
import com.up366.common.TimeUtils;
import com.up366.common.http.RequestParams;

import java.nio.charset.Charset;

/**
 * One cached HTTP answer, a row of DbCacheManager's http_cache table. Times are NTP-adjusted
 * milliseconds.
 */
public class CacheHttpModel {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private String cacheKey;
    private String url;
    private String params;
    private byte[] dataBytes;
    private long expireTime;
    private long addTime;
    private long updateTime;

    /**
     * Expired once expireTime is past; an entry expiring exactly now is still valid.
     */
    public boolean isExpire() {
        return expireTime < TimeUtils.getCurrentNtpTimeInMillisecond();
    }

    /**
     * A half-offline request uses its cached answer only while there is no network.
     */
    public boolean isHalfOff(RequestParams requestParams) {
        return requestParams.isHalfOff() && NetworkUtilsUp.isConnected();
    }

    public String getData() {
        return dataBytes == null ? null : new String(dataBytes, UTF8);
    }

    public void setData(String data) {
        dataBytes = data == null ? null : data.getBytes(UTF8);
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public byte[] getDataBytes() {
        return dataBytes;
    }

    public void setDataBytes(byte[] dataBytes) {
        this.dataBytes = dataBytes;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
