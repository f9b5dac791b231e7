/*
 * Holds one course's schedule settings for a chapter of a book, keyed by rowId and by a guid built
 * from chapter and course, and is attached to catalog nodes through CatalogPage.plan. Fields are
 * set by the full constructor or by setters. guid is not derived automatically, so initGuid must
 * run after chapterId and courseId are set.
 */
package com.up366.mobile.book.model;

public class CourseBookPlan {

    /**
     * Copies each argument as given; guid is stored as passed, not built from chapterId and
     * courseId.
     */
    public CourseBookPlan(Long rowId, String guid, int courseId, String bookId, String chapterId, int isClose, int isLock, long beginTime, long endTime, int publishType, int isPublished) {
        this.rowId = rowId;
        this.guid = guid;
        this.courseId = courseId;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.isClose = isClose;
        this.isLock = isLock;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.publishType = publishType;
        this.isPublished = isPublished;
    }

    /**
     * Leaves every field at its Java default, with rowId and guid null.
     */
    public CourseBookPlan() {

    }

    private Long rowId;
    private String guid;
    private int courseId;
    private String bookId; // 课本ID
    private String chapterId;
    private int isClose ;
    private int isLock ;
    private long beginTime;
    private long endTime;
    private int publishType;
    private int isPublished;


    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getIsClose() {
        return isClose;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    /**
     * Only the exact value 1 counts as locked or closed; 0 and any other integer read as false.
     */
    public boolean isLock() {
        return isLock == 1;
    }

    public boolean isClose() {
        return isClose == 1;
    }
    public String getGuid() {
        return guid;
    }
    
    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * Concatenates the chapter id string and the course number: chapterId "c7" with courseId 12
     * gives "c712", and a null chapterId gives "null12" by Java string concatenation.
     */
    public void initGuid(){
        this.guid = chapterId + courseId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public int getIsPublished() {
        return isPublished;
    }

    public void setIsPublished(int isPublished) {
        this.isPublished = isPublished;
    }

    public Long getRowId() {
        return rowId;
    }
    
    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }
}
