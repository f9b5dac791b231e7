/*
 * Holds one question-list entry as parsed from the server's JSON by JSON.parseArray in
 * CourseQuestionMgr, and turns it into the CourseQuestion row that is stored locally. Parsing
 * fills the fields through the public setters. getCourseQuestion then copies every field across,
 * converting only createTime from a string to a long.
 */
package com.up366.logic.course.logic.detail.question;

import com.up366.logic.course.db.question.CourseQuestion;

/**
 * 服务器返回的课程问答条目
 */
public class UrlCourseQuestion {
    private int askType;   // 问答类型 1提问 2讨论 3应用
    private String bookId;   //  知识产权id
    private String chapterId;   //  章id
    private String content;   //	提问内容
    private String courseId;   //	课程id
    private String courseName;
    /**
     * Kept as a string from the JSON and parsed with Long.valueOf during conversion, so
     * "1500000000" becomes 1500000000L, while a null or non-numeric value throws
     * NumberFormatException there.
     */
    private String createTime;   // 创建时间
    private String creatorHeadPhoto;   //	创建者头像
    private String discussId;   // 提问id
    private String fullPath;   // 书籍完全路径
    /**
     * Copied to the entity separately from creatorHeadPhoto; the two are never merged.
     */
    private String headPhoto;
    private int isCreator;
    private String lastReplyContent;   // 最后回复的内容
    private String lastReplyRealname;
    private String realName;
    private int replyNum;
    /**
     * Status 2 is also what CourseQuestionMgr writes into the stored detail when a question is
     * closed or a best answer is chosen.
     */
    private int status;   // 1解答中 2已解决
    private String subject;   // 问题主题
    private int viewNum;   // 浏览数


    /**
     * 转化为存入数据库所用的对象
     */
    public CourseQuestion getCourseQuestion() {
        // Each call builds a new entity, so editing the result does not change this object. When
        // an unfiltered list is loaded, CourseQuestionMgr may afterwards replace the entity's
        // askType with one already stored.
        CourseQuestion info = new CourseQuestion();
        info.setAskType(askType);
        info.setCourseId(courseId);
        info.setBookId(bookId);
        info.setChapterId(chapterId);
        info.setCourseName(courseName);
        info.setCreateTime(Long.valueOf(createTime));
        info.setDiscussId(discussId);
        info.setFullPath(fullPath);
        info.setHeadPhoto(headPhoto);
        info.setLastReplyContent(lastReplyContent);
        info.setLastReplyRealname(lastReplyRealname);
        info.setRealName(realName);
        info.setReplyNum(replyNum);
        info.setStatus(status);
        info.setSubject(subject);
        info.setViewNum(viewNum);
        info.setIsCreator(isCreator);
        info.setContent(content);
        info.setCreatorHeadPhoto(creatorHeadPhoto);
        return info;
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * fastjson fills these private fields through the setters when parsing, so a field without a
     * setter would keep its default value.
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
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
        return this.askType;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getDiscussId() {
        return this.discussId;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getFullPath() {
        return this.fullPath;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getHeadPhoto() {
        return this.headPhoto;
    }

    public void setLastReplyContent(String lastReplyContent) {
        this.lastReplyContent = lastReplyContent;
    }

    public String getLastReplyContent() {
        return this.lastReplyContent;
    }

    public void setLastReplyRealname(String lastReplyRealname) {
        this.lastReplyRealname = lastReplyRealname;
    }

    public String getLastReplyRealname() {
        return this.lastReplyRealname;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return this.realName;
    }

    /**
     * Copied as is, and the manager's merge with stored rows replaces only askType, so the
     * server's reply count is what is stored on reload.
     */
    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getReplyNum() {
        return this.replyNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getViewNum() {
        return this.viewNum;
    }

}
