/*
 * Holds the data for an expandable course list as a list of groups, each pairing one subject tag
 * with the courses under it. CourseGroupItem is a non-static inner class, so each item must be
 * created through an existing CourseExListData instance.
 */
package com.up366.mobile.ui.vcourse.select.subjectlist;

import com.up366.mobile.db.model.vkinfo.SubjectTagInfo;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;

import java.util.List;

public class CourseExListData {
    private List<CourseGroupItem> courseGroupList;

    public List<CourseGroupItem> getCourseGroupList() {
        return courseGroupList;
    }

    public void setCourseGroupList(List<CourseGroupItem> courseGroupList) {
        this.courseGroupList = courseGroupList;
    }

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
