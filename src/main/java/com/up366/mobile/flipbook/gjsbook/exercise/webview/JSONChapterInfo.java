/*
 * Turns a catalog chapter into the JSON text the page reads. The text holds the chapter's fields,
 * a lock flag and the chapter's children that are pages, kept in their list order.
 */
package com.up366.mobile.flipbook.gjsbook.exercise.webview;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogChapter;

/**
 * The chapter a page belongs to, as the page's loadChapterInfo reads it: the chapter's own fields
 * and its pages in order.
 */
public class JSONChapterInfo {
    private final CatalogChapter chapter;

    public JSONChapterInfo(CatalogChapter chapter) {
        this.chapter = chapter;
    }

    public String JSONStr() {
        ChapterInfo obj = chapter.obj;
        JSONObject json = new JSONObject();
        json.put("chapterId", obj.getId());
        json.put("displayName", obj.getName());
        json.put("order", obj.getOrderNo());
        json.put("parentId", obj.getPid());
        json.put("isFree", obj.getIsFree());
        // The boolean becomes a number: 1 when the chapter is in a locked chapter, 0 otherwise.
        json.put("lockState", chapter.isInLockChapter() ? 1 : 0);
        JSONArray pages = new JSONArray();
        // Children for which isPage is false are skipped. A chapter with no pages still gets an
        // empty "pages" array.
        for (CatalogChapter p : chapter.pages) {
            if (p.obj.isPage()) {
                JSONObject page = new JSONObject();
                page.put("pageId", p.obj.getId());
                page.put("displayName", p.obj.getName());
                page.put("order", p.obj.getOrderNo());
                page.put("taskId", p.obj.getTaskId());
                pages.add(page);
            }
        }
        json.put("pages", pages);
        return json.toJSONString();
    }
}
