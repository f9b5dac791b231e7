/*
 * A plain object with no table annotations, so xUtils does not store it as it stands. It carries a
 * show activity's task text, picture URL, creator, status, end time and hand-in counts. Several of
 * its fields share names with CourseAct's.
 */
package com.up366.logic.course.db.show;

/**
 * A show activity: the task and how many have handed in their work.
 */
public class ActShowInfo {
    private String activityId;
    private String name;
    private String content;
    private String showPictureUrl;
    private String creatorName;
    /**
     * An int with no values defined here, and the setter does not check it.
     */
    private int status;
    private long endTime;
    /**
     * joinCount and totalCount are independent: 5 and 20 means five of twenty. Nothing keeps
     * joinCount at or below totalCount, or keeps totalCount above 0, so any ratio drawn from them
     * must handle 0.
     */
    private int joinCount;
    private int totalCount;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShowPictureUrl() {
        return showPictureUrl;
    }

    public void setShowPictureUrl(String showPictureUrl) {
        this.showPictureUrl = showPictureUrl;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
