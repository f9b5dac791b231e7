/*
 * Serves the dictionary page. It exposes exercise parameters from the shared data holder, launches
 * exercises, and runs raw SQL against dictionary database files. searchDB runs on a global
 * background task and gets a cached or newly opened database through getDbInstance. It turns each
 * row into a JSON object keyed by column name and posts the result or an error code to the main
 * thread. Each database is opened from a "_tmp" copy of its source file and stays in databaseMap
 * until closeDb closes and clears the map.
 */
package com.up366.mobile.book.dict.js;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.up366.common.FileUtilsUp;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.dict.DictDataHelper;
import com.up366.mobile.book.dict.DictHtmlView;

import java.util.HashMap;
import java.util.Map;

public class DictHelper {
    private final DictDataHelper dataHelper;
    private final DictHtmlView dictHtmlView;
    private final StudyActivity context;
    /**
     * Maps the database name passed to searchDB to the open connection on its temporary copy.
     */
    private Map<String, SQLiteDatabase> databaseMap = new HashMap<>();

    public DictHelper(DictHtmlView dictHtmlView, DictDataHelper dataHelper, StudyActivity context) {
        this.dictHtmlView = dictHtmlView;
        this.dataHelper = dataHelper;
        this.context = context;
    }

    public JSONObject getPageParams() {
        // Returns the holder's live object, so changes made by a caller are seen by later reads.
        return dataHelper.dataHolder.exerciseData;
    }

    public String getPageParamValue(String key) {
        return dataHelper.dataHolder.exerciseData.getString(key);
    }

    public void launchXotEngine(String exerciseType, String exerciseData, boolean openNewWebview) {
        // With true, a new StudyActivity receives the type and data as extras. With false, the
        // current holder is re-initialised and the view refreshed.
        if (openNewWebview) {
            Intent intent = new Intent(context, StudyActivity.class);
            intent.putExtra("exercise_type", exerciseType);
            intent.putExtra("exercise_data", exerciseData);
            context.startActivity(intent);
        } else {
            dataHelper.dataHolder.init(exerciseType, exerciseData);
            dictHtmlView.refresh();
        }
    }

    public String getLoadingTitle() {
        return "示例词典";
    }

    /**
     * The callback always runs on the main task. It gets code -4 if the database cannot be opened,
     * -5 with the exception message if the query fails, or 0 with a row array, which is empty when
     * nothing matches.
     */
    public void searchDB(String db, String sql, ICallbackCodeInfoObj<JSONArray> callback) {
        TaskUtils.postGlobalTask(() -> {
            SQLiteDatabase dbInstance = getDbInstance(db);
            if (dbInstance == null) {
                TaskUtils.postMainTask(() -> callback.onResult(-4, "db file open failed", null));
                return;
            }
            Cursor cursor = null;
            try {
                JSONArray jsArr = new JSONArray();
                cursor = dbInstance.rawQuery(sql, null);
                int columnCount = cursor.getColumnCount();
                while (cursor.moveToNext()) {
                    JSONObject jsonObject = new JSONObject();
                    for (int i = 0; i < columnCount; i++) {
                        // Rows are keyed by column name, so if two columns share a name the later
                        // one overwrites the earlier.
                        jsonObject.put(cursor.getColumnName(i), getValue(cursor, i, cursor.getType(i)));
                    }
                    jsArr.add(jsonObject);
                }
                TaskUtils.postMainTask(() -> callback.onResult(0, "success", jsArr));
            } catch (Exception e) {
                Logger.error("TAG - DictHelper - searchDB - error : ", e);
                TaskUtils.postMainTask(() -> callback.onResult(-5, e.getMessage(), null));
            } finally {
                IOUtils.close(cursor);
            }
        });
    }

    /**
     * INTEGER values come back as long, FLOAT as float, TEXT as String and BLOB as byte[]. SQL
     * NULL and any unknown type give null, and an unknown type is also logged.
     */
    private Object getValue(Cursor cursor, int i, int type) {
        switch (type) {
            case Cursor.FIELD_TYPE_NULL: return null;
            case Cursor.FIELD_TYPE_INTEGER: return cursor.getLong(i);
            case Cursor.FIELD_TYPE_FLOAT: return cursor.getFloat(i);
            case Cursor.FIELD_TYPE_STRING: return cursor.getString(i);
            case Cursor.FIELD_TYPE_BLOB: return cursor.getBlob(i);
            default:
                Logger.warn("TAG - DictHelper - getValue - unknown type : " + type);
                break;
        }
        return null;
    }

    private SQLiteDatabase getDbInstance(String db) {
        try {
            SQLiteDatabase database = databaseMap.get(db);
            // A cached connection is reused only while it is still open. A closed one is replaced
            // by reopening from a new copy.
            if (database == null || !database.isOpen()) {
                String dbPath = dataHelper.getDbPath(db);
                // A missing source file yields null, which searchDB reports as code -4.
                if (!FileUtilsUp.isFileExists(dbPath)) {
                    Logger.error("TAG - DictHelper - getDbInstance - db文件不存在 : " + dbPath);
                    return null;
                }
                //复制到临时文件后再打开
                String tmpDb = dbPath + "_tmp";
                // Deletes the previous copy before copying again, so each reopen starts from the
                // current source file; for example, "words.db" is copied to "words.db_tmp".
                FileUtilsUp.deleteDirOrFile(tmpDb);
                FileUtilsUp.copyFileOrDir(dbPath, tmpDb);
                database = GB.get().getApplicationContext().openOrCreateDatabase(tmpDb, Context.MODE_PRIVATE, null);
                if (database != null) { databaseMap.put(db, database); }
            }
            return database;
        }catch (Exception e) {
            Logger.error("TAG - DictHelper - getDbInstance - error : ", e);
        }
        return null;
    }

    public void closeDb() {
        try {
            // If one close throws, the loop stops, clear is skipped and the remaining entries stay
            // in the map. A later searchDB reopens any closed entry from a fresh copy.
            for (Map.Entry<String, SQLiteDatabase> next : databaseMap.entrySet()) {
                next.getValue().close();
            }
            databaseMap.clear();
        }catch (Exception e) {
            Logger.error("TAG - DictHelper - closeDb - ", e);
        }
    }
}
