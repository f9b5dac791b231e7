/*
 * Builds JSON strings that describe a page, chapter, task or the whole book for the study web
 * view. Every lookup goes through the activity's shared bookChapterInfo. The page, chapter and
 * task methods each create a fresh V7JSONChapterInfo to serialize what they gather, adding a
 * relative page directory from the data helper or a download flag from the activity's
 * contentDownloadHelper. Book info is assembled field by field with fastjson instead.
 */
package com.up366.mobile.book.helper;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.StringUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.BookTaskFinishedInfo;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.ChapterInfo;
import com.up366.mobile.book.model.CourseBookPlan;
import com.up366.mobile.book.studyviews.model.V7JSONChapterInfo;

public class V7PageInfoHelper {

    private final StudyActivity context;
    /**
     * The default page for loadPageInfo when no id is given; if it is null, that call throws.
     */
    protected final CatalogPage page;
    private final V7ChapterDataHelper dataHelper;

    public V7PageInfoHelper(StudyActivity context, CatalogPage page, V7ChapterDataHelper dataHelper) {
        this.context = context;
        this.page = page;
        this.dataHelper = dataHelper;
    }

    /**
     * Returns JSON for one page, where an empty or null pageId means the helper's own page. Throws
     * IllegalStateException when no page is found, for example for an id unknown to
     * bookChapterInfo.
     */
    public String loadPageInfo(String pageId) {
        CatalogPage pageLocal;
        if (StringUtils.isEmptyOrNull(pageId)) {
            pageLocal = page;
        } else {
            pageLocal = context.bookChapterInfo.getPage(pageId);
        }
        if (pageLocal == null) {
            throw new IllegalStateException("pageId 不存在:" + pageId);
        }
        return new V7JSONChapterInfo().getJSONPageInfo(
                pageLocal.obj.getId(),
                pageLocal,
                dataHelper.getRelativePageDir(pageLocal)
        );
    }


    /**
     * For an unknown chapter id, hasDownload stays false and the null chapter is still handed to
     * the JSON builder together with the raw id.
     */
    public String loadChapterInfo(String chapterId) {
        CatalogChapter chapter = context.bookChapterInfo.getChapter(chapterId);
        boolean hasDownload = false;
        if (chapter != null) {
            ChapterInfo contentObj = chapter.obj;
            // 非内容章节使用其所属内容章节判断下载状态
            if (!chapter.obj.isContent()) {
                contentObj = chapter.getContentPPage().obj;
            }
            hasDownload = context.contentDownloadHelper.hasDownloadChapter(contentObj);
        }
        return new V7JSONChapterInfo().getJSONChapterInfo(
                chapterId,
                chapter,
                hasDownload
        );
    }

    /**
     * Gathers the plan, finished-task record, catalog entry and book for one taskId. Map lookups
     * give null for an unknown id, and those nulls reach getJSONTaskInfo unchanged.
     */
    public String loadTaskInfo(String taskId) {
        CourseBookPlan plan = context.bookChapterInfo.getPlanMap().get(taskId);
        BookTaskFinishedInfo task = context.bookChapterInfo.getTaskMap().get(taskId);
        CatalogChapter taskInfo = context.bookChapterInfo.getTask(taskId);
        BookInfoStudy book = context.bookChapterInfo.getBook();
        return new V7JSONChapterInfo().getJSONTaskInfo(
                book, taskId, taskInfo, plan, task
        );
    }

    public String loadBookInfo() {
        JSONObject jsonObject = new JSONObject();
        BookInfoStudy book = context.bookChapterInfo.getBook();
        jsonObject.put("bookId", book.getBookId());
        jsonObject.put("bookName", book.getBookName());
        // isFree carries 1 when isHasBuy is true and 0 otherwise.
        jsonObject.put("isFree", book.isHasBuy() ? 1 : 0);
        jsonObject.put("startTime", book.getStartTime());
        jsonObject.put("endTime", book.getEndTime());
        // The authDate key carries the book's valid-days value.
        jsonObject.put("authDate", book.getValidDays());
        jsonObject.put("price", book.getPrice());
        jsonObject.put("productId", book.getProductId());
        jsonObject.put("stageId", book.getStageId());
        jsonObject.put("subjectId", book.getSubjectId());
        // Course ids that are not positive, such as 0, are reported as -1.
        jsonObject.put("courseId", book.getCourseId() > 0 ? book.getCourseId() : -1);
        // The extDailyDate key is left out entirely when the value is empty or null.
        if (!StringUtils.isEmptyOrNull(book.getExtDailyDate())) {
            jsonObject.put("extDailyDate", book.getExtDailyDate());
        }
        return jsonObject.toJSONString();
    }
}
