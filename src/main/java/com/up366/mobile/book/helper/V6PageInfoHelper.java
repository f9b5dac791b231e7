/*
 * Builds JSON strings that describe the current catalog page, its chapter, its learning task and
 * the book, for the study page to read. Every method reads the CatalogPage given at construction.
 * Task and book data also come from the activity's bookChapterInfo. Nothing is cached, so each
 * call reflects the current catalog and plan state. loadTaskInfo starts from default plan values
 * and overlays the chapter plan for the task. It then overlays the local study-task record when
 * the book was opened from that task, and finally sets a retest flag.
 */
package com.up366.mobile.book.helper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.greendao.TaskInfoV2Dao;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.CourseBookPlan;
import com.up366.mobile.book.studyviews.model.V6JSONChapterInfo;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.course.task.TaskInfoV2;

import java.util.List;

public class V6PageInfoHelper {
    private final StudyActivity context;
    protected final CatalogPage page;

    public V6PageInfoHelper(StudyActivity context, CatalogPage page) {
        this.context = context;
        this.page = page;
    }

    /**
     * Returns the page's own id when getChapterPPage is not a CatalogChapter, including when it is
     * null. Otherwise it joins the ids of that chapter's child entries whose isPage() is true,
     * keeping a trailing comma. Example: pages p1 and p2 give "p1,p2,", and a chapter with no
     * pages gives "".
     */
    public String getPageIds() {
        CatalogPage chapter = page.getChapterPPage();
        if (!(chapter instanceof CatalogChapter)) {
            return page.obj.getId();
        }

        CatalogChapter c = (CatalogChapter) chapter;
        StringBuilder sb = new StringBuilder();
        for (CatalogPage p : c.pages) {
            if (p.obj.isPage()) {
                sb.append(p.obj.getId());
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public String loadPageInfo() {
        // chapterId falls back to the page's own id when it has no chapter ancestor.
        String chapterId = page.obj.getId();
        CatalogPage pPage = page.getChapterPPage();
        if (pPage != null) {
            chapterId = page.getChapterPPage().obj.getId();
        }
        String pageId = page.obj.getId();
        String name = page.obj.getName();
        int orderNo = page.obj.getDisplayOrder();
        // The file name comes from the display order alone. Example: order 3 gives "3.html".
        String file = page.obj.getDisplayOrder() + ".html";

        // 从上级目录逐层向上收集名称，顶层在前
        JSONArray fullChapterName = new JSONArray();
        // The walk starts at the parent, so the page's own name is not included, and ancestors
        // whose obj is null are skipped. Example: book > unit > lesson, called from a page under
        // lesson, gives ["book","unit","lesson"].
        for (CatalogPage p = page.getpPage(); p != null; p = p.getpPage()) {
            if (p.getObj() != null) {
                fullChapterName.add(0, p.getObj().getName());
            }
        }
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("chapterId", chapterId);
        jsonObj.put("pageId", pageId);
        jsonObj.put("pageNum", orderNo);
        jsonObj.put("displayName", name);
        jsonObj.put("file", file);
        jsonObj.put("fullChapterName", fullChapterName);

        String result = jsonObj.toJSONString();
        Logger.debug("LLLLL - getCurrentPageInfo - result:" + result);
        return result;
    }

    /**
     * Requires getChapterPPage to return a CatalogChapter, since the result is cast without a
     * check. The elapsed time is logged in milliseconds.
     */
    public String loadChapterInfo() {
        long time = System.currentTimeMillis();
        CatalogPage page = this.page.getChapterPPage();
        String result = new V6JSONChapterInfo((CatalogChapter) page).JSONStr();
        Logger.debug("LLLLL - loadChapterInfo - time :" + (System.currentTimeMillis() - time));
        return result;
    }

    public String loadTaskInfo() {
        // The chapterId fallback works the same way as in loadPageInfo.
        String chapterId = page.obj.getId();
        CatalogPage pPage = page.getChapterPPage();
        if (pPage != null) {
            chapterId = page.getChapterPPage().obj.getId();
        }
        String name = page.obj.getName();
        int orderNo = page.obj.getDisplayOrder();
        String taskId = page.obj.getTaskId();
        JSONObject jsObj = new JSONObject();
        jsObj.put("chapterId", chapterId);
        jsObj.put("taskId", taskId);
        jsObj.put("order", orderNo);
        jsObj.put("taskName", name);
        // pages is the quoted id list from getPageIdsByTaskId, stored as one string rather than a
        // JSON array.
        jsObj.put("pages", getPageIdsByTaskId(taskId));
        jsObj.put("lockState", page.isInLockChapter());

        // Defaults for a task with no plan: not planned, zero begin and end times, publishType 1,
        // not published.
        int isPlaned = 0;
        long beginTime = 0;
        long endTime = 0;
        int publishType = 1;
        int isPublished = 0;
        // The plan map is keyed by task id, so a task without an entry keeps the defaults.
        CourseBookPlan plan = context.bookChapterInfo.getPlanMap().get(taskId);
        if (plan != null) {
            isPlaned = 1;
            beginTime = plan.getBeginTime();
            endTime = plan.getEndTime();
            publishType = plan.getPublishType();
            isPublished = plan.getIsPublished();
        }

        // 从学习任务进入时，使用学习任务的计划信息
        BookInfoStudy book = context.bookChapterInfo.getBook();
        // Only when the book was entered through this same task can the study task's own schedule
        // replace the chapter plan values.
        if (book.isSameEnterTaskId(jsObj.getString("taskId"))) {
            jsObj.put("studyTaskId", book.getStudyTaskId());
            if(!StringUtils.isEmptyOrNull(book.getStudyTaskId())){
                // Looks up the local TaskInfoV2 row whose JobId equals the study task id. When no
                // row is found, the earlier values stay in place.
                TaskInfoV2 unique = Auth.cur().db().getTaskInfoV2Dao()
                        .queryBuilder()
                        .where(TaskInfoV2Dao.Properties.JobId.eq(book.getStudyTaskId()))
                        .build()
                        .unique();
                if(unique != null){
                    isPlaned = 1;
                    beginTime = unique.getBeginTime();
                    endTime = unique.getEndTime();
                    publishType = unique.getExtParam().getPublishType();
                    isPublished = unique.getExtParam().getIsPublished();
                    Logger.info("TAG - V6PageInfoHelper - loadTaskInfo - studyTask : beginTime:"+beginTime+" endTime:"+endTime+" publishType:"+publishType+" isPublished:"+isPublished);
                }
            }
        }
        jsObj.put("isPlaned", isPlaned);
        jsObj.put("beginTime", beginTime);
        jsObj.put("endTime", endTime);
        jsObj.put("publishType", publishType);
        jsObj.put("isPublished", isPublished);
        String reTestTaskId = book.getReTestTaskId();
        // retest is 1 only when the book's retest task id is non-empty and equal to this task's
        // id, otherwise it is 0.
        jsObj.put("retest", 0);
        if(!StringUtils.isEmptyOrNull(reTestTaskId) && reTestTaskId.equals(taskId)){
            jsObj.put("retest", 1);
        }

        return jsObj.toJSONString();
    }

    /**
     * Builds a quoted, comma-separated id list without surrounding brackets. Example: ids a and b
     * give the buffer a","b"," ; dropping the last two characters and adding a leading quote gives
     * "a","b". A null taskId or no matching pages gives "".
     */
    private String getPageIdsByTaskId(String taskId) {
        List<CatalogPage> pages = context.bookChapterInfo.getPages();
        StringBuilder sb = new StringBuilder();
        for (CatalogPage p : pages) {
            if (taskId != null && taskId.equals(p.obj.getTaskId())) {
                sb.append(p.obj.getId());
                sb.append("\",\"");
            }
        }
        if (sb.length() == 0) {
            return "";
        }
        return "\"" + (sb.substring(0, sb.length() - 2));
    }

    public String loadBookInfo() {
        JSONObject jsonObject = new JSONObject();
        BookInfoStudy book = context.bookChapterInfo.getBook();
        jsonObject.put("bookId", book.getBookId());
        jsonObject.put("bookName", book.getBookName());
        // isFree carries the purchase flag: it is 1 when isHasBuy() is true, else 0.
        jsonObject.put("isFree", book.isHasBuy() ? 1 : 0);
        jsonObject.put("studyPro", book.getPercent());
        // authDate is filled from getValidDays().
        jsonObject.put("authDate", book.getValidDays());
        jsonObject.put("price", book.getPrice());
        jsonObject.put("productId", book.getProductId());
        return jsonObject.toJSONString();
    }
}
