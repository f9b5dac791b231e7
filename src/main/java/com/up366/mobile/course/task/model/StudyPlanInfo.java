/*
 * Plain record that pairs a nullable row id with a study plan id and an flevel value. The two
 * constructors let it be built complete, or built empty and filled through setters.
 */
package com.up366.mobile.course.task.model;

public class StudyPlanInfo {
    /**
     * A boxed Long, so it can be null before a row exists. studyPlanId and flevel are primitives
     * and default to 0.
     */
    private Long rowId;
    private long studyPlanId;// 计划ID
    private int flevel;

    public StudyPlanInfo(Long rowId, long studyPlanId, int flevel) {
        this.rowId = rowId;
        this.studyPlanId = studyPlanId;
        this.flevel = flevel;
    }

    public StudyPlanInfo() {
    }

    @Override
    public String toString() {
        return "StudyPlanInfo{" +
                "rowId=" + rowId +
                ", studyPlanId=" + studyPlanId +
                ", flevel=" + flevel +
                '}';
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public long getStudyPlanId() {
        return studyPlanId;
    }

    public void setStudyPlanId(long studyPlanId) {
        this.studyPlanId = studyPlanId;
    }

    public int getFlevel() {
        return flevel;
    }

    public void setFlevel(int flevel) {
        this.flevel = flevel;
    }
}
