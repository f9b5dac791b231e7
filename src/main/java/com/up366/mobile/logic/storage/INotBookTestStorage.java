/*
 * Contract for storing, listing and deleting ExerciseLog and TestLog entries, with lists answered
 * through INotBookMgr callbacks.
 */
package com.up366.mobile.logic.storage;

import com.up366.mobile.logic.log.ExerciseLog;
import com.up366.mobile.logic.log.TestLog;
import com.up366.mobile.logic.notbook.INotBookMgr;

public interface INotBookTestStorage {
    void saveExerciseLog(ExerciseLog exerciseLog);

    void saveTestLog(TestLog testLog);

    void getExerciseLogs(INotBookMgr.ExerciseLogListResult result);

    void getTestLogs(INotBookMgr.TestLogListResult result);

    void deleteExerciseLog(ExerciseLog exerciseLog);

    void deleteTestLog(TestLog testLog);
}
