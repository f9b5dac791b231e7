/*
 * Loads a course's live classes, and separately reads the stored CourseLive rows for a course id.
 */
package com.up366.logic.course.logic.detail.live;

import com.up366.logic.course.db.CourseLive;
import java.util.List;

/**
 * 课程直播列表
 */
public interface ICourseLiveMgr {
    void loadCourseLiveList(String courseId);

    List<CourseLive> getLivesFromDB(String courseId);
}

