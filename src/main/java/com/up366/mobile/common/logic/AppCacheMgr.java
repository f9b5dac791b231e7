/*
 * Caches values by string key with an expiry time, in two levels: a map of soft references in
 * memory, backed by the AppCacheInfo table. put stores in memory at once and writes the JSON form
 * on a background task, while putMemorySync keeps the value in memory only. Loads check memory
 * first and fall back to the database, rebuilding the typed value from a Class or TypeReference.
 * An expired entry found on either level is removed and the load reports null. Async loads deliver
 * their result on the main thread.
 */
package com.up366.mobile.common.logic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.up366.common.TimeUtils;
import com.up366.common.callback.ICallbackCode;
import com.up366.common.log.Logger;
import com.up366.common.task.StackRecordException;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.AppCacheInfoDao;
import com.up366.greendao.DaoSession;
import com.up366.mobile.common.logic.model.AppCacheInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 同时支持
 * key 和 string 或者 json 变量的存储
 * 带有超时控制的存储
 */
public class AppCacheMgr {
    private final Manager manager;
    private final DaoSession db;
    /**
     * Synchronized because it is touched from both caller and background threads. Soft references
     * let the garbage collector drop entries, after which loads fall back to the database.
     */
    private final Map<String, SoftReference<AppCacheInfo>> map;

    public AppCacheMgr(Manager manager) {
        this.manager = manager;
        this.db = manager.db();
        this.map = Collections.synchronizedMap(new HashMap<>());
    }

    public void put(String key, Object value, long cacheTimeMillis) {
        put(key, value, cacheTimeMillis, code -> {
        });
    }

    public void put(String key, Object value, long cacheTimeMillis, ICallbackCode callback) {
        final AppCacheInfo info = new AppCacheInfo(key, value, cacheTimeMillis);
        map.put(key, new SoftReference<>(info));
        // ArrayList and HashMap values are copied one level deep, so changes the caller makes
        // after put returns don't alter what the background task serializes. Their elements are
        // not copied.
        final Object temp = value instanceof ArrayList ? new ArrayList<>((ArrayList) value) : value;
        final Object finalTemp = value instanceof HashMap ? new HashMap<>((HashMap) value) : temp;
        // Created on the caller's thread so its stack can be attached as suppressed to any
        // exception thrown later in the background save.
        final StackRecordException suppressed = new StackRecordException();
        Runnable save = () -> {
            try {
                info.setInfo(JSON.toJSONString(finalTemp));
                info.setUpdateTime(TimeUtils.getCurrentNtpTimeInMillisecond());
                db.getAppCacheInfoDao().insertOrReplace(info);
                // The callback runs on the background thread, with 0 after a successful insert and
                // -1 after any exception.
                callback.onResult(0);
            } catch (Exception e) {
                e.addSuppressed(suppressed);
                Logger.error("TAG - AppCacheMgr - put - error ", e);
                callback.onResult(-1);
            }
        };
        TaskUtils.postGlobalTask(save::run);
    }

    public void putMemorySync(String key, Object value, long cacheTimeMillis) {
        // Nothing is written to the database, so once the soft reference is cleared or the process
        // restarts, a load finds no entry.
        final AppCacheInfo info = new AppCacheInfo(key, value, cacheTimeMillis);
        map.put(key, new SoftReference<>(info));
        Object[] holder = {info};
        // cacheTimeMillis is cast to int here, so values above Integer.MAX_VALUE wrap around.
        TaskUtils.postLazyTaskGlobal("cache-" + key, (int) cacheTimeMillis, () -> {
            holder[0] = null;
        });
    }

    public void loadString(String key, ICallbackCache<String> callback) {
        load(key, String.class, callback);
    }

    public void loadInteger(String key, ICallbackCache<Integer> callback) {
        load(key, Integer.class, callback);
    }

    public void clearSync(String key) {
        // Both the map removal and the database delete run on the calling thread. Any later load
        // therefore misses, unlike clear, where a load racing the queued task may still hit
        // memory.
        map.remove(key);
        db.getAppCacheInfoDao().queryBuilder()
                .where(AppCacheInfoDao.Properties.Key.eq(key))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void clear(String key) {
        Runnable task = () -> {
            map.remove(key);
            db.getAppCacheInfoDao().queryBuilder()
                    .where(AppCacheInfoDao.Properties.Key.eq(key))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        };
        TaskUtils.postGlobalTask(task::run);
    }

    public <T> void load(String key, TypeReference<T> type, ICallbackCache<T> callback) {
        loadImpl(key, type, callback);
    }

    public <T> void load(String key, Class<T> clazz, ICallbackCache<T> callback) {
        loadImpl(key, clazz, callback);
    }

    /**
     * Exceptions are logged and swallowed, so null can mean missing, expired or failed to parse.
     */
    public <T> T loadSync(String key, TypeReference<T> type) {
        try {
            return loadImplSync(key, type);
        } catch (Exception e) {
            Logger.error("TAG - AppCacheMgr - loadSync - ", e);
            return null;
        }
    }

    public <T> T loadSync(String key, Class<T> clazz) {
        try {
            return loadImplSync(key, clazz);
        } catch (Exception e) {
            Logger.error("TAG - AppCacheMgr - loadSync - ", e);
            return null;
        }
    }

    /**
     * Never touches the database and never builds the memory holder, so an entry whose typed value
     * has not been built yet also yields null. The cast is unchecked and relies on the caller's T.
     */
    public <T> T loadMemorySync(String key) {
        long currentTime = TimeUtils.getCurrentNtpTimeInMillisecond();
        // 只从内存取
        SoftReference<AppCacheInfo> objectSoftReference = map.get(key);
        if (objectSoftReference != null) {
            AppCacheInfo o = objectSoftReference.get();
            if (o != null && o.getExpireTime() > currentTime) {
                if (o.getMemoryHolder() != null) {
                    return (T) o.getMemoryHolder();
                }
            } else {
                map.remove(key);
            }
        }
        return null;
    }

    /**
     * The load runs on a global task and the callback is always posted to the main thread, with
     * null on any exception.
     */
    private <T> void loadImpl(String key, Object meta, ICallbackCache<T> callback) {
        // 以异步打印的出错堆栈
        final StackRecordException suppressed = new StackRecordException();
        Runnable task = () -> {
            try {
                T o = loadImplSync(key, meta);
                TaskUtils.postMainTaskWithStackRecord(suppressed, () -> callback.onLoad(o));
            } catch (Exception e) {
                e.addSuppressed(suppressed);
                Logger.error("TAG - AppCacheMgr - loadImpl - error ", e);
                TaskUtils.postMainTaskWithStackRecord(suppressed, () -> callback.onLoad(null));
            }
        };
        TaskUtils.postGlobalTask(task::run);
    }

    private <T> T loadImplSync(String key, Object meta) {
        long currentTime = TimeUtils.getCurrentNtpTimeInMillisecond();
        // 先从内存取
        SoftReference<AppCacheInfo> objectSoftReference = map.get(key);
        AppCacheInfo o = objectSoftReference != null ? objectSoftReference.get() : null;
        if (o != null) {
            // The comparison is strict: with expireTime 1000 and a current time of 1000, the entry
            // counts as expired.
            if (o.getExpireTime() > currentTime) {
                if (o.getMemoryHolder() == null) {
                    // The typed value is built lazily from meta, a Class or TypeReference, and
                    // kept for later hits.
                    o.buildMemoryHolder(meta);
                }
                return (T) o.getMemoryHolder();
            } else {
                // An expired memory entry also deletes the stored row and returns null without
                // consulting the database.
                map.remove(key);
                db.getAppCacheInfoDao().queryBuilder()
                        .where(AppCacheInfoDao.Properties.Key.eq(key))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                return null;
            }
        }
        // 内存没有，从db取
        return loadFromDb(key, meta, currentTime);
    }

    private <T> T loadFromDb(String key, Object meta, long currentTime) {
        AppCacheInfo unique = db.getAppCacheInfoDao().queryBuilder()
                .where(AppCacheInfoDao.Properties.Key.eq(key))
                .unique();
        if (unique != null) {
            if (unique.getExpireTime() > currentTime) {
                // A live row is rebuilt into its typed value and put back into the map, so the
                // next load is served from memory.
                unique.buildMemoryHolder(meta);
                map.put(key, new SoftReference<>(unique));
                return (T) unique.getMemoryHolder();
            } else {
                db.getAppCacheInfoDao().queryBuilder()
                        .where(AppCacheInfoDao.Properties.Key.eq(key))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
        return null;
    }

    public interface ICallbackCache<T> {
        void onLoad(T info);
    }

}
