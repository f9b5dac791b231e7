/*
 * Recording helper for chapter pages that uses the book path as its working path and keeps each
 * recording as a .wav file under the book data directory.
 */
package com.up366.mobile.book.helper;

import com.up366.common.FileUtilsUp;
import com.up366.mobile.book.helper.recorder.SpeechRecordHelper;
import com.up366.mobile.book.webview.StudyPageWebView;

public class ChapterRecordHelper extends V6RecordHelper {
    public ChapterRecordHelper(StudyPageWebView webView, V6ChapterDataHelper dataHelper, SpeechRecordHelper speechRecordHelper) {
        this.webView = webView;
        this.dataHelper = dataHelper;
        this.speechRecordHelper = speechRecordHelper;
    }

    @Override
    protected String getCurrentPath() {
        return dataHelper.getBookPath();
    }

    @Override
    public String getRecordPath(String recordId) {
        // For example, recordId "r1" gives <bookDataPath>/catalog/r1.wav.
        return FileUtilsUp.join(dataHelper.getBookDataPath(), "catalog", recordId + ".wav");
    }
}
