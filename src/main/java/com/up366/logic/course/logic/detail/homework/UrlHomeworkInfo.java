package com.up366.logic.course.logic.detail.homework;

import com.up366.mobile.course.homework.HomeworkInfo;

/**
 * A homework's information as the server sends it.
 */
public class UrlHomeworkInfo {

    public HomeworkInfo getHomeworkInfo() {
        return new HomeworkInfo();
    }
}
