/*
 * Records a finished book task and reports the last study time of a book. addBookTaskLog first
 * writes the task's score row on the calling thread, then builds one upload batch holding the
 * task's local files and a score-submit request, then inserts a history row on a global background
 * task, and finally posts a TaskCompletedEvent. Because that insert is asynchronous, the event can
 * arrive before the history row exists. The batch goes to the log manager's upload queue when the
 * user is authenticated, and to its history otherwise.
 */
package com.up366.mobile.book;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.http.RequestParams;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.BookTaskFinishedInfoDao;
import com.up366.greendao.DaoSession;
import com.up366.mobile.book.helper.DataHelper;
import com.up366.mobile.book.model.BookScheduleInfo;
import com.up366.mobile.book.model.BookTaskFinishedInfo;
import com.up366.mobile.book.model.BookTaskLogV2;
import com.up366.mobile.book.model.StudyTaskHistory;
import com.up366.mobile.common.event.TaskCompletedEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.Manager;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;
import com.up366.mobile.common.utils.alifile.FileMapInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookLogMgr {

    private final Manager manager;
    private final DaoSession db;
    private DataHelper dataHelper;

    public BookLogMgr(Manager manager) {
        this.manager = manager;
        this.db = manager.db();
        dataHelper = new DataHelper();
    }

    public void addBookTaskLog(BookTaskLogV2 log) {
        updateTaskScoreFinished(log);
        addSubmitTaskToQueue(log);
        saveToStudyTaskHistory(log);
        EventBusUtilsUp.post(new TaskCompletedEvent());
    }

    private void saveToStudyTaskHistory(final BookTaskLogV2 log) {
        TaskUtils.postGlobalTask(() -> {
            StudyTaskHistory studyTaskHistory = new StudyTaskHistory(log);
            db.getStudyTaskHistoryDao().insert(studyTaskHistory);
        });
    }

    private void addSubmitTaskToQueue(final BookTaskLogV2 log) {
        // One batch per task, keyed by the task id, so the files and the score request are handed
        // over together.
        BatchUploadLog batchUploadLog = new BatchUploadLog(BatchUploadLog.BATCH_TASK, log.getTaskId());
        final String fileUrls = log.getFileUrls();
        if (!StringUtils.isEmptyOrNull(fileUrls)) {
            // Entries are semicolon-separated; empty and repeated entries are skipped, so "a;;a;b"
            // yields a then b. The urls list serves only for this de-duplication.
            final String[] fs = fileUrls.split(";");
            List<String> urls = new ArrayList<>();
            for (String f : fs) {
                if (!StringUtils.isEmptyOrNull(f) && !urls.contains(f)) {
                    urls.add(f);
                    // A file with no local mapping is logged and left out, but the score request
                    // is still queued.
                    FileMapInfo fileMapInfo = manager.fileMgr().loadSync(f, null);
                    if (fileMapInfo != null) {
                        final String path = fileMapInfo.getPath();
                        // Files ending in ".wav" go through addWav and all others through addFile,
                        // each with its object id.
                        if (path.endsWith(".wav")) {
                            batchUploadLog.addWav(new File(path), fileMapInfo.getObjectId());
                        } else
                            batchUploadLog.addFile(new File(path), fileMapInfo.getObjectId());
                    } else
                        Logger.error("TAG - BookLogMgr - addSubmitTaskToQueue - not find local file : " + f);
                }
            }
        }

        // The answers are wrapped in brackets to form a JSON array, and the token is computed over
        // that exact string, so both request forms send matching data and ut.
        String data = "[" + log.getAnswers() + "]";
        String ut = StringUtils.getUtV2(data, "submitTaskToken");
        RequestParams<?> params;
        // large payloads are sent gzip-compressed as a JSON body
        if (data.length() > 2048) {
            JSONObject json = new JSONObject();
            json.put("tasksJson", data);
            json.put("ut", ut);
            // The serialized body is placed in the header map under a marker key rather than in
            // the form parameters.
            final String d = json.toString();
            params = new RequestParams<Object>("https://study-api.sample-books.example/client/task/score/gzip/submit") {
                @Override
                public void initHeaders(Map<String, Object> headersMap) {
                    super.initHeaders(headersMap);
                    headersMap.put("Content-Type", "application/json;charset=UTF-8");
                    headersMap.put("Content-Encoding", "gzip");
                    headersMap.put("___gzip_content___", d);
                }
            };
        } else {
            // Payloads of 2048 characters or fewer are sent as plain form parameters.
            params = new RequestParams<Object>("https://study-api.sample-books.example/client/task/score/submit/v2") {
                @Override
                public void initParams(Map<String, Object> map) {
                    super.initParams(map);
                    map.put("tasksJson", data);
                    map.put("ut", ut);
                }
            };
        }
        batchUploadLog.addTask(params);


        // Without authentication the batch is kept in history instead of entering the upload
        // queue.
        if (Auth.isAuth()) {
            manager.logMgr().addToBatchQueue(batchUploadLog);
        } else {
            manager.logMgr().addToHistory(batchUploadLog);
        }
    }

    /**
     * A row is looked up by task id. Only a new row gets uid, add date and book id, while score,
     * study date and percent are overwritten on every call, so resubmitting a task keeps its first
     * add date.
     */
    private void updateTaskScoreFinished(BookTaskLogV2 log) {
        BookTaskFinishedInfo bookTaskFinishedInfo = db.getBookTaskFinishedInfoDao().queryBuilder().where(
                BookTaskFinishedInfoDao.Properties.TaskId.eq(log.getTaskId())).unique();
        if (bookTaskFinishedInfo == null) {
            bookTaskFinishedInfo = new BookTaskFinishedInfo();
            bookTaskFinishedInfo.setTaskId(log.getTaskId());
            bookTaskFinishedInfo.setUid(Auth.UID());
            bookTaskFinishedInfo.setAddDate(log.getAddTime());
            bookTaskFinishedInfo.setBookId(log.getBookId());
        }

        bookTaskFinishedInfo.setScore(log.getScore());
        bookTaskFinishedInfo.setStudyDate(log.getStudyDate());
        bookTaskFinishedInfo.setPercent(log.getPercent());

        db.insertOrReplace(bookTaskFinishedInfo);
    }


    /**
     * manager.bookProgress().get never returns null because it creates a blank entry. A last study
     * time of 0, as on such a blank entry, yields the fixed placeholder text instead of a
     * formatted date.
     */
    public String getStudyInfo(String bookId) {
        BookScheduleInfo bookScheduleInfo = manager.bookProgress().get(bookId);
        String lastStudyTime;
        if (bookScheduleInfo.getLastStudyTime() == 0) {
            lastStudyTime = "无";
        } else
            lastStudyTime = TimeUtils.formatTime(bookScheduleInfo.getLastStudyTime(), "yyyy-MM-dd HH:mm");
        return lastStudyTime;
    }
}
