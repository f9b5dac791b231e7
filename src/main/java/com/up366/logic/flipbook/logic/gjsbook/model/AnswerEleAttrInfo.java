/*
 * Gathers one task's answers in a book's pages for its log. init takes the book, chapter and task
 * ids from a catalog page, the score, study time and task number from a BookTaskLogV2, and the
 * user from AuthInfo. addAnswers then turns each answer an element reported into an EleAttrInfo
 * carrying the page id and time, appended to qstJson. The fields are kept with getters and setters
 * as a JSON bean.
 */
package com.up366.logic.flipbook.logic.gjsbook.model;

import com.up366.logic.flipbook.db.BookTaskLogV2;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.logic.mine.logic.authlogin.AuthInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 答题元素属性的json格式Bean: a task's answers in a book's pages, as its log keeps them.
 */
public class AnswerEleAttrInfo {
    private String bookId;
    private String chapterId;
    private String taskId;
    private String taskNo;
    private float score;
    private long studyDate;
    private int seconds;
    private String result;
    private int uid;
    private float percent;
    private List<EleAttrInfo> qstJson;

    /**
     * Leaves the book and task fields unset and takes the logged-in user's uid; the empty list
     * lets addAnswers append at once.
     */
    public AnswerEleAttrInfo(){
        uid = AuthInfo.getUID();
        qstJson = new ArrayList<>();
    }

    /**
     * The list must exist before init, which fills every field but qstJson and percent.
     */
    public AnswerEleAttrInfo(CatalogPage catalog, BookTaskLogV2 log){
        qstJson = new ArrayList<>();
        init(catalog, log);
    }

    /**
     * A null or empty list adds nothing. Every answer in one call gets the same page id and
     * addTime, and is appended after those already kept, with no check for an element answered
     * twice.
     */
    public void addAnswers(CatalogPage pageCatalog, long addTime, List<AnswerJSLog> curAnswers){
        if(curAnswers == null || curAnswers.size() <= 0){
            return;
        }
        for (AnswerJSLog answerJSLog : curAnswers) {
            qstJson.add(new EleAttrInfo(pageCatalog, addTime, answerJSLog));
        }
    }

	/**
	 * A random UUID's 36-character text with its four hyphens removed, leaving 32 hex digits.
	 */
	public static String UUID() {
        UUID uuid = java.util.UUID.randomUUID();
        return uuid.toString().replaceAll("-", "");
	}


    /**
     * chapterId starts as the page's own id and is replaced by the id of the nearest ancestor
     * marked as a chapter when there is one. result is reset to an empty string, uid is read
     * again, and studyDate is assigned directly, so it keeps its milliseconds.
     */
    public void init(CatalogPage catalog, BookTaskLogV2 log){
        bookId = catalog.obj.getBookId();
        chapterId = catalog.obj.getId();
        CatalogPage chapter = catalog.getChapterPPage();
        if (null != chapter) {
            chapterId = catalog.getChapterPPage().obj.getId();
        }
        taskId = catalog.obj.getTaskId();
        score = log.getScore();
        studyDate = log.getStudyDate();
        taskNo = log.getTaskNo();
        seconds = log.getStudyTime();
        result = "";
        uid = AuthInfo.getUID();
    }

    public List<EleAttrInfo> getQstJson() {
        return qstJson;
    }

    public void setQstJson(List<EleAttrInfo> qstJson) {
        this.qstJson = qstJson;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public long getStudyDate() {
        return studyDate;
    }

    /**
     * Truncates to whole seconds in milliseconds: 1234567 becomes 1234000.
     */
    public void setStudyDate(long studyDate) {
        this.studyDate = (studyDate/1000)*1000;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getUid() {
        return uid;
    }


    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    /**
     * One element's answer as a page reports it; batchTag is not carried into EleAttrInfo.
     */
    public static class AnswerJSLog {
        private String batchTag;
        private String elementId;
        private String elementType;
        private String elementAttr;

        public String getBatchTag() {
            return batchTag;
        }

        public void setBatchTag(String batchTag) {
            this.batchTag = batchTag;
        }

        public String getElementId() {
            return elementId;
        }

        public void setElementId(String elementId) {
            this.elementId = elementId;
        }

        public String getElementType() {
            return elementType;
        }

        public void setElementType(String elementType) {
            this.elementType = elementType;
        }

        public String getElementAttr() {
            return elementAttr;
        }

        public void setElementAttr(String elementAttr) {
            this.elementAttr = elementAttr;
        }
    }

    /**
     * One answered element of a page, with the time it was added; the empty constructor lets it be
     * built and then filled by setters.
     */
    public static class EleAttrInfo {
        private String pageId;
        private long addTime;
        private String elementId;
        private String elementType;
        private String elementAttr;

        public EleAttrInfo(){}

        /**
         * Needs pageCatale.obj to be set; the element fields are taken from answerJSLog as they
         * are.
         */
        public EleAttrInfo(CatalogPage pageCatale, long addTime, AnswerJSLog answerJSLog){
            this.pageId = pageCatale.obj.getId();
            this.addTime = addTime;
            this.elementId = answerJSLog.getElementId();
            this.elementType = answerJSLog.getElementType();
            this.elementAttr = answerJSLog.getElementAttr();
        }

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public long getAddTime() {
            return addTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }

        public String getElementId() {
            return elementId;
        }

        public void setElementId(String elementId) {
            this.elementId = elementId;
        }

        public String getElementType() {
            return elementType;
        }

        public void setElementType(String elementType) {
            this.elementType = elementType;
        }

        public String getElementAttr() {
            return elementAttr;
        }

        public void setElementAttr(String elementAttr) {
            this.elementAttr = elementAttr;
        }
    }

}
