/*
 * Stores cached HTTP responses in one SQLite table, http_cache, inside http_request_cache.db, each
 * row holding a key, URL, parameters, response bytes and timestamps. The constructor opens a
 * writable database once, and every method uses that shared handle. The table is created in
 * DbHelper.onOpen rather than onCreate, so it exists after every open. Each database call catches
 * and logs its own exceptions instead of throwing them to callers.
 */
package com.up366.common.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.up366.common.TimeUtils;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;

class DbCacheManager {

    /**
     * Opened in the constructor and used by every method; this class never closes it.
     */
    SQLiteDatabase  db = null;

    DbCacheManager() {
        // getWritableDatabase runs right here, so the database is opened on whichever thread
        // builds this object; the corruption handler passed in does nothing.
        DbHelper dbHelper = new DbHelper(GB.get().getApplicationContext(), "http_request_cache.db",
                null, 2, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
            }
        });

        db = dbHelper.getWritableDatabase();
    }

    public void saveOrUpdate(CacheHttpModel data){
        // If findById hits an error, it logs the error and returns null, so an insert is
        // attempted.
        CacheHttpModel model = findById(data.getCacheKey());
        if (model == null)
            insertData(data);
        else
            updateData(data);
    }

    public CacheHttpModel get(String key){
        return findById(key);
    }

    public void removeByUrls(String urls){
        try {
            // 逗号分隔的URL逐个绑定到各自的占位符
            String[] urlArray = urls.split(",");
            // Builds one placeholder per URL, so "a,b" gives "url in (?,?)" with the arguments
            // {"a","b"}; a null string throws inside the try and is only logged.
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < urlArray.length; i++) {
                placeholders.append(i > 0 ? ",?" : "?");
            }
            db.delete("http_cache","url in ("+placeholders+")",urlArray);
        }catch (Exception ex){
            Logger.error("deleteById error "+ex.getMessage(),ex);
        }
    }

    public void remove(String key){
        try {
            db.delete("http_cache","cache_key=?",new String[]{key});
        }catch (Exception ex){
            Logger.error("deleteById error "+ex.getMessage(),ex);
        }
    }

    public void removeAll() {
        try {
            db.delete("http_cache",null,null);
        }catch (Exception ex){
            Logger.error("deleteAll error "+ex.getMessage(),ex);
        }
    }

    public void removeExpireCache() {
        try {
            // Deletes rows whose expire_time is below the current adjusted time, which is bound as
            // a string argument.
            db.delete("http_cache","expire_time<?",new String[]{String.valueOf(TimeUtils.getCurrentNtpTimeInMillisecond())});
        }catch (Exception ex){
            Logger.error("deleteAll error "+ex.getMessage(),ex);
        }
    }

    /**
     * Only data, expire_time and update_time change here; url, params and add_time keep the values
     * from the first insert.
     */
    private void updateData(CacheHttpModel httpData) {
        try {
            ContentValues values = new ContentValues();
            values.put("data", httpData.getDataBytes());
            values.put("expire_time",httpData.getExpireTime());
            values.put("update_time",httpData.getUpdateTime());
            db.update("http_cache",values,"cache_key = ?",new String[]{httpData.getCacheKey()});
        }catch (Exception ex){
            Logger.error("updateData error "+ex.getMessage(),ex);
        }
    }

    /**
     * update_time is not set on insert; only updateData writes it.
     */
    private void insertData(CacheHttpModel httpData) {
        try {
            ContentValues values = new ContentValues();
            values.put("cache_key", httpData.getCacheKey());
            values.put("url", httpData.getUrl());
            values.put("params", httpData.getParams());
            values.put("data", httpData.getDataBytes());
            values.put("add_time",httpData.getAddTime());
            values.put("expire_time",httpData.getExpireTime());
            db.insert("http_cache",null,values);
        }catch (Exception ex){
            Logger.error("insertData error "+ex.getMessage(),ex);
        }
    }

    /**
     * Reads every row that matches the key. The table has no unique constraint, so when several
     * rows match, the last one read wins. Returns null when nothing matches or the query throws,
     * and the cursor is closed in every case.
     */
    private CacheHttpModel findById(String key) {
        CacheHttpModel data = null;
        Cursor cursor = null;
        try {
            cursor = db.query("http_cache", new String[]{"cache_key","url","params","data", "expire_time","add_time", "update_time" }, "cache_key=?", new String[] { key }, null, null, null);
            while (cursor.moveToNext()) {
                data = new CacheHttpModel();
                data.setCacheKey(cursor.getString(cursor.getColumnIndex("cache_key")));
                data.setDataBytes(cursor.getBlob(cursor.getColumnIndex("data")));
                data.setExpireTime(cursor.getLong(cursor.getColumnIndex("expire_time")));
                data.setAddTime(cursor.getLong(cursor.getColumnIndex("add_time")));
                data.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                data.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                data.setParams(cursor.getString(cursor.getColumnIndex("params")));
            }
        }catch (Exception ex){
            Logger.error("db cache findById error "+ex.getMessage(),ex);
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 创建本地缓存库
     */
    static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version, DatabaseErrorHandler errorHandler) {
            super(context, name, factory, version, errorHandler);
        }

        /**
         * Runs on every open, so CREATE TABLE IF NOT EXISTS makes the table available at any
         * version; because onCreate and onUpgrade are empty, a version change leaves existing rows
         * and columns as they are.
         */
        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            try {
                String SQL = "CREATE TABLE IF NOT EXISTS http_cache(cache_key TEXT,url TEXT,params TEXT,data BLOB,expire_time INTEGER,add_time INTEGER,update_time INTEGER)";
                db.execSQL(SQL);
            }catch (Exception ex){
                Logger.error("create table error "+ex.getMessage(),ex);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
        }
    }


}
