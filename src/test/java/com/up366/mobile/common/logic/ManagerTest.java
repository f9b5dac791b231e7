/*
 * Installs the global hooks with no server, since only the database is used, and opens a Manager
 * for user 42 whose DaoSession serves each test. The tests check the per-user file name and that
 * saving an entry with the same object id and url replaces the old one. They also check that
 * AppCacheMgr returns a live cached value parsed to the asked type and gives null for an expired
 * one.
 */
package com.up366.mobile.common.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.up366.greendao.DaoSession;
import com.up366.greendao.FileMapInfoDao;
import com.up366.mobile.common.logic.model.AppCacheInfo;
import com.up366.mobile.common.utils.alifile.FileMapInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Each user gets a database of his own, reached through one DaoSession. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {
    private Manager manager;
    private DaoSession db;

    @Before
    public void setUp() {
        TestGlobal.install(null);
        manager = new Manager(42);
        db = manager.db();
    }

    @Test
    public void opensTheUsersOwnDatabaseFile() {
        // The file name is built from a fixed prefix and the user id, here 42.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("up366v5_42.db").exists());
    }

    @Test
    public void savingAFileAgainReplacesItsMapping() {
        FileMapInfo first = new FileMapInfo("obj-1", "http://oss/obj-1", "/sd/a.mp3", "up366", ".mp3", 1L);
        // Written through the session, then replaced through the DAO in a transaction; both routes
        // reach the same table.
        db.insertOrReplace(first);
        db.getFileMapInfoDao().insertOrReplaceInTx(new FileMapInfo("obj-1", "http://oss/obj-1", "/sd/b.mp3", "up366", ".mp3", 2L));
        // clear empties the session's identity cache, so the query below reads the row from the
        // database instead of returning the cached first object.
        db.clear();

        FileMapInfo found = db.getFileMapInfoDao().queryBuilder()
                .whereOr(FileMapInfoDao.Properties.Url.eq("http://oss/obj-1"), FileMapInfoDao.Properties.ObjectId.eq("")).unique();
        assertEquals("/sd/b.mp3", found.getPath());
        assertEquals(1, db.getFileMapInfoDao().count());
    }

    @Test
    public void cachedValueComesBackTypedFromTheDatabaseUntilItExpires() {
        // The last argument decides expiry: 60000 keeps this entry live for the test, while -1
        // makes the next one already expired.
        AppCacheInfo live = new AppCacheInfo("list", null, 60_000L);
        live.setInfo("[\"a\",\"b\"]");
        AppCacheInfo expired = new AppCacheInfo("old", null, -1L);
        expired.setInfo("\"x\"");
        db.runInTx(() -> {
            db.insertOrReplace(live);
            db.insertOrReplace(expired);
        });

        // A new AppCacheMgr, so the values come back through the rows written above.
        AppCacheMgr fresh = new AppCacheMgr(manager);
        List<String> list = fresh.loadSync("list", new TypeReference<List<String>>() {
        });
        assertEquals(Arrays.asList("a", "b"), list);
        assertNull(fresh.loadSync("old", String.class));
        // Only the live row is left after the expired one was requested.
        assertEquals(1, db.getAppCacheInfoDao().count());
    }
}
