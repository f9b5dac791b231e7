/*
 * Bean for one live class as listed for a student. It holds the course, class and room ids, the
 * teacher's id, name, photo and certification flag, and the class's kind, state, play mode, start
 * time, length and recording address. Getters and setters pass values straight through with no
 * checks, so the int codes keep whatever number was set, including ones the field comments do not
 * list. fastjson matches JSON keys to these setter names, so renaming a setter changes which key
 * fills the field.
 */
package com.up366.mobile.course.live;

/**
 * A live class as the list-of-student endpoint returns it (parsed with fastjson).
 */
public class LiveInfo {
    private String courseId; // 课程ID
    private String courseName;
    private String lcId; // 直播ID
    private String lcName;
    private String roomId; // 播咖房间ID
    private String teacherId;
    private String teacherName;
    private String teacherHeadPhoto;
    private boolean hasCertificate; // 老师已认证
    private int liveclassType; // 1:测评课 2:正式课
    /**
     * Two values, 0 and 3, both mean in progress, so a test for a running class must accept
     * either.
     */
    private int status; // 0/3:直播中 1:未开始 2:已结束
    /**
     * Several codes share one handling (2, 3 and 4 all pull a stream), so checks on this field
     * should group them, not test a single number.
     */
    private int playType; // 1:播咖 2,3,4:拉流 5:腾讯1对1 6:新腾讯1对1
    private int liveType; // 1:腾讯直播
    private long beginTime; // 开始时间(毫秒)
    /**
     * The two time fields use different units. The end time in milliseconds is beginTime +
     * duration * 60000; for example, 1,000,000 plus 45 minutes gives 3,700,000.
     */
    private int duration; // 时长(分钟)
    private String vodUrl; // 录播地址

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLcId() {
        return lcId;
    }

    public void setLcId(String lcId) {
        this.lcId = lcId;
    }

    public String getLcName() {
        return lcName;
    }

    public void setLcName(String lcName) {
        this.lcName = lcName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherHeadPhoto() {
        return teacherHeadPhoto;
    }

    public void setTeacherHeadPhoto(String teacherHeadPhoto) {
        this.teacherHeadPhoto = teacherHeadPhoto;
    }

    /**
     * The getter keeps the is-prefix on top of the field name, so bean parsing pairs it with
     * setHasCertificate under the property hasCertificate.
     */
    public boolean isHasCertificate() {
        return hasCertificate;
    }

    public void setHasCertificate(boolean hasCertificate) {
        this.hasCertificate = hasCertificate;
    }

    public int getLiveclassType() {
        return liveclassType;
    }

    public void setLiveclassType(int liveclassType) {
        this.liveclassType = liveclassType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVodUrl() {
        return vodUrl;
    }

    public void setVodUrl(String vodUrl) {
        this.vodUrl = vodUrl;
    }
}
