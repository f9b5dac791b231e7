/*
 * Declares schema version 3 and the full set of DAO classes, and provides the entry points that
 * create, drop and open that schema. createAllTables and dropAllTables call each DAO's static
 * table method in turn. OpenHelper creates every table when the database is first made, while
 * DevOpenHelper handles any version change by dropping and recreating all tables, losing stored
 * rows. The constructor wraps a database and registers each DAO so newSession can pass the
 * resulting config map to a DaoSession; newDevSession chains these steps.
 */
package com.up366.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both the open helper and the base master receive this value. A device holding an older
     * stored version gets onUpgrade, which under DevOpenHelper erases all data.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The same DAO list appears in dropAllTables and the constructor; a new DAO must be added
        // to all three.
        ExerciseDataDao.createTable(db, ifNotExists);
        AsecSessionModelDao.createTable(db, ifNotExists);
        BookDetailInfoDao.createTable(db, ifNotExists);
        BookScheduleInfoDao.createTable(db, ifNotExists);
        BookTaskFinishedInfoDao.createTable(db, ifNotExists);
        BookTaskLogHistoryDao.createTable(db, ifNotExists);
        BookTaskLogV2Dao.createTable(db, ifNotExists);
        ChapterInfoDao.createTable(db, ifNotExists);
        CourseBookPlanDao.createTable(db, ifNotExists);
        SpeechDataInfoDao.createTable(db, ifNotExists);
        StudyTaskHistoryDao.createTable(db, ifNotExists);
        RequestTimeObjectDao.createTable(db, ifNotExists);
        BatchUploadItemDao.createTable(db, ifNotExists);
        BatchUploadLogDao.createTable(db, ifNotExists);
        AppCacheInfoDao.createTable(db, ifNotExists);
        MessagesDao.createTable(db, ifNotExists);
        ProductInfoDao.createTable(db, ifNotExists);
        UserOrderDao.createTable(db, ifNotExists);
        FileMapInfoDao.createTable(db, ifNotExists);
        CourseBookInfoDao.createTable(db, ifNotExists);
        CourseInfoDao.createTable(db, ifNotExists);
        StudyPlanInfoDao.createTable(db, ifNotExists);
        TaskCompletedInfoDao.createTable(db, ifNotExists);
        TaskInfoV2Dao.createTable(db, ifNotExists);
        GoodsInfoDao.createTable(db, ifNotExists);
        MeTeachingClassDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Passing ifExists as true lets the drop go on past a table that an older schema never
        // had.
        ExerciseDataDao.dropTable(db, ifExists);
        AsecSessionModelDao.dropTable(db, ifExists);
        BookDetailInfoDao.dropTable(db, ifExists);
        BookScheduleInfoDao.dropTable(db, ifExists);
        BookTaskFinishedInfoDao.dropTable(db, ifExists);
        BookTaskLogHistoryDao.dropTable(db, ifExists);
        BookTaskLogV2Dao.dropTable(db, ifExists);
        ChapterInfoDao.dropTable(db, ifExists);
        CourseBookPlanDao.dropTable(db, ifExists);
        SpeechDataInfoDao.dropTable(db, ifExists);
        StudyTaskHistoryDao.dropTable(db, ifExists);
        RequestTimeObjectDao.dropTable(db, ifExists);
        BatchUploadItemDao.dropTable(db, ifExists);
        BatchUploadLogDao.dropTable(db, ifExists);
        AppCacheInfoDao.dropTable(db, ifExists);
        MessagesDao.dropTable(db, ifExists);
        ProductInfoDao.dropTable(db, ifExists);
        UserOrderDao.dropTable(db, ifExists);
        FileMapInfoDao.dropTable(db, ifExists);
        CourseBookInfoDao.dropTable(db, ifExists);
        CourseInfoDao.dropTable(db, ifExists);
        StudyPlanInfoDao.dropTable(db, ifExists);
        TaskCompletedInfoDao.dropTable(db, ifExists);
        TaskInfoV2Dao.dropTable(db, ifExists);
        GoodsInfoDao.dropTable(db, ifExists);
        MeTeachingClassDao.dropTable(db, ifExists);
    }
    
    /**
     * Declared abstract, so it is used through a subclass such as DevOpenHelper.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The platform compares SCHEMA_VERSION with the version stored in the file to decide
            // whether to create or upgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // On creation no tables exist yet, so plain CREATE TABLE is used and an already
            // existing table would surface as an error.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Any version step, for example 2 to 3, goes through this same path regardless of the
            // numbers.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS guards against tables missing from the old schema, so the drop does not
            // abort midway.
            dropAllTables(db, true);
            // onCreate's plain CREATE TABLE is valid here because every table was just dropped.
            onCreate(db);
        }
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, running onCreate or onUpgrade as needed before
        // the master is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database adapter and delegates to the
        // other constructor.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering each DAO class builds its DaoConfig into daoConfigMap, which both newSession
        // overloads hand to the DaoSession.
        registerDaoClass(ExerciseDataDao.class);
        registerDaoClass(AsecSessionModelDao.class);
        registerDaoClass(BookDetailInfoDao.class);
        registerDaoClass(BookScheduleInfoDao.class);
        registerDaoClass(BookTaskFinishedInfoDao.class);
        registerDaoClass(BookTaskLogHistoryDao.class);
        registerDaoClass(BookTaskLogV2Dao.class);
        registerDaoClass(ChapterInfoDao.class);
        registerDaoClass(CourseBookPlanDao.class);
        registerDaoClass(SpeechDataInfoDao.class);
        registerDaoClass(StudyTaskHistoryDao.class);
        registerDaoClass(RequestTimeObjectDao.class);
        registerDaoClass(BatchUploadItemDao.class);
        registerDaoClass(BatchUploadLogDao.class);
        registerDaoClass(AppCacheInfoDao.class);
        registerDaoClass(MessagesDao.class);
        registerDaoClass(ProductInfoDao.class);
        registerDaoClass(UserOrderDao.class);
        registerDaoClass(FileMapInfoDao.class);
        registerDaoClass(CourseBookInfoDao.class);
        registerDaoClass(CourseInfoDao.class);
        registerDaoClass(StudyPlanInfoDao.class);
        registerDaoClass(TaskCompletedInfoDao.class);
        registerDaoClass(TaskInfoV2Dao.class);
        registerDaoClass(GoodsInfoDao.class);
        registerDaoClass(MeTeachingClassDao.class);
    }
    
    public DaoSession newSession() {
        // With the Session identity scope, loading the same key twice within one session returns
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose caching, for example IdentityScopeType.None for a fresh object on
        // every load.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
