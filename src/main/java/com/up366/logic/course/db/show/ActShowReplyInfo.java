/*
 * Maps one reply row of table act_show_reply_info through xUtils annotations, with show_id as the
 * key. Saved columns hold the reply text, the attachment list as a JSON string, like count and
 * like state, floor, author and creation time. viewType and weight are marked Transient, so they
 * live only in memory. getAttachments turns the stored JSON back into ImageAttachInfo objects each
 * time it is called.
 */
package com.up366.logic.course.db.show;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.up366.logic.course.logic.imgupload.ImageAttachInfo;

import java.util.List;

@Table(name = "act_show_reply_info")
public class ActShowReplyInfo {

    /**
     * Values for hasLiked; the field starts at 0, so a new object reads as NOT_LIKED until set.
     */
    public static final int NOT_LIKED = 0;
    public static final int HAS_LIKED = 1;

    /**
     * Upload state codes, kept apart from the like flags 0 and 1.
     */
    public static final int UPLOAD_FAILED = 5;
    public static final int UPLOADING = 6;
    public static final int UPLOAD_SUCCESS = 7;


    /**
     * Primary key; the one-argument constructor fills only this field and leaves every column at
     * its default.
     */
    @Id(column = "show_id")
    private String showId;
    @Column(column = "activity_id")
    private String activityId;
    @Column(column = "content")
    private String content;
    // 附件列表的JSON字符串
    @Column(column = "attachment_url")
    private String attachmentUrl;
    @Column(column = "like_num")
    private int likeNum;
    @Column(column = "has_liked")
    private int hasLiked = 0;
    @Column(column = "floor")
    private int floor;
    @Column(column = "user_id")
    private String userId;
    @Column(column = "user_name")
    private String userName;
    @Column(column = "user_pic")
    private String userPic;
    @Column(column = "create_time")
    private long createTime;

    /**
     * xUtils neither writes nor reads Transient fields, so viewType and weight are 0 on every
     * object loaded from the table.
     */
    @Transient
    private int viewType;
    @Transient
    private int weight;

    public ActShowReplyInfo() {
    }

    public ActShowReplyInfo(String showId) {
        this.showId = showId;

    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    /**
     * Parses attachmentUrl on every call, so each call builds a new list; changing that list does
     * not change the stored JSON, which must be replaced through setAttachmentUrl.
     */
    public List<ImageAttachInfo> getAttachments(){
        return JSON.parseArray(attachmentUrl ,ImageAttachInfo.class);
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getHasLiked() {
        return hasLiked;
    }

    public void setHasLiked(int hasLiked) {
        this.hasLiked = hasLiked;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
