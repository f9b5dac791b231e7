/*
 * Holds the data for the expandable course list: a list of groups, each pairing one subject tag
 * with the courses filed under it.
 */
package com.up366.mobile.activity.vcourse.select.subjectlist;

import com.up366.mobile.logic.course.SubjectTagInfo;
import com.up366.mobile.logic.course.VCourseInfo;

import java.util.List;

/**
 * 视频教学知识点列表数据
 */
public class CourseExListData {

    /**
     * Null until set; the adapter calls size() on it, so set it before attaching.
     */
    private List<CourseGroupItem> courseGroupList;

    public List<CourseGroupItem> getCourseGroupList() {
        return courseGroupList;
    }

    public void setCourseGroupList(List<CourseGroupItem> courseGroupList) {
        this.courseGroupList = courseGroupList;
    }

    /**
     * Non-static inner class, so each group item needs an enclosing CourseExListData instance to
     * be created.
     */
    public class CourseGroupItem {
        private SubjectTagInfo subjectTagInfo;
        private List<VCourseInfo> vcourseList;

        public SubjectTagInfo getSubjectTagInfo() {
            return subjectTagInfo;
        }

        public void setSubjectTagInfo(SubjectTagInfo subjectTagInfo) {
            this.subjectTagInfo = subjectTagInfo;
        }

        public List<VCourseInfo> getVcourseList() {
            return vcourseList;
        }

        public void setVcourseList(List<VCourseInfo> vcourseList) {
            this.vcourseList = vcourseList;
        }
    }

}
