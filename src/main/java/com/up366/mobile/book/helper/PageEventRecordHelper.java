/*
 * Logs enter, resume and leave actions for a book, dictionary or exercise screen through
 * ActionLogRecord. onStart stores the start time and logs ENTER_PAGE on its first call and
 * RESUME_PAGE after that. onStop logs LEAVE_PAGE with the seconds since the last start. Both take
 * the page key from findPage and the extra data from getExtData, using the same config.
 */
package com.up366.mobile.book.helper;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.StringUtils;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.book.model.TreeBookChapter;
import com.up366.mobile.common.onlinelog.ActionLogRecord;

public class PageEventRecordHelper {

    /**
     * Set by the first onStart, so only that call logs ENTER_PAGE.
     */
    private boolean hasInit = false;
    private BookInfoStudy book;
    private final OpenConfigInfo cfg;
    /**
     * Uptime of the latest onStart or onStop.
     */
    private long startTime;

    public PageEventRecordHelper(BookInfoStudy book, OpenConfigInfo cfg) {
        this.book = book;
        this.cfg = cfg;
    }

    public void onStart() {
        this.startTime = SystemClock.uptimeMillis();
        String page = findPage(cfg);
        JSONObject jsObj = new JSONObject();
        JSONObject extData = getExtData(cfg);
        jsObj.put("extData", extData);
        if (!hasInit) {
            hasInit = true;
            ActionLogRecord.record("ENTER_PAGE", page, jsObj);
        } else {
            ActionLogRecord.record("RESUME_PAGE", page, jsObj);
        }
    }

    public void onStop() {
        long duration = SystemClock.uptimeMillis() - startTime;
        // Reset so a second onStop without an onStart measures from this point.
        startTime = SystemClock.uptimeMillis();
        String page = findPage(cfg);
        JSONObject jsObj = new JSONObject();
        JSONObject extData = getExtData(cfg);
        // Whole seconds by integer division: 2999 ms is logged as 2.
        extData.put("duration", duration / 1000);
        jsObj.put("extData", extData);
        ActionLogRecord.record("LEAVE_PAGE", page, jsObj);
    }

    /**
     * Dictionary is checked before exercise; the rest split into catalog home and task pages.
     */
    private String findPage(OpenConfigInfo cfg) {
        if (cfg.isDict()) {
            return ".def.dict";
        }
        if (cfg.isExercise()) {
            return ".def.exercise." + cfg.exerciseType;
        }
        return cfg.isCatalog() ? ".def.book.home" : ".def.book.task";
    }

    /**
     * Dictionary and exercise configs pass exerciseData through as parsed JSON. Other pages get
     * bookid and, for an opened page or a non-catalog view, a taskid from the first source
     * available. The order is the jump task, then cfg.taskId, then the matching chapter page, else
     * not found! plus the config dump.
     */
    private JSONObject getExtData(OpenConfigInfo cfg) {
        if (cfg.isDict()) {
            return JSON.parseObject(cfg.exerciseData);
        }
        if (cfg.isExercise()) {
            return JSON.parseObject(cfg.exerciseData);
        }
        final JSONObject jsObj = new JSONObject();
        jsObj.put("bookid", book.getBookId());
        if (cfg.isOpenPage() || !cfg.isCatalog()) {
            if (!StringUtils.isEmptyOrNull(book.getJumpOpenTask())) {
                jsObj.put("taskid", book.getJumpOpenTask());

            } else if (!StringUtils.isEmptyOrNull(cfg.taskId)) {
                jsObj.put("taskid", cfg.taskId);

            } else if (book.getBookChapterInfo() != null) {
                CatalogPage page = findChapterPage(book.getBookChapterInfo(), cfg);
                if (page != null) {
                    jsObj.put("taskid", page.obj.getTaskId());
                } else {
                    jsObj.put("taskid", "not found!");
                    jsObj.put("cfgs", cfg.toString());
                }
            } else {
                jsObj.put("taskid", "not found!");
                jsObj.put("cfgs", cfg.toString());
            }
        }
        return jsObj;
    }

    /**
     * Tries pageNo as an index when in range, then pageId, then chapterId; for book type 2, pageId
     * is also tried as a chapter id. A found chapter is itself returned as the page.
     */
    private CatalogPage findChapterPage(TreeBookChapter bookChapterInfo, OpenConfigInfo cfg) {
        if (cfg.pageNo > -1 && bookChapterInfo.getPages().size() > cfg.pageNo) {
            return bookChapterInfo.getPages().get(cfg.pageNo);
        }
        CatalogPage page = bookChapterInfo.getPage(cfg.pageId);
        if (page != null) {
            return page;
        }
        CatalogChapter chapter = bookChapterInfo.getChapter(cfg.chapterId);
        if (chapter == null && !StringUtils.isEmptyOrNull(cfg.pageId) && book.getBookType() == 2) {
            chapter = bookChapterInfo.getChapter(cfg.pageId);
        }
        if(chapter != null) {
            return chapter;
        }
        return null;
    }
}
