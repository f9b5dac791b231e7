/*
 * Contract for storing learn records, either as single objects or from a JSON array, and for
 * querying and clearing three separate kinds of record. Queries return nothing and answer through
 * QueryLearnRecorderResult.
 */
package com.up366.mobile.logic.storage;

import com.up366.mobile.logic.learnrecorder.LearnRecorder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public interface ILearnRecorderStorage {
    void saveRecorder(LearnRecorder recorder);
    void saveRecorder(JSONArray jsonArray) throws JSONException;
    void queryVoucherList(QueryLearnRecorderResult result);
    void queryAccountRecorderList(QueryLearnRecorderResult result);
    void queryLearnRecorderList(QueryLearnRecorderResult result);
    void deleteRecord(LearnRecorder learnRecorder);
    void deleteAllVoucherRecorder();
    void deleteAllAccountRecorder();
    void deleteAllLearnRecorder();

    /**
     * Receives the list of records a query finds.
     */
    interface QueryLearnRecorderResult {
        void onResult(List<LearnRecorder> recorders);
    }
}
