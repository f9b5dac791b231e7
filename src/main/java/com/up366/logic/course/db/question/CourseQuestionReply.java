/*
 * Holds one reply to a course discussion question as a row of course_question_reply, linked to its
 * question by discussId. Image attachments are kept in one text column as JSON, and getAttachments
 * turns that text into ImageAttachInfo objects each time it is called. viewType, as in the
 * question classes, stays in memory only.
 */
package com.up366.logic.course.db.question;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.up366.logic.course.logic.imgupload.ImageAttachInfo;

import java.util.Collections;
import java.util.List;

@Table(name = "course_question_reply")
public class CourseQuestionReply {

    /**
     * Leaves every string empty and every int at 0, and gives reflection-based code such as the
     * ORM a way to create instances.
     */
    public CourseQuestionReply() {
    }

    /**
     * Sets only the key, the parent question id and the creator flag; content, names, counts,
     * flags and the attachment text keep their defaults.
     */
    public CourseQuestionReply(String replyId, String discussId, int isCreator) {
        this.replyId = replyId;
        this.discussId = discussId;
        this.isCreator = isCreator;
    }

    @Id(column = "reply_id")
    private String replyId = "";
    @Column(column = "discuss_id")
    private String discussId = "";
    @Column(column = "content")
    private String content = "";
    @Column(column = "head_photo")
    private String headPhoto = "";
    @Column(column = "is_creator")
    private int isCreator;
    @Column(column = "is_like")
    private int isLike;
    @Column(column = "like_num")
    private int likeNum;
    @Column(column = "reply_name")
    private String replyName = "";
    @Column(column = "reply_time")
    private long replyTime;
    @Column(column = "good_flag")
    private int goodFlag;
    @Column(column = "del_flag")
    private int delFlag;
    @Column(column = "floor")
    private int floor;

    /**
     * Holds JSON array text, not a list; setAttachmentUrl stores the text unparsed, so bad JSON
     * shows up only when getAttachments runs.
     */
    @Column(column = "attachment_url")
    private String attachmentUrl = "";

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    /**
     * Parses attachmentUrl afresh on every call, so edits to the returned list never reach the
     * stored text. If the parse gives null, the method returns Collections.emptyList(), which
     * callers can loop over but cannot add to; text that is not valid JSON makes fastjson throw
     * instead.
     */
    public List<ImageAttachInfo> getAttachments() {
        List<ImageAttachInfo> tem = JSON.parseArray(attachmentUrl, ImageAttachInfo.class);
        if (tem == null) {
            tem = Collections.emptyList();
        }

        return tem;
    }

    public int getGoodFlag() {
        return goodFlag;
    }

    public void setGoodFlag(int goodFlag) {
        this.goodFlag = goodFlag;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getIsCreator() {
        return isCreator;
    }

    public void setIsCreator(int isCreator) {
        this.isCreator = isCreator;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyId() {
        return this.replyId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getDiscussId() {
        return this.discussId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyName() {
        return replyName;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    @Transient
    private int viewType;

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

}
