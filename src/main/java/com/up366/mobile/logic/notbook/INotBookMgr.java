/*
 * Declares what a notbook manager offers: loading the book list from local storage or the server,
 * fetching one book's detail and its chapters, queuing book, chapter and cover downloads, and
 * submitting exercise logs. Every operation returns void, so results reach callers only through
 * the nested listener and result interfaces.
 */
package com.up366.mobile.logic.notbook;

import com.up366.mobile.logic.log.ExerciseLog;
import com.up366.mobile.logic.log.TestLog;
import com.up366.mobile.logic.notbook.model.ChapterInfo;
import com.up366.mobile.logic.notbook.model.NotBookInfo;

import java.util.List;

public interface INotBookMgr {
    /**
     * Receives the whole book list at once, while cover downloads are reported one at a time by
     * book id.
     */
    public interface OnFlipBooksListener {
        void onFlipBooksAck(List<NotBookInfo> data);
        void onBookImageDownloaded(String bookId);
    }
    public interface OnFlipBookDetailListener {
        void onFlipBookAck(NotBookInfo data);
    }
    public interface ExerciseLogListResult {
        void onResult(List<ExerciseLog> list);
    }
    public interface TestLogListResult {
        void onResult(List<TestLog> list);
    }

    void setOnFlipBookDetailListener(OnFlipBookDetailListener listener);
    void setOnFlipBooksListener(OnFlipBooksListener listener);

    void getFlipBooksFromStorage();
    void getFlipBookDetail(String bookId);
    void queryFlipBooksToStorage();
    void queryChaptersToStorage(String bookUUID);
    void toDownloadFlipbookIntoQueue(NotBookInfo notbookData);
    void downloadBooksImage(List<NotBookInfo> data);
    void downloadChapterIntoQueue(ChapterInfo chaptergData);
    void submitExerlogToServer(ExerciseLog exerciseLog);
}
