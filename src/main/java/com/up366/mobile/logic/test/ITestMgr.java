/*
 * Declares a releasable manager for tests: an unfinished-count query plus four download operations
 * covering lists, papers, finished tests and reports. Nothing is returned directly; results go to
 * the nested single-method listener interfaces passed into each call.
 */
package com.up366.mobile.logic.test;

import com.up366.mobile.logic.IReleaseable;

import java.util.List;

public interface ITestMgr  extends IReleaseable {
    interface TestResult {
        void onResult(List<Test> testList);
    }

    interface TestListResult {
        /**
         * @param finishedTestList     已完成
         * @param unfinishedTestList   未完成
         */
        void onResult(List<Test> finishedTestList, List<Test> unfinishedTestList);
    }
    interface TestDownloadedResult {
        void onResult(boolean paperIsExist);
    }
    interface FinishedTestResult {
        void onResult();
    }

    void queryUnfinishedCount(int attempts);

    /**
     * Takes the two lists to fill and two listeners: one receives finished and unfinished lists,
     * the other receives a boolean about whether the paper exists.
     */
    void downloadList(List<Test> finishedList, List<Test> unfinishedList,
                             TestListResult resultListener, TestDownloadedResult downloadedListener);

    void downloadPaper(Test test, TestDownloadedResult resultListener);

    void downloadFinishedTest(Test test, FinishedTestResult resultListener);

    void downloadReport(Test test);
}
