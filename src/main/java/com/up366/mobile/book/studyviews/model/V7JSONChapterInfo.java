/*
 * Serializes catalog nodes into JSON strings describing a chapter, a study task and a page. Each
 * method logs the id and returns an empty string when its catalog node is null. getJSONTaskInfo
 * layers three sources for the schedule fields: fixed defaults first, then the course plan, then
 * the local TaskInfoV2 row for the book's study task. The last source applies only when taskId is
 * the task the book was entered through. The class holds no state, so the methods can be called in
 * any order.
 */
package com.up366.mobile.book.studyviews.model;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.greendao.TaskInfoV2Dao;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.BookTaskFinishedInfo;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.ChapterInfo;
import com.up366.mobile.book.model.CourseBookPlan;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.course.task.TaskInfoV2;

public class V7JSONChapterInfo {

    public String getJSONChapterInfo(String chapterId, CatalogChapter chapter, boolean hasDownload) {
        if (chapter == null) {
            Logger.info("TAG - 2019/5/16 - V7JSONChapterInfo - getJSONChapterInfo - chapter not found : " + chapterId);
            // Callers receive an empty string, not null, for a missing chapter.
            return "";
        }
        ChapterInfo obj = chapter.obj;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("displayName", obj.getName());
        jsonObject.put("order", obj.getDisplayOrder());
        jsonObject.put("isContent", obj.isContent());
        jsonObject.put("isFree", obj.getIsFree());
        jsonObject.put("parentId", obj.getParentId());

        // lockState is 1 when the chapter is inside a locked chapter, otherwise 0.
        jsonObject.put("lockState", chapter.isInLockChapter() ? 1 : 0);
        // chapterState is 2 when the chapter is downloaded, 1 when it is not.
        jsonObject.put("chapterState", hasDownload ? 2 : 1);
        jsonObject.put("chapterPoster", obj.getPictureUrl());
        jsonObject.put("xotPaperId", obj.getXotPaperId());
        jsonObject.put("chapterId", chapterId);
        return jsonObject.toJSONString();
    }

    public String getJSONTaskInfo(BookInfoStudy book, String taskId, CatalogPage catalogPage,
                                  CourseBookPlan plan, BookTaskFinishedInfo task) {
        if (catalogPage == null) {
            Logger.info("TAG - 2019/5/16 - V7JSONChapterInfo - getJSONTaskInfo - taskId not found : " + taskId);
            return "";
        }
        ChapterInfo obj = catalogPage.obj;
        // Walks up at most two levels. For page → chapter → root, rootPage is the root. For a page
        // directly under a top chapter, it is that chapter. For a page with no parent, it is the
        // page itself.
        CatalogPage chapterPPage = catalogPage.getChapterPPage();
        if (chapterPPage == null) chapterPPage = catalogPage;
        CatalogPage rootPage = chapterPPage.getChapterPPage();
        if (rootPage == null) rootPage = chapterPPage;
        JSONObject jsonObject = new JSONObject();
        // from course plan
        int isPlaned = 0;
        // Without a plan the task reports not planned, zero times, publishType 1 and unpublished.
        long beginTime = 0;
        long endTime = 0;
        int publishType = 1;
        int isPublished = 0;
        if (plan != null) {
            isPlaned = 1;
            beginTime = plan.getBeginTime();
            endTime = plan.getEndTime();
            publishType = plan.getPublishType();
            isPublished = plan.getIsPublished();
        }
        // Without a finished-task record, score, percent and study date are all 0.
        float score = 0f;
        float percent = 0f;
        long studyDate = 0;
        if (task != null) {
            score = task.getScore();
            percent = task.getPercent();
            studyDate = task.getStudyDate();
        }
        // plan values are overridden by the study task stored in the local database
        if (book.isSameEnterTaskId(taskId)) {
            // The studyTaskId key is written only when the entry task matches; otherwise it is
            // absent from the JSON.
            jsonObject.put("studyTaskId", book.getStudyTaskId());
            if (!StringUtils.isEmptyOrNull(book.getStudyTaskId())) {
                // Looks up the local task row whose jobId equals the book's study task id.
                TaskInfoV2 studyTask = Auth.cur().db().getTaskInfoV2Dao().queryBuilder().
                        where(TaskInfoV2Dao.Properties.JobId.eq(book.getStudyTaskId())).build().unique();
                if (studyTask != null) {
                    isPlaned = 1;
                    beginTime = studyTask.getBeginTime();
                    endTime = studyTask.getEndTime();
                    // Publish fields come from the row's extra parameters, which this code reads
                    // without a null check.
                    publishType = studyTask.getExtParam().getPublishType();
                    isPublished = studyTask.getExtParam().getIsPublished();
                    Logger.info("TAG - V7JSONChapterInfo - getJSONTaskInfo - studyTask : " +
                            "beginTime:" + beginTime
                            + " endTime:" + endTime
                            + " publishType:" + publishType
                            + " isPublished:" + isPublished);
                }
            }
        }
        jsonObject.put("isPlaned", isPlaned);

        jsonObject.put("beginTime", beginTime);
        jsonObject.put("endTime", endTime);
        jsonObject.put("publishType", publishType);
        jsonObject.put("isPublished", isPublished);

        jsonObject.put("order", obj.getDisplayOrder());
        // parentId is the top ancestor found above, not necessarily the page's direct parent.
        jsonObject.put("parentId", rootPage.obj.getId());
        String reTestTaskId = book.getReTestTaskId();
        // retest is true only when the book has a non-empty retest id equal to this taskId.
        jsonObject.put("retest", false);
        if (!StringUtils.isEmptyOrNull(reTestTaskId) && reTestTaskId.equals(taskId))
            jsonObject.put("retest", true);
        jsonObject.put("score", score);
        // maxScore comes from the page's own total score, even when no task record exists.
        jsonObject.put("maxScore", catalogPage.obj.getTotalScore());
        jsonObject.put("percent", percent);
        jsonObject.put("studyDate", studyDate);
        jsonObject.put("taskId", taskId);
        return jsonObject.toJSONString();
    }

    public String getJSONPageInfo(String pageId, CatalogPage page, String pageJsPath) {
        if (page == null) {
            Logger.info("TAG - 2019/5/16 - V7JSONChapterInfo - getJSONPageInfo - page not found : " + pageId);
            return "";
        }
        // chapterId starts as the page's own id and is replaced by its direct parent's id when
        // there is one. Only one level is climbed here, unlike the two levels in getJSONTaskInfo.
        String chapterId = page.obj.getId();
        String name = page.obj.getName();
        CatalogPage pPage = page.getChapterPPage();
        if (pPage != null) {
            chapterId = pPage.obj.getId();
        }
        int orderNo = page.obj.getDisplayOrder();

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("pageId", pageId);
        jsonObj.put("chapterId", chapterId);
        jsonObj.put("order", orderNo);
        jsonObj.put("displayName", name);
        // 课时包含的taskId
        jsonObj.put("taskId", page.obj.getTaskId());
        jsonObj.put("pagePath", pageJsPath);
        return jsonObj.toJSONString();
    }
}
