/*
 * Holds one course discussion question as the server sent it, along with the course, book, chapter
 * and page it belongs to. getCourseQuestionInfo turns it into the stored CourseQuestionInfo
 * entity. The accessors only read and write fields, with no checks or conversions, so values are
 * passed on exactly as they arrive.
 */
package com.up366.logic.course.logic.detail.question;

import com.up366.logic.course.db.question.CourseQuestionInfo;
import com.up366.logic.course.logic.imgupload.ImageAttachInfo;

import java.util.List;

/**
 * 新-课程化问题小结返回数据结构
 */
public class UrlCourseQuestionInfo {
    /**
     * Location ids of the question. They are copied into the entity alongside the content fields,
     * so the stored record keeps its course, book, chapter and page.
     */
    private String discussId;
    private String courseId;
    private String bookId;
    private String chapterId;
    private String pageId;

    /**
     * Flags and counters are kept as int. Their meanings are not interpreted here, and they reach
     * the entity unchanged.
     */
    private int askMe;
    private String content;
    private long createTime;
    private String fullPath;
    /**
     * Attachments arrive here as a list of ImageAttachInfo objects, whereas a reply keeps its
     * attachments as one comma separated string.
     */
    private List<ImageAttachInfo> attachmentUrl;
    private String headPhoto;
    private int isCreator;
    private String realName;
    private int replyNum;
    private int status;
    private String subject;
    private int viewNum;

    /**
     * Builds a fresh CourseQuestionInfo on every call and sets all seventeen fields from this
     * object, so repeated calls give separate entities with equal values. Unset strings and the
     * list stay null, and unset numbers stay 0.
     */
    public CourseQuestionInfo getCourseQuestionInfo() {
        CourseQuestionInfo info = new CourseQuestionInfo();
        info.setDiscussId(discussId);
        info.setAskMe(askMe);
        // The same list object held here is handed to the entity, so later changes made through
        // this object show up there unless the setter makes its own copy.
        info.setAttachmentUrl(attachmentUrl);
        info.setContent(content);
        info.setCreateTime(createTime);
        info.setFullPath(fullPath);
        info.setHeadPhoto(headPhoto);
        info.setIsCreator(isCreator);
        info.setRealName(realName);
        info.setReplyNum(replyNum);
        info.setStatus(status);
        info.setSubject(subject);
        info.setViewNum(viewNum);

        info.setBookId(bookId);
        info.setChapterId(chapterId);
        info.setCourseId(courseId);
        info.setPageId(pageId);
        return info;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getDiscussId() {
        return this.discussId;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getBookId() {
        return this.bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getPageId() {
        return this.pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setAskMe(int askMe) {
        this.askMe = askMe;
    }

    public int getAskMe() {
        return this.askMe;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getFullPath() {
        return this.fullPath;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that changes it also changes what
     * getCourseQuestionInfo will pass on.
     */
    public List<ImageAttachInfo> getAttachmentUrl() {
        return this.attachmentUrl;
    }

    public void setAttachmentUrl(List<ImageAttachInfo> attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public String getHeadPhoto() {
        return this.headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setIsCreator(int isCreator) {
        this.isCreator = isCreator;
    }

    public int getIsCreator() {
        return this.isCreator;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return this.realName;
    }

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
