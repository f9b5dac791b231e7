/*
 * Second migration step: it reads the asec_session_model table from the renamed file
 * up366v4_<uid>.db.bak into the current store. It then renames that file again to .db.bak.bak and
 * runs V4DBCompatUpdate2. It works on the calling thread with no lock of its own. When started
 * from V4DBCompat it runs inside that class's background task and lock.
 */
package com.up366.mobile.common.compat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.up366.common.FileUtilsUp;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.mobile.book.helper.recorder.AsecSessionModel;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.OpLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class V4DBCompatUpdate1 {
    public void compat() {
        String dbName = "up366v4_" + Auth.UID() + ".db.bak";
        File oldDbPath = GB.get().getApplicationContext().getDatabasePath(dbName);
        // No .bak file means there is nothing for this step to read; V4DBCompatUpdate2 still runs.
        if (!FileUtilsUp.isFileExists(oldDbPath)) {
            new V4DBCompatUpdate2().compat();
            return;
        }
        try {
            OpLog.report("COMPAT-V4DBCompatUpdate1", "doCompat:" + dbName);
            doCompat(dbName);
            new V4DBCompatUpdate2().compat();
        } catch (Exception e) {
            OpLog.report("COMPAT-V4DBCompatUpdate1Error", "doCompat:" + dbName, e);
            Logger.error("TAG - V4DBCompatUpdate1 - compat - ", e);
        }
    }

    /**
     * Columns are read in SELECT order through index, and rows are saved with insert-or-replace,
     * so rows already stored under the same key are overwritten. A failure inside the table step
     * is only logged.
     */
    private void doCompat(String dbName) {
        Logger.info("TAG - V4DBCompatUpdate1 - doCompat - ");
        SQLiteDatabase db = GB.get().getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);

        try {
            // record_id,
            // type,
            // net_files,
            // wav_path,
            // duration,
            // state,
            // result,
            // err_count,
            // add_time,
            // params
            // cb_type
            Cursor cursor = db.rawQuery("select record_id,\n" +
                    "type,\n" +
                    "net_files,\n" +
                    "wav_path,\n" +
                    "duration,\n" +
                    "state,\n" +
                    "result,\n" +
                    "err_count,\n" +
                    "add_time,\n" +
                    "params,\n" +
                    "cb_type from asec_session_model;", null);
            List<AsecSessionModel> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                AsecSessionModel info = new AsecSessionModel();
                int index = 0;
                info.setRecordId(cursor.getString(index++));
                info.setType(cursor.getInt(index++));
                info.setNetFiles(cursor.getString(index++));
                info.setWavPath(cursor.getString(index++));
                info.setDuration(cursor.getLong(index++));
                info.setState(cursor.getInt(index++));
                info.setResult(cursor.getString(index++));
                info.setErrCount(cursor.getInt(index++));
                info.setAddTime(cursor.getLong(index++));
                info.setParams(cursor.getString(index++));
                info.setCbType(cursor.getInt(index++));
                list.add(info);
            }
            cursor.close();
            Auth.cur().db().getAsecSessionModelDao().insertOrReplaceInTx(list);
        } catch (Exception e) {
            Logger.error("TAG - V4DBCompatUpdate1 - doCompat - ", e);
        }

        db.close();

        File oldDbPath = GB.get().getApplicationContext().getDatabasePath(dbName);
        // Appending .bak again gives up366v4_<uid>.db.bak.bak, so a later call finds no .db.bak
        // and goes straight to V4DBCompatUpdate2; the rename result is only logged.
        boolean b = oldDbPath.renameTo(GB.get().getApplicationContext().getDatabasePath(dbName + ".bak"));
        Logger.info("TAG - V4DBCompatUpdate1 - doCompat - " + b);
    }
}
