/*
 * Carries the one CacheInfo whose selection changed to ClearCacheActivity's main-thread
 * subscriber.
 */
package com.up366.mobile.user.setting.clearcache;

/**
 *
 * 当一个缓存的选中状态改变且相关的所缓存存也要更改时，发改event通知
 *
 */
class CacheSelectEvent {
    private CacheInfo cacheInfo;

    public CacheSelectEvent(CacheInfo cacheInfo) {
        this.cacheInfo = cacheInfo;
    }

    public CacheInfo getCacheInfo() {
        return cacheInfo;
    }
}
