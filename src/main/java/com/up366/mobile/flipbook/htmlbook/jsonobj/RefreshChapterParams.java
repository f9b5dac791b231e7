/*
 * Builds the JSON string for a book's position: its bookId, chapterId, pageId and short schedule,
 * plus a last-study-time string that BookTimeUtil formats from the study time. The book is stored
 * at construction and read again on each call.
 */
package com.up366.mobile.flipbook.htmlbook.jsonobj;

import com.alibaba.fastjson.JSONObject;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.mobile.flipbook.utils.BookTimeUtil;

/**
 * What the catalog page's EVT_REFRESH_CHAPTER event gets: the book and where it was last studied.
 */
public class RefreshChapterParams {
    private final BookInfo book;

    public RefreshChapterParams(BookInfo book) {
        this.book = book;
    }

    public String toJSONStr() {
        JSONObject json = new JSONObject();
        json.put("bookId", book.getBookId());
        json.put("chapterId", book.getChapterId());
        json.put("pageId", book.getPageId());
        json.put("schedule", book.getShortSchedule());
        json.put("studyTime", BookTimeUtil.getLastTimeStr(book.getStudyTime()));
        return json.toJSONString();
    }
}
