/*
 * Holds one course discussion question as a row of the course_question table, mapped by xUtils
 * annotations so the ORM can store it and read it back into these fields. Each stored field names
 * its column in @Column, discussId is the key, and viewType lives only in memory. No field has an
 * initial value, so strings start as null and numbers as 0 until set.
 */
package com.up366.logic.course.db.question;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

@Table(name = "course_question")
public class CourseQuestion {


    /**
     * The key is a String taken from discuss_id, so the table does not generate it: the caller
     * supplies it, and objects with the same value refer to the same row.
     */
    @Id(column = "discuss_id")
    private String discussId;
    @Column(column = "book_id")
    private String bookId;
    @Column(column = "chapter_id")
    private String chapterId;
    /**
     * Stored as an int rather than a boolean, so any integer value passes through to is_creator
     * unchanged.
     */
    @Column(column = "is_creator")
    private int isCreator;
    @Column(column = "ask_type")
    private int askType;
    @Column(column = "course_id")
    private String courseId;
    @Column(column = "course_name")
    private String courseName;
    /**
     * Kept as a long in create_time; the class does no unit conversion, so the value is stored
     * exactly as passed to setCreateTime.
     */
    @Column(column = "create_time")
    private long createTime;
    @Column(column = "full_path")
    private String fullPath;
    @Column(column = "head_photo")
    private String headPhoto;
    @Column(column = "last_reply_content")
    private String lastReplyContent;
    @Column(column = "last_reply_realname")
    private String lastReplyRealname;
    @Column(column = "real_name")
    private String realName;
    /**
     * A plain stored count; nothing in this class increments it, so it changes only through
     * setReplyNum or when a row is loaded.
     */
    @Column(column = "reply_num")
    private int replyNum;
    @Column(column = "status")
    private int status;
    @Column(column = "subject")
    private String subject;
    @Column(column = "view_num")
    private int viewNum;

    @Column(column = "content")
    private String content;
    @Column(column = "creator_head_photo")
    private String creatorHeadPhoto;
    @Transient
    private int viewType;

    /**
     * The accessors below only read or write their field and do no checks, so null strings and
     * negative counts are accepted as given.
     */
    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getDiscussId() {
        return this.discussId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatorHeadPhoto() {
        return creatorHeadPhoto;
    }

    public void setCreatorHeadPhoto(String creatorHeadPhoto) {
        this.creatorHeadPhoto = creatorHeadPhoto;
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

    public int getIsCreator() {
        return isCreator;
    }

    public void setIsCreator(int isCreator) {
        this.isCreator = isCreator;
    }

    public void setAskType(int askType) {
        this.askType = askType;
    }

    public int getAskType() {
        return askType;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setLastReplyContent(String lastReplyContent) {
        this.lastReplyContent = lastReplyContent;
    }

    public String getLastReplyContent() {
        return lastReplyContent;
    }

    public void setLastReplyRealname(String lastReplyRealname) {
        this.lastReplyRealname = lastReplyRealname;
    }

    public String getLastReplyRealname() {
        return lastReplyRealname;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    /**
     * Setting viewType alters only this object in memory, since the field has no column behind it.
     */
    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
