/*
 * Maps the course_activity table through xUtils annotations, with one row per activity keyed by
 * its string id. course_id is an ordinary column, so one course can hold many activities. The two
 * constants name the values of activityType, and the status values are given in the class
 * description.
 */
package com.up366.logic.course.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * An activity of a course: a vote or a show. activityStatus 1 finished, 2 current.
 */
@Table(name = "course_activity")
public class CourseAct {
    /**
     * Values for activityType. Nothing in the setter restricts the field to these two.
     */
    public static final int TYPE_VOTE = 1;
    public static final int TYPE_SHOW = 2;

    /**
     * A String key is never auto-increment in xUtils, so the caller must set the activity id
     * before saving.
     */
    @Id(column = "activity_id")
    private String activityId;
    @Column(column = "course_id")
    private int courseId;
    @Column(column = "activity_type")
    private int activityType;
    @Column(column = "activity_status")
    private int activityStatus;
    @Column(column = "name")
    private String name;
    @Column(column = "description")
    private String description;
    @Column(column = "creator_name")
    private String creatorName;
    /**
     * createTime and endTime are longs with no unit fixed here. A row saved without them holds 0.
     */
    @Column(column = "create_time")
    private long createTime;
    @Column(column = "end_time")
    private long endTime;
    /**
     * joinCount and totalCount are stored separately: 12 of 30 joined is joinCount 12 and
     * totalCount 30. Nothing here keeps joinCount at or below totalCount.
     */
    @Column(column = "join_count")
    private int joinCount;
    @Column(column = "total_count")
    private int totalCount;
    /**
     * Not a column. It is kept only in memory, so it is lost on reload and starts at 0.
     */
    @Transient
    private int viewType;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
