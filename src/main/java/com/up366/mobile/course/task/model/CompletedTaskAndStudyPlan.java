/*
 * Holds a version string together with a list of completed-task records and a list of study-plan
 * records, and can reorder the completed records by their addDate value.
 */
package com.up366.mobile.course.task.model;

import java.util.Collections;
import java.util.List;

public class CompletedTaskAndStudyPlan {
    private String version;
    private List<TaskCompletedInfo> finishedList;
    private List<StudyPlanInfo> studyPlanList;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<TaskCompletedInfo> getFinishedList() {
        return finishedList;
    }

    public void setFinishedList(List<TaskCompletedInfo> finishedList) {
        this.finishedList = finishedList;
    }

    public List<StudyPlanInfo> getStudyPlanList() {
        return studyPlanList;
    }

    public void setStudyPlanList(List<StudyPlanInfo> studyPlanList) {
        this.studyPlanList = studyPlanList;
    }

    public void sortCompletedTaskInfo(){
        if (finishedList == null)
            return;
        // Sorts the list in place, ascending by addDate. The explicit three-way comparison avoids
        // the int overflow that subtracting two long values and casting the result could cause.
        // Collections.sort is stable, so records with equal addDate keep their relative order. A
        // null list is left untouched.
        Collections.sort(finishedList, (o1, o2) -> {
            if(o1.getAddDate() < o2.getAddDate())
                return -1;
            else if(o1.getAddDate() > o2.getAddDate())
                return 1;
            else
                return 0;
        });
    }
}
