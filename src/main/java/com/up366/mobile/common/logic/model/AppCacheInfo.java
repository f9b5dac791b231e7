/*
 * One cache entry, both as stored and as used in memory. The seven-argument constructor rebuilds
 * an entry from stored columns with the value only as JSON text in info, so buildMemoryHolder must
 * run before getMemoryHolder returns anything. The key, value and lifetime constructor instead
 * holds the live value and leaves rowId and info null.
 */
package com.up366.mobile.common.logic.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.up366.common.TimeUtils;

/**
 * A cached value under a key with its expiry time; info is the value as JSON, memoryHolder the value itself.
 */
public class AppCacheInfo {
    /**
     * Boxed so it can be null, as the value-taking constructor leaves it.
     */
    private Long rowId;
    private String key;
    private long expireTime;
    private long addTime;
    private long updateTime;
    private long updateCount;
    private String info;
    /**
     * transient, so the live object stays out of Java serialisation while info keeps its text
     * form.
     */
    private transient Object memoryHolder;

    public AppCacheInfo(Long rowId, String key, long expireTime, long addTime, long updateTime, long updateCount, String info) {
        this.rowId = rowId;
        this.key = key;
        this.expireTime = expireTime;
        this.addTime = addTime;
        this.updateTime = updateTime;
        this.updateCount = updateCount;
        this.info = info;
    }

    public AppCacheInfo(String key, Object value, long cacheTimeMillis) {
        this.key = key;
        this.memoryHolder = value;
        // Times come from TimeUtils' network-time clock, and expiry is addTime plus the lifetime:
        // a 60000 ms lifetime added at 1000000 expires at 1060000.
        this.addTime = TimeUtils.getCurrentNtpTimeInMillisecond();
        this.updateTime = addTime;
        this.expireTime = addTime + cacheTimeMillis;
    }

    /**
     * Parses info into memoryHolder; meta is the value's Class or a TypeReference.
     */
    public void buildMemoryHolder(Object meta) {
        // A TypeReference keeps generic type arguments, such as a List of some model, that a plain
        // Class can't express; any other meta is cast to Class and fails with ClassCastException
        // if it isn't one.
        if (meta instanceof TypeReference) {
            memoryHolder = JSON.parseObject(info, (TypeReference<?>) meta);
        } else {
            memoryHolder = JSON.parseObject(info, (Class<?>) meta);
        }
    }

    public Object getMemoryHolder() {
        return memoryHolder;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public long getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(long updateCount) {
        this.updateCount = updateCount;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
