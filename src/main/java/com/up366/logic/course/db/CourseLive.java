/*
 * Maps the course_live table through xUtils annotations, with one row per live room keyed by the
 * room's string id. course_id is an ordinary column, so one course can have several rooms stored.
 */
package com.up366.logic.course.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The live class of a course. status 0 not started, 1 on air, 2 over.
 */
@Table(name = "course_live")
public class CourseLive {
    /**
     * A String key is never auto-increment in xUtils, so the room id must be set before a save.
     */
    @Id(column = "room_id")
    private String roomId;
    @Column(column = "course_id")
    private int courseId;
    @Column(column = "lc_name")
    private String lcName;
    /**
     * beginTime, endTime and addTime are longs with no unit fixed here. A row saved without them
     * holds 0.
     */
    @Column(column = "begin_time")
    private long beginTime;
    @Column(column = "end_time")
    private long endTime;
    /**
     * The setter takes any int, but only 0, 1 and 2 have a meaning in the class description.
     */
    @Column(column = "status")
    private int status;
    /**
     * Stored as given. This class neither reads nor checks it.
     */
    @Column(column = "gensee_code")
    private String genseeCode;
    @Column(column = "add_time")
    private long addTime;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getLcName() {
        return lcName;
    }

    public void setLcName(String lcName) {
        this.lcName = lcName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGenseeCode() {
        return genseeCode;
    }

    public void setGenseeCode(String genseeCode) {
        this.genseeCode = genseeCode;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
