/*
 * Carries one reply in a question discussion as the server sent it, and converts it into the
 * CourseQuestionReply entity with getCourseQuestionReply. The accessors are plain field reads and
 * writes, so flag values outside 0 and 1 are stored without complaint.
 */
package com.up366.logic.course.logic.detail.question;

import com.up366.logic.course.db.question.CourseQuestionReply;

public class UrlCourseQuestionReply {
    /**
     * replyId identifies this reply, and discussId is the discussion it answers, matching the
     * discussId carried by UrlCourseQuestionInfo.
     */
    private String replyId;
    private String discussId;
    private String attachmentUrl;// 逗号分隔的url链接。
    private String content;
    private String headPhoto;
    /**
     * isLike and likeNum are separate values, and nothing here keeps the count in step with the
     * flag.
     */
    private int isLike;
    private int likeNum;
    private String replyName;
    /**
     * Reply time is stored as a long and copied unchanged; its unit is whatever the sender uses.
     */
    private long replyTime;
    private int isCreator;// 是否创建者，0：否，1：是
    private int floor;// 楼层
    private int goodFlag;//若单条回复的此值为1，便显示”答案优异”的标识
    private int delFlag;//删除标识 0：正常，1：删除

    /**
     * Creates a new CourseQuestionReply on each call and copies all thirteen fields, including the
     * delete and good-answer flags. A deleted reply therefore still yields an entity, and
     * filtering it out is left to the caller.
     */
    public CourseQuestionReply getCourseQuestionReply() {
        CourseQuestionReply info = new CourseQuestionReply();
        info.setReplyId(replyId);
        info.setDiscussId(discussId);
        // The comma separated string is passed through whole; it is not split into single links
        // here.
        info.setAttachmentUrl(attachmentUrl);
        info.setContent(content);
        info.setHeadPhoto(headPhoto);
        info.setIsLike(isLike);
        info.setLikeNum(likeNum);
        info.setReplyName(replyName);
        info.setReplyTime(replyTime);
        info.setIsCreator(isCreator);
        info.setFloor(floor);
        info.setGoodFlag(goodFlag);
        info.setDelFlag(delFlag);
        return info;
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

    public String getAttachmentUrl() {
        return this.attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getHeadPhoto() {
        return this.headPhoto;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsLike() {
        return this.isLike;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getLikeNum() {
        return this.likeNum;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyName() {
        return this.replyName;
    }

    public long getReplyTime() {
        return this.replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }
}
