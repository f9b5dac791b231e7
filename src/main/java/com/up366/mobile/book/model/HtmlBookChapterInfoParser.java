/*
 * Turns a book's chapter tree into one JSON string for an HTML page. The constructor copies the
 * book's fields from the TreeBookChapter. It runs countScore on every catalog chapter, then walks
 * the tree chapters in list order, leaving out any chapter whose plan is closed. Each remaining
 * chapter becomes a Child, which merges the chapter data, its task progress and its plan state.
 * toJSONStr then builds the JSON by hand. The keys written for each child depend on the child's
 * type value: 1, 2 or 3.
 */
package com.up366.mobile.book.model;

import com.alibaba.fastjson.JSON;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HtmlBookChapterInfoParser {
    private String bookId;
    private String bookName;
    private String courseId;
    private String stageId;
    private String subjectId;
    private int isFree;
    private int studyPro;
    private int authDate;
    private String price;
    private int productId;
    private List<Child> children;
    private long startTime;
    private long endTime;

    public HtmlBookChapterInfoParser(TreeBookChapter bookChapter) {
        BookInfoStudy book = bookChapter.getBook();
        bookId = book.getBookId();
        bookName = book.getBookName();
        // A course id of zero or below is written as an empty string, not "0". For example,
        // courseId 0 gives "", and 57 gives "57".
        if (book.getCourseId() > 0) {
            courseId = String.valueOf(book.getCourseId());
        } else {
            courseId = "";
        }
        stageId = String.valueOf(book.getStageId());
        subjectId = String.valueOf(book.getSubjectId());
        // The value is 1 when the book has been bought and 0 otherwise; it is taken from isHasBuy.
        isFree = book.isHasBuy() ? 1 : 0;
        studyPro = book.getPercent();
        authDate = book.getValidDays();
        price = String.valueOf(book.getPrice());
        productId = book.getProductId();

        children = new ArrayList<>();
        List<ChapterInfo> tcs = bookChapter.getTreeChapters();
        List<CatalogChapter> chapters = bookChapter.getChapters();
        Map<String, BookTaskFinishedInfo> taskMap = bookChapter.getTaskMap();
        // This runs before any Child is built. The catalog chapters that Child falls back on have
        // therefore already had countScore applied.
        for (CatalogChapter chapter : chapters) chapter.countScore();
        Map<String, CourseBookPlan> planMap = bookChapter.getPlanMap();
        // Children keep the order of the tree chapter list. The plan map and the task map are both
        // keyed by chapter id.
        for (int i = 0; i < tcs.size(); i++) {
            ChapterInfo tc = tcs.get(i);
            CourseBookPlan plan = planMap.get(tc.getId());
            // A chapter with a closed plan is dropped completely. A chapter with no plan is kept
            // and gets the default plan values.
            if (plan != null && plan.isClose()) {
                continue;
            }
            // The task lookup may return null; Child then takes its progress from the catalog
            // chapter instead.
            Child child = new Child(book, tc, taskMap.get(tc.getId()), plan, bookChapter);
            children.add(child);
        }

        startTime = book.getStartTime();
        endTime = book.getEndTime();
    }

    /**
     * Each key is written with a trailing comma except the last key of its branch, so the object
     * closes cleanly. bookName, displayName, extendParams and chapterPoster pass through
     * JSON.toJSONString, which gives a quoted, escaped JSON string. Ids and other string fields
     * are placed between literal quotes exactly as they are.
     */
    public String toJSONStr() {
        StringBuilder b = new StringBuilder();
        b.append("{");
        b.append("\"authDate\": ").append(authDate).append(",");
        b.append("\"bookId\": \"").append(bookId).append("\",");
        b.append("\"courseId\": \"").append(courseId).append("\",");
        b.append("\"stageId\": \"").append(stageId).append("\",");
        b.append("\"subjectId\": \"").append(subjectId).append("\",");
        b.append("\"bookName\": ").append(JSON.toJSONString(bookName)).append(",");
        b.append("\"endTime\": ").append(endTime).append(",");
        b.append("\"isFree\": ").append(isFree).append(",");
        b.append("\"price\": \"").append(price).append("\",");
        b.append("\"productId\": ").append(productId).append(",");
        b.append("\"startTime\": ").append(startTime).append(",");
        b.append("\"studyPro\": ").append(studyPro).append(",");
        b.append("\"children\": [");
        for (int i = 0; i < children.size(); i++) {
            Child c = children.get(i);
            b.append("{");
            b.append("\"id\": \"").append(c.id).append("\",");
            b.append("\"type\": ").append(c.type).append(",");
            b.append("\"parentId\": \"").append(c.parentId).append("\",");
            // extendParams and chapterPoster appear only when they are non-empty. This holds for
            // children of every type.
            if (!StringUtils.isEmptyOrNull(c.extendParams)) {
                b.append("\"extendParams\": ").append(JSON.toJSONString(c.extendParams)).append(",");
            }
            if (!StringUtils.isEmptyOrNull(c.chapterPoster)) {
                b.append("\"chapterPoster\": ").append(JSON.toJSONString(c.chapterPoster)).append(",");
            }
            // Type 1 writes the fullest set of keys and ends with isTest.
            if (c.type == 1) {
                b.append("\"chapterState\": ").append(c.chapterState).append(",");
                b.append("\"chapterType\": ").append(c.chapterType).append(",");
                b.append("\"displayName\": ").append(JSON.toJSONString(c.displayName)).append(",");
                b.append("\"addTime\": ").append(c.addTime).append(",");
                b.append("\"finished\": ").append(c.finished).append(",");
                b.append("\"percent\": ").append(c.percent).append(",");
                b.append("\"isContent\": ").append(c.isContent).append(",");
                // The taskId key is left out only when taskId is null; an empty string is still
                // written.
                if (c.taskId != null) {
                    b.append("\"taskId\": \"").append(c.taskId).append("\",");
                }
                b.append("\"isFree\": ").append(c.isFree).append(",");
                b.append("\"lockState\": ").append(c.lockState).append(",");
                b.append("\"order\": ").append(c.order).append(",");
                b.append("\"score\": ").append(c.score).append(",");
                b.append("\"studyPro\": ").append(c.studyPro).append(",");
                // xotPaperId is written only when it is non-empty, the same test used for
                // extendParams.
                if (!StringUtils.isEmptyOrNull(c.xotPaperId)) {
                    b.append("\"xotPaperId\": \"").append(c.xotPaperId).append("\",");
                }
                b.append("\"isTest\": ").append(c.isTest);
            } else if (c.type == 2) {
                b.append("\"displayName\": ").append(JSON.toJSONString(c.displayName)).append(",");
                b.append("\"finished\": ").append(c.finished).append(",");
                b.append("\"percent\": ").append(c.percent).append(",");
                if (c.taskId != null) {
                    b.append("\"taskId\": \"").append(c.taskId).append("\",");
                }
                b.append("\"order\": ").append(c.order).append(",");
                b.append("\"score\": ").append(c.score);
            } else if (c.type == 3) {
                b.append("\"finished\": ").append(c.finished).append(",");
                if (c.studyDate > 0) {
                    b.append("\"studyDate\": ").append(c.studyDate).append(",");
                }
                b.append("\"percent\": ").append(c.percent).append(",");
                b.append("\"order\": ").append(c.order).append(",");
                b.append("\"isPlaned\": ").append(c.isPlaned).append(",");
                b.append("\"beginTime\": ").append(c.beginTime).append(",");
                b.append("\"endTime\": ").append(c.endTime).append(",");
                b.append("\"lockState\": ").append(c.lockState).append(",");
                b.append("\"publishType\": ").append(c.publishType).append(",");
                b.append("\"isPublished\": ").append(c.isPublished).append(",");
                b.append("\"score\": ").append(c.score).append(",");
                b.append("\"maxScore\": ").append(c.maxScore);
            }
            b.append("}");
            // Commas go between child objects but not after the last one. An empty list gives
            // "children": [].
            if (i != children.size() - 1) {
                b.append(",");
            }
        }
        b.append("]");
        b.append("}");
        return b.toString();
    }

    /**
     * Holds one flattened chapter record. It combines the ChapterInfo fields, the progress from a
     * task or catalog chapter, and the plan timing.
     */
    static class Child {
        private String id;
        private String displayName;
        private int order;
        private boolean isContent;
        private int isFree;
        private String parentId;
        private int lockState;
        private int chapterState; // 1已下载2未下载
        private int type; // 1见面 2环节 3任务
        private int finished;
        private long studyDate;
        private float percent;
        private float studyPro;
        private String taskId;
        private float score;
        private float maxScore;
        private int chapterType;
        private String xotPaperId;
        private int isTest;
        private String extendParams;
        private long addTime;
        private String chapterPoster;
        // 计划的状态数据
        private int isPlaned;
        private long beginTime;
        private long endTime;
        private int publishType;
        private int isPublished;

        /**
         * Progress comes from the task if there is one. Otherwise it comes from the catalog
         * chapter's taskInfo. If neither exists, progress stays at zero and an error is logged.
         * finished is 1 exactly when studyDate is above 0: studyDate 0 gives finished 0, and any
         * positive studyDate gives 1.
         */
        public Child(BookInfoStudy book, ChapterInfo tc, BookTaskFinishedInfo task, CourseBookPlan plan, TreeBookChapter bookChapter) {
            int finishedT = 0;
            long studyDateT = 0;
            float percentT = 0;
            float scoreT = 0;
            if (task != null) {
                finishedT = task.getStudyDate() > 0 ? 1 : 0;
                studyDateT = task.getStudyDate();
                percentT = task.getPercent();
                scoreT = task.getScore();
            } else {
                CatalogChapter chapter = bookChapter.getChapter(tc.getId());
                if (chapter != null) {
                    BookTaskFinishedInfo chapterTask = chapter.taskInfo;
                    finishedT = chapterTask.getStudyDate() > 0 ? 1 : 0;
                    studyDateT = chapterTask.getStudyDate();
                    percentT = chapterTask.getPercent();
                    scoreT = chapterTask.getScore();
                } else {
                    Logger.error("TAG - 2018/6/20 - Child - Child - chapter is null : " + tc.getId());
                }
            }
            this.id = tc.getId();
            this.displayName = tc.getName();
            this.order = tc.getDisplayOrder();
            this.isContent = tc.isContent();
            this.isFree = tc.isFree() ? 1 : 0;
            this.parentId = tc.getParentId();
            this.lockState = tc.getIsLock();
            // chapterState is always set to 2 here, whatever the chapter.
            this.chapterState = 2;
            this.type = tc.getType();
            this.finished = finishedT;
            this.studyDate = studyDateT;
            this.percent = percentT;
            // studyPro is the unit study percent from the chapter info. It is separate from
            // percent, which comes from the task progress.
            this.studyPro = tc.getUnitStudyPercent();
            this.taskId = tc.getTaskId();
            this.score = scoreT;
            // maxScore is the chapter's total score, while score is the score reached from the
            // task progress.
            this.maxScore = tc.getTotalScore();
            this.chapterType = tc.getChapterType();
            this.xotPaperId = tc.getXotPaperId();
            this.isTest = tc.getIsTest();
            this.extendParams = tc.getExtendParams();
            this.addTime = tc.getAddTime();
            chapterPoster = tc.getPictureUrl();

            // Without a plan the values are isPlaned 0, both times 0, publishType 1 and
            // isPublished 0. With a plan, all five are replaced by the plan's values.
            isPlaned = 0;
            beginTime = 0L;
            endTime = 0L;
            publishType = 1;
            isPublished = 0;
            if (plan != null) {
                isPlaned = 1;
                beginTime = plan.getBeginTime();
                endTime = plan.getEndTime();
                publishType = plan.getPublishType();
                isPublished = plan.getIsPublished();
            }
        }
    }
}
