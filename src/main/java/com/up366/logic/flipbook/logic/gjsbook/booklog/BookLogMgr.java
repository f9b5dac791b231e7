/*
 * Records a completed book task locally and queues its results for upload. addBookTaskLog first
 * marks the task finished in the local BookTaskWeight table, then builds a batch upload entry
 * holding the task's recorded audio files and a score-submit request, and hands it to the log
 * manager's batch queue. The network call runs later, when that queue processes the entry.
 */
package com.up366.logic.flipbook.logic.gjsbook.booklog;

import com.up366.common.digest.MD5;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.log.model.BatchUploadLog;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.flipbook.db.BookTaskLogV2;
import com.up366.logic.flipbook.logic.gjsbook.model.BookTaskWeight;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;

import java.io.File;
import java.util.Map;

public class BookLogMgr extends BaseMgr implements IBookLogMgr {

    public BookLogMgr(MgrFactory mgrFactory) {
        super(mgrFactory);
    }

    @Override
    public void addBookTaskLog(BookTaskLogV2 bookTaskLog) {
        updateTaskScoreFinished(bookTaskLog);
        addSubmitTaskToQueue(bookTaskLog);
    }

    /**
     * fileUrls holds ';'-separated URLs. The MD5 of each non-empty URL is the key for data stored
     * by the speech manager, read as a ';'-separated string whose first part is a file path and
     * whose second part is passed along with it to addWav.
     */
    private void addSubmitTaskToQueue(final BookTaskLogV2 log) {
        final ISpeechMgr speechMgr = ContextMgr.getService(ISpeechMgr.class);
        BatchUploadLog batchUploadLog = new BatchUploadLog(BatchUploadLog.BATCH_TASK,log.getTaskId());
        String fileUrls = log.getFileUrls();
        if(!StringUtils.isEmptyOrNull(fileUrls)){
            String[] urls = fileUrls.split(";");
            for(String s:urls){
                if(!StringUtils.isEmptyOrNull(s)){
                    String[] fileinfo = speechMgr.loadData(MD5.md5(s)).split(";");
                    batchUploadLog.addWav(new File(fileinfo[0]), fileinfo[1]);
                }
            }
        }
        // The answers are wrapped in brackets to form a JSON array, and ut is derived from that
        // exact string. Both are computed once, when the request object is created.
        RequestCommon<String> requestParam = new RequestCommon<String>() {

            String tasksJson = "[" + log.getAnswers() + "]";
            String ut = StringUtils.getUt(tasksJson, 11);
            @Override
            public void initPostParams(Map<String, String> postParams) {
                postParams.put("tasksJson", tasksJson);
                postParams.put("ut", ut);
            }

            // The server's reply is ignored.
            @Override
            public String hanleResponse(ErrInfo e, String s) {
                return null;
            }
        };
        requestParam.setConfigUrl("http://school.example/client/task/score/submit");
        batchUploadLog.addTask(requestParam);
        ContextMgr.getService(ILogMgr.class).addToBatchQuene(batchUploadLog);
    }

    /**
     * The weight of -1 is written only for a new row. An existing row has just is_finished, score
     * and update_time changed, so its stored weight is kept.
     */
    private void updateTaskScoreFinished(BookTaskLogV2 log){
        BookTaskWeight bookTaskWeight = new BookTaskWeight();
        bookTaskWeight.setId(log.getTaskId());
        bookTaskWeight.setScore(log.getScore());
        bookTaskWeight.setUpdateTime(log.getStudyDate());
        bookTaskWeight.setBookId(log.getBookId());
        bookTaskWeight.setWeight(-1.0f);
        bookTaskWeight.setIsFinished(BookTaskWeight.TASK_FINISH);
        if (findById(BookTaskWeight.class, log.getTaskId()) != null) {
            update(bookTaskWeight,"is_finished","score","update_time");
        }else{
            saveOrUpdate(bookTaskWeight);
        }
    }
}
