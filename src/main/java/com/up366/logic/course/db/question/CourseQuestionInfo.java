/*
 * Holds the detail of one course discussion question as a row of course_question_info, mapped by
 * xUtils annotations. Unlike CourseQuestion, it starts every string as an empty string and status
 * at 2, and it adds pageId and askMe. Its image attachments are not a column: the ORM gathers them
 * from ImageAttachInfo rows that share this question's discuss_id.
 */
package com.up366.logic.course.db.question;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.up366.logic.course.logic.imgupload.ImageAttachInfo;

import java.util.ArrayList;
import java.util.List;

@Table(name = "course_question_info")
public class CourseQuestionInfo {

    @Id(column = "discuss_id")
    private String discussId = "";

    @Column(column = "ask_me")
    private int askMe;
    @Column(column = "course_id")
    private String courseId = "";
    @Column(column = "book_id")
    private String bookId = "";
    @Column(column = "chapter_id")
    private String chapterId = "";
    @Column(column = "page_id")
    private String pageId = "";
    @Column(column = "is_creator")
    private int isCreator;
    @Column(column = "create_time")
    private long createTime;
    @Column(column = "reply_num")
    private int replyNum;
    @Column(column = "view_num")
    private int viewNum;

    @Finder(targetColumn = "discuss_id", valueColumn = "discuss_id")
    private List<ImageAttachInfo> attachmentUrl = new ArrayList<>();
    @Column(column = "content")
    private String content = "";
    @Column(column = "full_path")
    private String fullPath = "";
    @Column(column = "head_photo")
    private String headPhoto = "";

    @Column(column = "real_name")
    private String realName = "";
    /**
     * Starts at 2 on a new object, unlike the other int fields, which start at 0; a row read back
     * takes its stored value instead.
     */
    @Column(column = "status")
    private int status = 2;
    @Column(column = "subject")
    private String subject = "";

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getDiscussId() {
        return this.discussId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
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

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setAskMe(int askMe) {
        this.askMe = askMe;
    }

    public int getAskMe() {
        return askMe;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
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
        return fullPath;
    }

    /**
     * Returns the field itself, not a copy, so changes the caller makes to the list change this
     * object's attachments directly.
     */
    public List<ImageAttachInfo> getAttachmentUrl() {
        return attachmentUrl;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty-list default, and
     * getAttachmentUrl then returns null.
     */
    public void setAttachmentUrl(List<ImageAttachInfo> attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setIsCreator(int isCreator) {
        this.isCreator = isCreator;
    }

    public int getIsCreator() {
        return isCreator;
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
}
