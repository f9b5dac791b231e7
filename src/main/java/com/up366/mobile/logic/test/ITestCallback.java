/*
 * Callback interface that receives downloaded tests, finished-test data keyed by a guid, and raw
 * list data as a string.
 */
package com.up366.mobile.logic.test;

public interface ITestCallback {
    void onDataDownloaded(Test test);

    void onFinishedDataDownloaded(String guid, Test test);

    void onListDownloaded(String data);
}
