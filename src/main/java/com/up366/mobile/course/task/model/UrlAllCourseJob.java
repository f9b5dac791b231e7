/*
 * Wraps a version string and a list of per-course task groups, and flattens those groups into one
 * task list or one course list.
 */
package com.up366.mobile.course.task.model;

import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.course.task.TaskInfoV2;

import java.util.ArrayList;
import java.util.List;

public class UrlAllCourseJob {
    private List<CourseJobList> courseJobList;
    private String version;

    /**
     * For each course in list order, it adds the owner tasks first and then the all-task list. For
     * example, courses ([a] | [b, c]) and ([] | [d]) give [a, b, c, d]. Duplicates are not
     * removed, so a task present in both lists of a course appears twice. courseJobList and every
     * inner list must be non-null, because the loop and ArrayList.addAll throw on null.
     */
    public List<TaskInfoV2> getAllTask() {
        List<TaskInfoV2> allTaskList = new ArrayList<>();
        for (CourseJobList job : courseJobList) {
            allTaskList.addAll(job.ownerTaskList);
            allTaskList.addAll(job.allTaskList);
        }
        return allTaskList;
    }

    /**
     * Builds one new CourseInfo per group, in the same order, copying only the id, the goods flag
     * and the name. A course with no tasks still yields an entry.
     */
    public List<CourseInfo> getAllCourseList() {
        List<CourseInfo> allCourseList = new ArrayList<>();
        for (CourseJobList job : courseJobList) {
            CourseInfo info = new CourseInfo();
            info.setCourseId(job.getCourseId());
            info.setIsGoods(job.getCourseIsGoods());
            info.setCourseName(job.getCourseName());
            allCourseList.add(info);
        }
        return allCourseList;
    }

    public List<CourseJobList> getCourseJobList() {
        return courseJobList;
    }

    public void setCourseJobList(List<CourseJobList> courseJobList) {
        this.courseJobList = courseJobList;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Course id, name and goods flag, together with two task lists that getAllTask reads directly
     * from the fields, bypassing the getters.
     */
    public static class CourseJobList {
        private List<TaskInfoV2> allTaskList;
        private int courseId;
        private int courseIsGoods;
        private String courseName;
        private List<TaskInfoV2> ownerTaskList;

        public List<TaskInfoV2> getAllTaskList() {
            return allTaskList;
        }

        public void setAllTaskList(List<TaskInfoV2> allTaskList) {
            this.allTaskList = allTaskList;
        }

        public List<TaskInfoV2> getOwnerTaskList() {
            return ownerTaskList;
        }

        public void setOwnerTaskList(List<TaskInfoV2> ownerTaskList) {
            this.ownerTaskList = ownerTaskList;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public int getCourseIsGoods() {
            return courseIsGoods;
        }

        public void setCourseIsGoods(int courseIsGoods) {
            this.courseIsGoods = courseIsGoods;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }
    }
}
