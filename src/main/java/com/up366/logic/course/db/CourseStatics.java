/*
 * Maps the course_statics table, with one row of three counts per course keyed by the course id.
 * Its column names match the count fields of CourseInfo, which is how the course list's joined
 * query fills them.
 */
package com.up366.logic.course.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Counts of a course: homework, discussions and activities.
 */
@Table(name = "course_statics")
public class CourseStatics {
    /**
     * Keeps the caller's course id as the key, rather than letting xUtils treat the int id as
     * auto-increment.
     */
    @NoAutoIncrement
    @Id(column = "course_id")
    private int courseId;
    @Column(column = "home_work_num")
    private int homeWorkNum;
    @Column(column = "discuss_num")
    private int discussNum;
    @Column(column = "activity_num")
    private int activityNum;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getHomeWorkNum() {
        return homeWorkNum;
    }

    public void setHomeWorkNum(int homeWorkNum) {
        this.homeWorkNum = homeWorkNum;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }
}
