package com.up366.logic.common.logic.log;

import com.up366.logic.common.logic.log.model.BatchUploadLog;
import com.up366.logic.common.logic.log.model.CommonLog;
import com.up366.logic.common.logic.service.IBaseMgr;

import java.util.List;

/**
 * The upload queue: batches of requests and files that are sent in the background, retried until
 * they have all gone.
 */
public interface ILogMgr extends IBaseMgr {

    /**
     * Queues the batch (its files copied aside first) and starts the queue.
     */
    void addToBatchQuene(BatchUploadLog log);

    /**
     * Sends every unfinished batch, one after another, in the background.
     */
    void startBatchQuene();

    /**
     * Unfinished batches of the given BatchUploadLog type; a negative type counts them all.
     */
    int getTasksNum(int type);

    /**
     * The queued rows whose objects are of the given class.
     */
    List<CommonLog> getRawTaskList(Class<?> clazz);
}
