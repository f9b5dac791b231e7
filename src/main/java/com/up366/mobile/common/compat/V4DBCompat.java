/*
 * Copies a user's data from the older per-user SQLite file up366v4_<uid>.db into the current store
 * from Auth.cur().db(), then hands on to V4DBCompatUpdate1. compat does the work on a background
 * task under a class-wide lock. doCompat reads four tables with raw queries, maps each row to a
 * model object and inserts the lists in transactions. Finally the old file is renamed with a .bak
 * suffix. That name keeps a later run from copying again and is the file V4DBCompatUpdate1 looks
 * for.
 */
package com.up366.mobile.common.compat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.exercise.model.ExerciseData;
import com.up366.mobile.book.model.BookTaskLogHistory;
import com.up366.mobile.book.model.SpeechDataInfo;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadItem;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;
import com.up366.mobile.common.onlinelog.OpLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class V4DBCompat {
    public void compat() {
        TaskUtils.postGlobalTask(() -> {
            // The lock on the class makes overlapping calls run one after another, so a second
            // call sees the file state the first one left behind.
            synchronized (V4DBCompat.class) {
                String dbName = "up366v4_" + Auth.UID() + ".db";
                File oldDbPath = GB.get().getApplicationContext().getDatabasePath(dbName);
                // With no old file there is nothing to copy, but the later update steps still run.
                if (!FileUtilsUp.isFileExists(oldDbPath)) {
                    new V4DBCompatUpdate1().compat();
                    return;
                }
                try {
                    OpLog.report("COMPAT-V4DBCompat", "doCompat:" + dbName);
                    doCompat(dbName);
                    new V4DBCompatUpdate1().compat();
                } catch (Exception e) {
                    OpLog.report("COMPAT-V4DBCompatError", "doCompat:" + dbName, e);
                    Logger.error("TAG - 2020/2/7 - V4DBCompat - compat - ", e);
                }
            }
        });
    }

    /**
     * Each table has its own try/catch, so a failure in one is logged and the next table is still
     * copied. Exceptions from opening the database or renaming the file reach compat instead.
     */
    private void doCompat(String dbName) {
        Logger.info("TAG - 2020/2/7 - V4DBCompat - doCompat - ");
        SQLiteDatabase db = GB.get().getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);

        try {
            // guid, data, data1
            Cursor cursor = db.rawQuery("select guid, data, data1 from speech_data_info;", null);
            List<SpeechDataInfo> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                SpeechDataInfo info = new SpeechDataInfo();
                info.setGuid(cursor.getString(0));
                info.setData(cursor.getString(1));
                info.setData1(cursor.getString(2));
                list.add(info);
            }
            cursor.close();
            // Insert-or-replace overwrites rows whose keys already exist in the new store; the
            // other tables use plain insert.
            Auth.cur().db().getSpeechDataInfoDao().insertOrReplaceInTx(list);
        } catch (Exception e) {
            Logger.error("TAG - 2020/2/7 - V4DBCompat - doCompat - ", e);
        }

        try {
            Cursor cursor = db.rawQuery("SELECT exercise_id,\n" +
                    "paper_xml,\n" +
                    "standard_xml,\n" +
                    "answer_xml,\n" +
                    "mark_xml,\n" +
                    "resource_dir,\n" +
                    "has_submit,\n" +
                    "has_mark,\n" +
                    "cur_page,\n" +
                    "score,\n" +
                    "start_time,\n" +
                    "submit_time,\n" +
                    "answer_time,\n" +
                    "version,\n" +
                    "total_score,\n" +
                    "question_num,\n" +
                    "right_num,\n" +
                    "wrong_word_size,\n" +
                    "word_ids,\n" +
                    "half_right_num,\n" +
                    "qst_word_map FROM exercise_data;", null);
            List<ExerciseData> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                ExerciseData info = new ExerciseData();
                // index walks the columns in SELECT order, so a column added to the query must be
                // read at the same position here.
                int index = 0;
                info.setExerciseId(cursor.getString(index++));
                info.setPaperXml(cursor.getString(index++));
                info.setStandardXml(cursor.getString(index++));
                info.setAnswerXml(cursor.getString(index++));
                info.setMarkXml(cursor.getString(index++));
                info.setResourceDir(cursor.getString(index++));
                info.setHasSubmit(cursor.getInt(index++));
                info.setHasMark(cursor.getInt(index++));
                info.setCurPage(cursor.getInt(index++));
                info.setScore(cursor.getFloat(index++));
                info.setStartTime(cursor.getLong(index++));
                info.setSubmitTime(cursor.getLong(index++));
                info.setAnswerTime(cursor.getLong(index++));
                info.setVersion(cursor.getInt(index++));
                info.setTotalScore(cursor.getFloat(index++));
                info.setQuestionNum(cursor.getInt(index++));
                info.setRightNum(cursor.getInt(index++));
                info.setWrongWordSize(cursor.getInt(index++));
                info.setWordIds(cursor.getString(index++));
                info.setHalfRightNum(cursor.getInt(index++));
                info.setQstWordMap(cursor.getString(index++));
                list.add(info);
            }
            cursor.close();
            // Rows are inserted only after the whole cursor is read, so an exception on any row
            // leaves this table uncopied.
            Auth.cur().db().getExerciseDataDao().insertInTx(list);
        } catch (Exception e) {
            Logger.error("TAG - 2020/2/7 - V4DBCompat - doCompat - ", e);
        }

        try {
            Cursor cursor = db.rawQuery("select guid,\n" +
                    "task_id,\n" +
                    "insert_time,\n" +
                    "log_data from book_task_log_history;", null);
            List<BookTaskLogHistory> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                BookTaskLogHistory info = new BookTaskLogHistory();
                int index = 0;
                info.setGuid(cursor.getString(index++));
                info.setTaskId(cursor.getString(index++));
                info.setInsertTime(cursor.getLong(index++));
                info.setLogData(cursor.getBlob(index++));
                list.add(info);
            }
            cursor.close();
            Auth.cur().db().getBookTaskLogHistoryDao().insertInTx(list);
        } catch (Exception e) {
            Logger.error("TAG - 2020/2/7 - V4DBCompat - doCompat - ", e);
        }

        try {
            Cursor cursor = db.rawQuery("select guid,\n" +
                    "info,\n" +
                    "add_time,\n" +
                    "update_time,\n" +
                    "try_count,\n" +
                    "err_code,\n" +
                    "err_info,\n" +
                    "err_history,\n" +
                    "type from common_log;", null);
            // Each common_log row becomes one BatchUploadLog plus a BatchUploadItem per entry in
            // its tasks array. The items are also gathered in a flat list so both DAOs can insert
            // them.
            List<BatchUploadLog> list = new ArrayList<>();
            List<BatchUploadItem> listItems = new ArrayList<>();
            try {
            while (cursor.moveToNext()) {
                BatchUploadLog info = new BatchUploadLog();
                int index = 0;
                info.setBatchId(cursor.getString(index++));
                String tasksJson = cursor.getString(index++);
                // The info column holds JSON with refKey, totalFileSize, overFileSize (kept as the
                // upload size), type and a tasks array. A null info or missing tasks raises, and
                // the catch below then skips the whole table.
                JSONObject jsonObject = JSON.parseObject(tasksJson);
                info.setRefKey(jsonObject.getString("refKey"));
                info.setTotalFileSize(jsonObject.getLongValue("totalFileSize"));
                info.setUploadFileSize(jsonObject.getLongValue("overFileSize"));
                info.setType(jsonObject.getIntValue("type"));
                JSONArray tasks = jsonObject.getJSONArray("tasks");
                for (int taskIndex = 0; taskIndex < tasks.size(); ++taskIndex) {
                    JSONObject jsObj = tasks.getJSONObject(taskIndex);
                    BatchUploadItem item = new BatchUploadItem();
                    item.setId(jsObj.getIntValue("id"));
                    item.setType(jsObj.getIntValue("type"));
                    item.setSize(jsObj.getLongValue("size"));
                    item.setUploadSize(jsObj.getLongValue("curSize"));
                    item.setState(jsObj.getIntValue("state"));
                    item.setConfigUrl(jsObj.getString("configUrl"));
                    item.setPostParams(jsObj.getString("postParams"));
                    item.setPath(jsObj.getString("path"));
                    item.setObjectId(jsObj.getString("objectId"));
                    info.addTask(item);
                    listItems.add(item);
                }
                // add_time and update_time are seconds, turned into milliseconds with a long
                // multiply: 1500000000 becomes 1500000000000.
                info.setAddTime(cursor.getInt(index++) * 1000L);
                info.setUpdateTime(cursor.getInt(index++) * 1000L);
                info.setTryCount(cursor.getInt(index++));
                info.setErrCode(cursor.getInt(index++));
                info.setErrInfo(cursor.getString(index++));
                info.setErrHistory(cursor.getString(index++));
                // Set after the type from the JSON, so the column value is the one kept.
                info.setType(cursor.getInt(index++));
                list.add(info);
            }
            } finally {
                // Runs even when a row's JSON cannot be parsed, so the cursor is closed before the
                // outer catch logs.
                cursor.close();
            }
            // Items are inserted before their logs, and neither list is inserted if reading
            // failed.
            Auth.cur().db().getBatchUploadItemDao().insertInTx(listItems);
            Auth.cur().db().getBatchUploadLogDao().insertInTx(list);
        } catch (Exception e) {
            Logger.error("TAG - 2020/2/7 - V4DBCompat - doCompat - ", e);
        }
        db.close();

        File oldDbPath = GB.get().getApplicationContext().getDatabasePath(dbName);
        // The new name, up366v4_<uid>.db.bak, is what V4DBCompatUpdate1 opens next. The result is
        // only logged, so a failed rename leaves the old file in place to be copied again on the
        // next call.
        boolean b = oldDbPath.renameTo(GB.get().getApplicationContext().getDatabasePath(dbName + ".bak"));
        Logger.info("TAG - 2020/2/7 - V4DBCompat - doCompat - " + b);
    }
}
