/*
 * The constructor builds a map once, with the book's fields and one flat entry per tree chapter,
 * and toJSONStr serializes that map with fastjson on each call. Entries are not nested: parent
 * links go out as parentId, so the reader rebuilds the tree from those ids.
 */
package com.up366.logic.flipbook.logic.gjsbook;

import com.alibaba.fastjson.JSON;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogChapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A book and its chapter tree as the HTML book's catalog page reads it (JSON): each node with
 * its score and how much of it was studied.
 */
public class HtmlBookChapterV1 {
    private final Map<String, Object> json = new HashMap<>();

    public HtmlBookChapterV1(TreeBookChapter bookChapter) {
        BookInfo book = bookChapter.getBook();
        // countScore runs on every top chapter before the loop below reads score and studyPercent,
        // so the scores are counted first.
        for (CatalogChapter chapter : bookChapter.getChapters()) {
            chapter.countScore();
        }
        json.put("bookId", book.getBookId());
        json.put("bookName", book.getBookName());
        // A courseId of 0 or below is sent as an empty string, for example 0 gives "" and 12 gives
        // "12". Positive ids go out as strings, not numbers.
        json.put("courseId", book.getCourseId() > 0 ? String.valueOf(book.getCourseId()) : "");
        List<Map<String, Object>> children = new ArrayList<>();
        // Entries keep the getTreeChapters order. The position among siblings travels separately
        // as displayOrder.
        for (ChapterInfo c : bookChapter.getTreeChapters()) {
            Map<String, Object> child = new HashMap<>();
            child.put("id", c.getId());
            child.put("parentId", c.getPid());
            child.put("name", c.getName());
            child.put("type", c.getType());
            child.put("level", c.getLevel());
            child.put("displayOrder", c.getOrderNo());
            child.put("isFree", c.getIsFree());
            child.put("isLock", c.getIsLock());
            child.put("taskId", c.getTaskId());
            child.put("score", c.getScore());
            child.put("studyPercent", c.getUnitStudyPercent());
            child.put("finished", c.getIsFinished());
            children.add(child);
        }
        json.put("children", children);
    }

    public String toJSONStr() {
        return JSON.toJSONString(json);
    }
}
